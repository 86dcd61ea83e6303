/*
 * Drives the profile, settings, payment, update and web screens with Robolectric against the
 * backend that ServerTest provides as link and store. Each test logs in a fresh user, works a
 * screen through clicks, dialogs and activity results, and then polls with AppLink.await. The poll
 * lasts until the server's Store user or orders, or the app's cached FCUserInfo, reflect the
 * action. Store state is read only while holding the store's monitor. Screens.idle runs pending UI
 * work between steps, and started intents are popped from the shadow activity to check which
 * screen opens next.
 */
package com.veltetro.flashchat.app.profile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.MainUserProfileFragement;
import com.veltetro.flashchat.app.base.FCWebViewActivity;
import com.veltetro.flashchat.app.frame.login.CropActivity;
import com.veltetro.flashchat.app.happynut.HappyNutActivity;
import com.veltetro.flashchat.app.happynut.HappyNutRankActivity;
import com.veltetro.flashchat.app.profile.tags.UserTagsSettingFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ServerTest;
import com.veltetro.flashchat.app.AboutActivity;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.profile.blocking.BuddyBlockingListActivity;
import com.veltetro.flashchat.app.thirdlogin.ThirdAccountBindActivity;
import com.veltetro.flashchat.app.buddy.Screens;
import com.veltetro.flashchat.app.profile.diamond.UserDiamondGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.ScreensState;

