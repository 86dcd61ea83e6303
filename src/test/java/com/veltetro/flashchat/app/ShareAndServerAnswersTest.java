package com.veltetro.flashchat.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ServerTest;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.buddy.MyBuddyActivity;
import com.veltetro.flashchat.app.buddy.NewBuddyActivity;
import com.veltetro.flashchat.app.buddy.Screens;
import com.veltetro.flashchat.app.profile.IniteListH5Activity;
import com.veltetro.flashchat.app.qrcode.MyQRCodeActivity;
import com.veltetro.flashchat.app.share.ThirdShareInfo;
import com.veltetro.flashchat.app.share.WeiboShareActivity;
import com.veltetro.flashchat.ui.dialog.FcRCDlg;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the server stand-in answers to the share screens (templates from resource/url_info), to an
 * old client (the update) and to a long user search (paging).
 */
@Config(qualifiers = "w360dp-h740dp")
@RunWith(RobolectricTestRunner.class)
public class ShareAndServerAnswersTest extends ServerTest {
    private String phone;

    @Before
    public void logIn() {
        phone = "+86138013" + (users += 10);
        me = link.logIn(phone + "0");
    }

    /** Connects and waits for what the app loads on waking: the profile and the share templates. */
    private void wakeUp() {
        link.connect();
        FCApplication.getInstance().onAppWakeUp();
        AppLink.await(() -> me.kcode.equals(FCApplication.getUserInfo().getUser().kcode));
    }

    /** A user's tap: frames apart from the last, so ButterKnife's debouncer has re-armed. */
    private static void press(View v) {
        AppLink.armClicks();
        v.performClick();
        Screens.idle();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** B1: my buddies, a buddy's card, share, copy link. */
    @Test
    public void buddyCardShareCopiesTheUsersLink() {
        Store.User ann = Screens.befriend(store, me.uid, phone + "1", "ann");
        wakeUp();
        AppLink.await(() -> Screens.local(ann.uid) != null);
        MyBuddyActivity screen = Screens.launch(MyBuddyActivity.class);
        AppLink.await(() -> Screens.findText(screen, "ann") != null);
        Screens.click(screen.findViewById(R.id.recycler_view), "ann");
        press(ShadowDialog.getLatestDialog().findViewById(R.id.share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.click(sheet.getWindow().getDecorView(), screen.getString(R.string.share_copy_link));
        assertEquals(store.webBase + "/user?uid=" + ann.uid + "&code=" + me.kcode + "&mw_ck=other",
                clipboard());
    }

    /** P11: a client older than the server's minimum version gets the forced update dialog on About. */
    @Test
    public void clientOlderThanTheMinimumGetsTheForcedUpdateDialog() {
        synchronized (store) {
            store.minVersion = "9.0";
            store.latestVersion = "9.1";
            store.latestIntro = "new video filters";
        }
        try {
            link.connect();
            AppLink.await(() -> AppPreferences.getAppUpdateNeeded() == 2);
        } finally {
            synchronized (store) {
                store.minVersion = store.latestVersion = "1.0";
            }
        }
        Screens.launch(AboutActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FcRCDlg && dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNotNull(Screens.findText(dialog.getWindow().getDecorView(), "new video filters"));
        assertEquals(store.webBase + "/download?v=9.1", AppPreferences.getAppUpdateUrl());
    }

    /** B3: a user search with more than a page of matches: scrolling down brings the rest, none twice. */
    @Test
    public void userSearchSecondPageHoldsTheRest() throws Exception {
        String key = "pg" + me.uid + "x";
        for (int i = 0; i < 25; i++) {
            Store.User u = store.createUser(phone + "1" + (10 + i));
            u.uname = key + i;
            u.status = 1;
        }
        link.connect();
        NewBuddyActivity screen = Screens.launch(NewBuddyActivity.class);
        EditText search = screen.findViewById(R.id.edit_search);
        search.getOnFocusChangeListener().onFocusChange(search, true);
        search.setText(key);
        RecyclerView list = screen.findViewById(R.id.seatch_buddy_list);
        AppLink.await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        AppLink.await(() -> list.getAdapter().getItemCount() >= 25);
        Field items = list.getAdapter().getClass().getDeclaredField("items");
        items.setAccessible(true);
        Set<String> shown = new HashSet<>();
        for (Object u : (List<?>) items.get(list.getAdapter())) {
            assertTrue("shown twice: " + ((FCUser) u).getUname(), shown.add(((FCUser) u).getUname()));
        }
        assertEquals(25, shown.size());
    }

    /** P14: my QR code shared by Weibo, SMS and copy link carries my templated link. */
    @Test
    public void myQrCodeShareCarriesMyLinkToEachTarget() {
        wakeUp();
        MyQRCodeActivity screen = Screens.launch(MyQRCodeActivity.class);
        Runnable share = () -> press(screen.findViewById(R.id.share_qr));
        String mine = store.webBase + "/user?uid=" + me.uid + "&code=" + me.kcode + "&mw_ck=";
        assertEquals(mine + "wb", weiboLink(shareTo(screen, share, R.string.share_weibo)));
        assertSmsInvite(shareTo(screen, share, R.string.share_sms));
        assertNull(shareTo(screen, share, R.string.share_copy_link));
        assertEquals(mine + "other", clipboard());
    }

    /** P12: the invite page's share link shares the app's templated link. */
    @Test
    public void invitePageSharesTheAppLinkToEachTarget() {
        wakeUp();
        IniteListH5Activity page = Screens.launch(IniteListH5Activity.class);
        WebView web = page.findViewById(R.id.web_view);
        Runnable appShare = () -> shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, "https://www.sample-app.example/appShare");
        String app = store.webBase + "/?code=" + me.kcode + "&mw_ck=";
        assertEquals(app + "wb", weiboLink(shareTo(page, appShare, R.string.share_weibo)));
        assertSmsInvite(shareTo(page, appShare, R.string.share_sms));
        assertNull(shareTo(page, appShare, R.string.share_copy_link));
        assertEquals(app + "other", clipboard());
        // A party link whose pid is not a number is loaded in the page, not opened.
        String odd = "https://www.sampleapp.example/party?pid=12#join";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, odd);
        assertEquals(odd, shadowOf(web).getLastLoadedUrl());
    }

    /** Opens the share sheet, picks the target and returns the screen it starts (null for copy link). */
    private static Intent shareTo(Activity screen, Runnable openSheet, int target) {
        openSheet.run();
        Screens.idle();
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(target));
        if (target == R.string.share_copy_link) {
            return null;
        }
        Intent[] started = new Intent[1];
        AppLink.await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String weiboLink(Intent started) {
        assertEquals(WeiboShareActivity.class.getName(), started.getComponent().getClassName());
        return started.<ThirdShareInfo>getParcelableExtra("shareInfo").getTargetUrl();
    }

    /** The SMS invite: my K-code and the server's invite link, tagged for SMS. */
    private void assertSmsInvite(Intent sms) {
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        String link = store.webBase + "/?code=" + me.kcode + "&mw_ck=sms";
        assertTrue(body, body.contains(me.kcode) && body.contains(link));
    }
}
