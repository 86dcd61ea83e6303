/*
 * Exercises the main screen in four ways. A logged-in user switches tabs and sees an unread badge,
 * and after a cold start the register entry is laid out on screen. An invite code from a deep link
 * is kept until login clears it, and a party invitation delivered twice as new intents yields one
 * join event. Logged-in tests call logIn and build MainActivity directly, while the others go
 * through the splash and open the screen it starts.
 */
package com.veltetro.flashchat.app.flow;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.SplashActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.frame.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.veltetro.flashchat.app.flow.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1 the register entry on the main screen at start, M1 the main screen's tabs and messages, S2 a deep link keeping its invite code through login. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenFlowTest extends Flow {
    @Test
    public void loggedInUserSwitchesTabsAndSeesUnreadCount() throws Exception {
        logIn("+8613800006666", FCUser.STATUS_NORMAL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = main.findViewById(R.id.fragment_container);
        // A logged-in user gets no register entry, and the outer pager starts on its middle page,
        // index 1.
        assertEquals(View.GONE, main.findViewById(R.id.register_lay).getVisibility());
        assertEquals(1, pages.getCurrentItem());

        // The messages tab selects page 0 and marks itself selected; the user icon then selects
        // page 2.
        click(main, R.id.msg_tab_lay);
        assertEquals(0, pages.getCurrentItem());
        assertTrue(main.findViewById(R.id.msg_tab_lay).isSelected());
        click(main, R.id.user_tab_icon);
        assertEquals(2, pages.getCurrentItem());

        // messageHandler is private, so it is read by reflection and the test posts messages to it
        // directly.
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("messageHandler");
        f.setAccessible(true);
        Handler tabs = (Handler) f.get(main);
        // Posts what=112 with arg1 7, then what=115; the checks below expect the badge to read "7"
        // and the pager to be back on page 1.
        tabs.obtainMessage(112, 7, 0).sendToTarget();
        tabs.obtainMessage(115).sendToTarget();
        // Runs the main looper so the handler processes both queued messages before the badge is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView unread = main.findViewById(R.id.msg_tab_unread_text);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("7", unread.getText().toString());
        assertEquals(1, pages.getCurrentItem());

        // The inner pager logined_lay follows its own tabs: square selects page 1 and buddy page
        // 0.
        click(main, R.id.pannel_tab_square);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.logined_lay)).getCurrentItem());
        click(main, R.id.pannel_tab_buddy);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.logined_lay)).getCurrentItem());
    }

    @Test
    public void startShowsTheRegisterEntryOnScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = open(next(), MainActivity.class);
        View entry = main.findViewById(R.id.login);
        int[] at = new int[2];
        // The entry counts as on screen when it is shown, has a height and fits vertically in the
        // window: top at or below 0 and bottom no lower than the decor view's height.
        entry.getLocationInWindow(at);
        assertTrue(entry.isShown());
        assertTrue(entry.getHeight() > 0);
        assertTrue(at[1] >= 0 && at[1] + entry.getHeight() <= main.getWindow().getDecorView().getHeight());
    }

    @Test
    public void deepLinkKeepsInviteCodeUntilLogin() throws Exception {
        // The invite code K77 travels in the deep link's query string.
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("veltetro://AppShare?code=K77"));
        Robolectric.buildActivity(SplashActivity.class, deepLink).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = open(next(), MainActivity.class);
        // The code is already stored once the splash has handed over to the main screen.
        assertEquals("K77", AppPreferences.getMwKcode());

        click(main, R.id.login);
        LoginActivity login = open(next(), LoginActivity.class);
        type(login, R.id.phone, "13800007777");
        click(login, R.id.identify);
        waitUntil(() -> link.server.getSmsCode("+8613800007777") != null);
        type(login, R.id.captcha, link.server.getSmsCode("+8613800007777"));
        click(login, R.id.next_step);
        // next() only waits for whichever screen login opens; its class is not checked here.
        next();
        assertTrue(FCApplication.isUserLoggedIn());
        // After a successful login the stored invite code is cleared to the empty string.
        assertEquals("", AppPreferences.getMwKcode());
    }

    /** Listens as the party room does. */
    public static class PartyRoom {
        /**
         * Collects every PartyInfoEvent delivered to onEventMainThread, in arrival order.
         */
        public final java.util.List<com.veltetro.flashchat.components.events.PartyInfoEvent> joins = new java.util.ArrayList<>();
        public void onEventMainThread(com.veltetro.flashchat.components.events.PartyInfoEvent e) { joins.add(e); }
    }

    @Test
    public void invitationFromMessagesTabJoinsThePartyOnce() throws Exception {
        logIn("+8613800006767", FCUser.STATUS_NORMAL);
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        PartyRoom room = new PartyRoom();
        // Registered before the intents and unregistered after the looper runs, so only events
        // caused by these two intents are counted.
        FCApplication.getEventBus().register(room);
        click(main, R.id.msg_tab_lay);

        Intent invite = new Intent(main, MainActivity.class);
        invite.putExtra("invited_party_id", 42L);
        invite.putExtra("invited_party_key", "k42");
        // The same invitation arrives twice; exactly one join event must result, so the duplicate
        // has to be ignored.
        screen.newIntent(invite);
        screen.newIntent(invite);
        shadowOf(Looper.getMainLooper()).idle();
        FCApplication.getEventBus().unregister(room);

        assertEquals(1, room.joins.size());
        assertEquals(42L, room.joins.get(0).party.id);
        assertEquals("k42", room.joins.get(0).partyKey);
        assertEquals(3, room.joins.get(0).partyType);
        // Handling the invitation moves the pager off the messages tab (page 0) to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.fragment_container)).getCurrentItem());
    }
}