import static com.veltetro.flashchat.app.buddy.Screens.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1-P14: the profile, settings, pay and share screens against the server stand-in. */
@Config(qualifiers = "w360dp-h740dp")
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends ServerTest {
    @Before
    public void logIn() {
        // Adding 10 to the shared users counter gives each test its own phone suffix; for example,
        // a counter at 20 becomes 30 and is appended to the prefix.
        me = link.logIn("+86138002" + (users += 10));
        me.uname = "me";
        link.connect();
        AppLink.armClicks();
    }

    @Test
    public void nicknameIsSavedOnTheServerAndInTheCachedUser() {
        UserNameEditActivity screen = launch(UserNameEditActivity.class);
        // Every edit is followed by a check of this save button's enabled state or by a click on
        // it.
        TextView save = screen.<TextView>findViewById(R.id.app_title_right_text);
        ((EditText) screen.findViewById(R.id.input_name)).setText("   ");
        assertFalse(save.isEnabled());
        ((EditText) screen.findViewById(R.id.input_name)).setText("Neo");
        save.performClick();
        // Both the server's user and the app's cached user must change; either one alone fails the
        // test.
        AppLink.await(() -> "Neo".equals(me.uname));
        AppLink.await(() -> "Neo".equals(FCApplication.getUserInfo().getUser().getUname()));
    }

    @Test
    public void feedbackReachesTheServerAndClosesTheScreen() {
        UserFeedbackActivity screen = launch(UserFeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.input_feedback)).setText("crashes on start");
        screen.<TextView>findViewById(R.id.app_title_right_text).performClick();
        AppLink.await(screen::isFinishing);
        synchronized (store) {
            // Checks the newest feedback entry; element 1 of each entry holds the text.
            assertEquals("crashes on start", store.screens.feedback.get(store.screens.feedback.size() - 1)[1]);
        }
    }

    @Test
    public void buyingDiamondsWithAlipayMakesAnOrderThatStaysUnpaid() {
        UserDiamondGoodsActivity screen = launch(UserDiamondGoodsActivity.class);
        RecyclerView list = screen.findViewById(R.id.diamond_goods_list);
        // The screen must show the server's three goods before a buy button is clicked.
        AppLink.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Screens.idle();
        // Row 0 is the first of the goods; the order check below expects goodsId 1.
        list.getChildAt(0).findViewById(R.id.diamon_buy_btn).performClick();
        Screens.idle();
        Dialog payMode = ShadowDialog.getLatestDialog();
        ((CheckBox) payMode.findViewById(R.id.alipay_selected)).setChecked(true);
        payMode.findViewById(R.id.goto_pay).performClick();
        // An order counts as placed only once it belongs to this user and has a pay mode set.
        AppLink.await(() -> {
            synchronized (store) {
                for (ScreensState.Order o : store.screens.orders.values()) {
                    if (o.uid == me.uid && !o.payMode.isEmpty()) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The pay stand-in answers unpaid: the order stays unpaid and no diamonds are added.
        for (int i = 0; i < 30; i++) {
            Screens.idle();
        }
        synchronized (store) {
            for (ScreensState.Order o : store.screens.orders.values()) {
                if (o.uid == me.uid) {
                    assertEquals(1, o.goodsId);
                    assertFalse(o.paid);
                }
            }
        }
        // No diamonds, and the screen stays open, because the payment never completed.
        assertEquals(0, me.diamond);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void settingsItemsOpenTheirScreens() {
        AppSettingActivity screen = launch(AppSettingActivity.class);
        // The two arrays are parallel: the item at index i must open the screen at index i.
        int[] items = {R.id.invite_item, R.id.notification_item, R.id.privacy_item, R.id.block_names_item,
                R.id.feedback_item, R.id.about_app_item, R.id.account_binding_item};
        Class<?>[] screens = {IniteListH5Activity.class, UserNotificationSettingActivity.class,
                UserPrivacyActivity.class, BuddyBlockingListActivity.class, UserFeedbackActivity.class,
                AboutActivity.class, ThirdAccountBindActivity.class};
        for (int i = 0; i < items.length; i++) {
            screen.findViewById(items[i]).performClick();
            Screens.idle(); // butterknife takes one click per frame
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The message names the expected screen, so a missing intent reports which item
            // failed.
            assertNotNull(screens[i].getSimpleName(), next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aForcedUpdateCannotBeCancelledAndUpgradeOpensTheBrowser() {
        // The link's AuthRsp (no update from the stand-in) clears the update info first.
        AppLink.await(() -> AppPreferences.getAppUpdateNeeded() == 0);
        AppPreferences.saveAppUpdateInfo("https://example.org/app.apk", "new version");
        // Stores an update link and sets the update-needed level before launch, so the About
        // screen shows the dialog.
        AppPreferences.setAppUpdateNeeded(2);
        AboutActivity screen = launch(AboutActivity.class);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // Back must not dismiss it; only the upgrade button does.
        update.onBackPressed();
        assertTrue(update.isShowing());
        // The button is found by its text and not by its id.
        Screens.click(update.getWindow().getDecorView(), screen.getString(R.string.upgrade));
        assertFalse(update.isShowing());
        // Upgrade opens the stored link with ACTION_VIEW and records that the dialog was shown.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/app.apk", browser.getDataString());
        assertTrue(AppPreferences.isAppUpdateDlgShowed());
    }

    @Test
    public void unbindingQqReachesTheServerAndShowsUnbound() {
        // The server user and the cached info are both marked bound before launch, so the screen
        // starts in the bound state.
        me.qqBound = true;
        FCUserInfo info = FCApplication.getUserInfo();
        info.setQqBindStatus(true);
        FCApplication.setUserInfo(info);
        ThirdAccountBindActivity screen = launch(ThirdAccountBindActivity.class);
        // The QQ status view is hidden while bound and becomes visible once unbound, as the last
        // await expects.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.account_bind_status_qq).getVisibility());
        screen.findViewById(R.id.qq_bind_item).performClick();
        Screens.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The unbind choice is picked from the sheet by its text.
        Screens.click(sheet.getWindow().getDecorView(), screen.getString(R.string.account_unbind_alert_qq));
        AppLink.await(() -> !me.qqBound);
        AppLink.await(() -> screen.findViewById(R.id.account_bind_status_qq).getVisibility() == View.VISIBLE);
    }

    @Test
    public void invitingAContactFromTheProfileTabReachesTheServer() {
        // The uid modulo 100000000 leaves at most eight digits, giving a number unique to this
        // user after the prefix.
        String phone = "+86135" + me.uid % 100000000;
        synchronized (store) {
            // Contacts are keyed by the owner's uid; here this user has one contact.
            store.screens.contacts.put(me.uid, Arrays.asList(new ScreensState.Contact("Fay", phone)));
        }
        // A pager may show the tab before its view is made.
        new MainUserProfileFragement().setUserVisibleHint(true);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.user_tab_icon).performClick();
        AppLink.await(() -> Screens.findText(main, "Fay") != null);
        // Clicks the add button in the row whose text is Fay.
        Screens.inRow(main.getWindow().getDecorView(), "Fay", R.id.add).performClick();
        AppLink.await(() -> {
            synchronized (store) {
                // Invites are keyed by phone number and hold the set of inviting uids; a null set
                // means nobody has invited that number yet.
                Set<Long> inviters = store.screens.contactInvites.get(phone);
                return inviters != null && inviters.contains(me.uid);
            }
        });
    }

    @Test
    public void profileEditKeepsFiveTagsAndSendsBirthdayAndAvatar() throws Exception {
        UserProfileEditActivity screen = launch(UserProfileEditActivity.class);
        screen.findViewById(R.id.user_tags_item).performClick();
        AppLink.await(() -> screen.getSupportFragmentManager().findFragmentByTag("select_tags") != null);
        UserTagsSettingFragment tags = (UserTagsSettingFragment) screen.getSupportFragmentManager().findFragmentByTag("select_tags");
        View dialog = tags.getDialog().getWindow().getDecorView();
        // Six tags are clicked, one more than the limit of five.
        String[] names = {"开朗", "安静", "幽默", "文艺", "宅", "吃货"};
        for (String name : names) {
            Screens.click(dialog, name);
        }
        // The sixth click shows the limit toast.
        assertEquals(screen.getString(R.string.user_tags_select_count_up_limit), ShadowToast.getTextOfLatestToast());
        tags.dismiss();
        // Dismissing the dialog saves the first five tags, so the fifth is sent and the sixth is
        // not.
        AppLink.await(() -> me.tagJson.contains("宅"));
        assertFalse(me.tagJson.contains("吃货"));
        AppLink.await(() -> screen.findViewById(R.id.tag5).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.user_birthday_item).performClick();
        Screens.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the picker's default date, which the next line expects to be today.
        Screens.click(picker.getWindow().getDecorView(), screen.getString(R.string.ok));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        AppLink.await(() -> today.equals(me.birthday));

        // Storage permissions are granted first, so the album pick is started rather than a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.user_head_item).performClick();
        Screens.idle();
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.pick_photo_album));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A 200x200 PNG written to the cache directory serves as the picked photo.
        File photo = new File(screen.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo.getAbsolutePath()));
        // The album result hands back the path under "select_result", which leads the screen to
        // start CropActivity.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop result returns the same file through "path"; the upload then sets the server's
        // headId.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo.getAbsolutePath()));
        AppLink.await(() -> me.headId != 0);
        // The cached user's head must equal the server's.
        assertEquals(me.uhead, FCApplication.getUserInfo().getUser().getUhead());
    }

    @Test
    public void rankButtonOpensTheBoardPage() {
        HappyNutActivity nuts = launch(HappyNutActivity.class);
        nuts.findViewById(R.id.app_title_right_button_lay).performClick();
        Intent next = shadowOf(nuts).getNextStartedActivity();
        assertEquals(HappyNutRankActivity.class.getName(), next.getComponent().getClassName());
        // The intent the button started is launched, and the board page must be the web view's
        // last loaded URL.
        HappyNutRankActivity rank = launch(HappyNutRankActivity.class, next);
        assertEquals("https://www.partyapp.example/board",
                shadowOf((WebView) rank.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void webPageSetsTheTitleAndClosesThroughTheBridge() throws Exception {
        // A push_url extra makes MainActivity start FCWebViewActivity for that URL.
        Intent push = new Intent().putExtra("push_url", "https://www.sampleapp.example/rules");
        MainActivity main = launch(MainActivity.class, push);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FCWebViewActivity.class.getName(), next.getComponent().getClassName());
        FCWebViewActivity web = launch(FCWebViewActivity.class, next);
        WebView view = web.findViewById(R.id.common_web_view);
        assertEquals("https://www.sampleapp.example/rules", shadowOf(view).getLastLoadedUrl());
        // What the page's script calls on window.veltetro.
        Object bridge = shadowOf(view).getJavascriptInterface("veltetro");
        // getMethod finds only public methods, and setAccessible lets them be invoked even when
        // the bridge class itself is not public.
        java.lang.reflect.Method setTitle = bridge.getClass().getMethod("setTitle", String.class);
        setTitle.setAccessible(true);
        setTitle.invoke(bridge, "Rules");
        // Lets any posted UI work run before the title is read.
        Screens.idle();
        assertEquals("Rules", ((TextView) web.findViewById(R.id.app_title_text)).getText().toString());
        java.lang.reflect.Method close = bridge.getClass().getMethod("close");
        close.setAccessible(true);
        close.invoke(bridge);
        Screens.idle();
        assertTrue(web.isFinishing());
    }
}
