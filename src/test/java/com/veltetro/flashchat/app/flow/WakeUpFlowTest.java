package com.veltetro.flashchat.app.flow;

import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.profile.AppSettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

import static com.veltetro.flashchat.app.flow.Flow.*;
import static org.junit.Assert.assertFalse;

/** S11: coming to the foreground reconnects and refreshes the profile; going to the background leaves the party. */
@RunWith(RobolectricTestRunner.class)
public class WakeUpFlowTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Test
    public void wakeUpReconnectsAndBackgroundLeavesParty() throws Exception {
        Store.User account = logIn("+8613800008888", FCUser.STATUS_NORMAL);
        FCApplication.getRpcManager().disconnect();
        waitUntil(() -> !FCApplication.getRpcManager().isConnected());
        account.uname = "Zed";

        ActivityController<AppSettingActivity> screen = Robolectric.buildActivity(AppSettingActivity.class).setup();
        waitUntil(() -> FCApplication.getRpcManager().isConnected());
        waitUntil(() -> "Zed".equals(FCApplication.getUserInfo().getUser().getUname()));

        FCApplication.getInstance().setLoggedIn(true);
        screen.pause().stop();
        assertFalse(FCApplication.getInstance().isLoggedIn());
    }
}
