/*
 * Checks what the app does when it comes to the foreground and when it goes to the background. The
 * first test logs in, drops the link and renames the user on the server. It then shows that
 * starting a screen reconnects, refreshes the name and requests location, and that stopping the
 * screen clears the logged-in flag and removes the location requests between 19 and 21 s later.
 * The second test starts from a saved session with no link and waits until the server reports a
 * party owned by the user.
 */
package com.veltetro.flashchat.app.flow;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.SplashActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.profile.AppSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.Store;

import static com.veltetro.flashchat.app.flow.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S11: coming to the foreground reconnects and refreshes the profile (and, once authenticated, readies the user's party); going to the background leaves the party and, 20 s on, stops location (push resumes). */
@RunWith(RobolectricTestRunner.class)
public class WakeUpFlowTest extends Flow {
    @Test
    public void wakeUpReconnectsAndBackgroundLeavesParty() throws Exception {
        // Location permissions are granted first, since the test expects location requests once
        // the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Store.User account = logIn("+8613800008888", FCUser.STATUS_NORMAL);
        // The link is dropped and confirmed down so that reconnecting when the screen starts can
        // be observed.
        FCApplication.getRpcManager().disconnect();
        waitUntil(() -> !FCApplication.getRpcManager().isConnected());
        // Renamed on the server only; the app can show "Zed" only after refreshing the profile.
        account.uname = "Zed";

        ActivityController<AppSettingActivity> screen = Robolectric.buildActivity(AppSettingActivity.class).setup();
        waitUntil(() -> FCApplication.getRpcManager().isConnected());
        waitUntil(() -> "Zed".equals(FCApplication.getUserInfo().getUser().getUname()));

        assertTrue(locationRequests() > 0);

        // The flag is set by hand so that going to the background can be seen to clear it.
        FCApplication.getInstance().setLoggedIn(true);
        screen.pause().stop();
        assertFalse(FCApplication.getInstance().isLoggedIn());
        // At 19 s after the stop, location is still requested; at 21 s there are no requests, so
        // the cut-off falls between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(locationRequests() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, locationRequests());
    }

    @Test
    public void coldStartWithSavedSessionReadiesOwnParty() throws Exception {
        Store.User account = savedSession("+8613800008989", FCUser.STATUS_NORMAL);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The party is created asynchronously after the splash starts, so the server is polled.
        waitUntil(() -> link.server.getParties().partyOf(account.uid) != null);
        assertEquals(account.uid, link.server.getParties().partyOf(account.uid).owner);
    }

    private static int locationRequests() {
        // Sums the requests recorded on the shadowed manager for the GPS and network providers; 0
        // means location has stopped.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size()
                + shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).size();
    }
}
