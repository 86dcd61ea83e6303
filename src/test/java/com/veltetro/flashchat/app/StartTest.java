/*
 * Checks where SplashActivity sends the app, depending on the account's status and on whether
 * contacts were uploaded. splashThenNext builds the splash and checks it shows its logo and has
 * started nothing yet. It then runs the main looper 1.5 s ahead and expects the splash to be
 * finishing, returning the one screen it started. logIn sets a status on both the server account
 * and the locally cached user info, so both agree before the splash runs.
 */
package com.veltetro.flashchat.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ServerTest;
import com.veltetro.flashchat.app.addressbook.CheckAddressBookActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.frame.login.CreateProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1: the application starts, the splash shows, and after its wait Navigator.openHome routes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    private Intent splashThenNext() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_logo).getVisibility());
        // Nothing is started before the splash's wait has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Runs the main looper's tasks due within 1500 ms; a splash delay longer than that would
        // leave the next assertion failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void logIn(int status) {
        Store.User account = link.logIn("+8613800000042");
        // The server account and the cached user info are both given the status, and setUserInfo
        // writes the cached copy back so the app reads the new value.
        account.status = status;
        FCUserInfo info = FCApplication.getUserInfo();
        info.getUser().setStatus(status);
        FCApplication.setUserInfo(info);
    }

    @Test
    public void loggedOutUserGoesToMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FCApplication);
        // No logIn here, so the splash routes a logged-out app straight to MainActivity.
        assertEquals(MainActivity.class.getName(), splashThenNext().getComponent().getClassName());
    }

    @Test
    public void userWithoutProfileGoesToProfileCreation() {
        logIn(FCUser.STATUS_NO_PROFILE);
        assertEquals(CreateProfileActivity.class.getName(), splashThenNext().getComponent().getClassName());
    }

    @Test
    public void contactsNotUploadedGoesToAddressBookCheck() {
        logIn(FCUser.STATUS_NORMAL);
        assertEquals(CheckAddressBookActivity.class.getName(), splashThenNext().getComponent().getClassName());
        // With contacts marked uploaded, a second splash for the same normal user skips the
        // address book check.
        AppPreferences.setContactUploaded(1);
        assertEquals(MainActivity.class.getName(), splashThenNext().getComponent().getClassName());
    }
}
