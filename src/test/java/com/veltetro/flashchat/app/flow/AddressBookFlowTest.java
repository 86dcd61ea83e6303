/*
 * Walks the contact-upload paths through real screens with Flow's helpers: the address-book check
 * screen, a new account logging in after a logout, and the permission onboarding dialog.
 * oneContact installs a fake contacts cursor with one row and grants the read permission; the
 * cursor stores its reading thread in readOn. Each path checks that the server's store got the
 * contact and the account's upload flag is set, and where the app goes next.
 */
package com.veltetro.flashchat.app.flow;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.PermissionCheckActivity;
import com.veltetro.flashchat.app.SplashActivity;
import com.veltetro.flashchat.app.addressbook.CheckAddressBookActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.frame.login.LoginActivity;
import com.veltetro.flashchat.components.events.AccountChangeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static com.veltetro.flashchat.app.flow.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S9: the address-book check and the permission onboarding upload the contacts over TCP. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookFlowTest extends Flow {
    /**
     * Set on each moveToNext of the fake cursor; static because the anonymous cursor writes it
     * from whichever thread reads the contacts.
     */
    private static Thread readOn;

    /** One contact in the address book, as Android's contacts provider would answer. */
    private static void oneContact() {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
                    // Starts before the first row, so the first moveToNext reaches row 0 and the
                    // second returns false: exactly one contact.
                    int row = -1;
                    @Override public boolean moveToNext() { readOn = Thread.currentThread(); return ++row < 1; }
                    // Column 0 is the name, every other column the spaced number; the test expects
                    // it stored in its prefixed form without spaces.
                    @Override public String getString(int column) { return column == 0 ? "Wang" : "138 0013 8000"; }
                    @Override public void close() { }
                });
        // Granted after the cursor is set, before any screen reads contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void checkScreenAuthenticatesAndUploadsContacts() throws Exception {
        Store.User account = logIn("+8613800003333", FCUser.STATUS_NORMAL);
        oneContact();
        CheckAddressBookActivity check = Robolectric.buildActivity(CheckAddressBookActivity.class).setup().get();
        click(check, R.id.address_book_upload_btn);

        // next() gives the app's next started intent; home follows the upload.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(check.isFinishing());
        assertTrue(AppPreferences.isContactUploaded());
        assertTrue(account.contactsUploaded);
        assertEquals("+8613800138000", store.screens.contacts.get(account.uid).get(0).phone);
        // The address book is read off the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), readOn);
    }

    @Test
    public void secondUserAfterLogoutIsAskedForTheirContacts() throws Exception {
        logIn("+8613800004545", FCUser.STATUS_NORMAL);
        // Marks contacts uploaded for the first user, then logs out by event; the flag must not
        // carry over to the next account.
        AppPreferences.setContactUploaded(1);
        FCApplication.getEventBus().post(new AccountChangeEvent(true));
        assertFalse(FCApplication.isUserLoggedIn());
        // Discards the screens the logout started, so the later next() returns what the login
        // starts.
        next();
        next();

        Store.User second = store.createUser("+8613800004646");
        second.status = FCUser.STATUS_NORMAL;
        LoginActivity login = LoginFlowTest.loginScreenWithCode("13800004646");
        type(login, R.id.captcha, link.server.getSmsCode("+8613800004646"));
        click(login, R.id.next_step);
        // A new account's login leads to the check screen, since the first user's flag did not
        // carry over.
        CheckAddressBookActivity check = open(next(), CheckAddressBookActivity.class);
        oneContact();
        click(check, R.id.address_book_upload_btn);
        waitUntil(() -> second.contactsUploaded);
        assertEquals("+8613800138000", store.screens.contacts.get(second.uid).get(0).phone);
    }

    @Test
    public void permissionOnboardingUploadsContactsThenGoesHome() throws Exception {
        Store.User account = logIn("+8613800004444", FCUser.STATUS_NORMAL);
        oneContact();
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The grant is fed in directly as the system would after its prompt; the upload starts
        // from this result.
        check.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> account.contactsUploaded);
        assertTrue(AppPreferences.isContactUploaded());

        // The dialog's button closes it, finishes the screen and goes home once the upload is
        // done.
        dialog.findViewById(R.id.open_kuaishan).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(check.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void permissionOnboardingWithoutLoginGoesToTheSplashAlone() throws Exception {
        Robolectric.buildActivity(PermissionCheckActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_kuaishan).performClick();
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        // Without a login the splash is the only screen started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
