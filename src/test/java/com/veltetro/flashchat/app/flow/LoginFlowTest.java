/*
 * Walks the phone login from the splash screen onward. loginScreenWithCode goes from the splash to
 * the main screen to the login screen, types a phone number, asks for a code and waits until the
 * test server has issued an SMS code for the +86 form of that number. The tests then take one of
 * three paths: enter the issued code and fill the profile, enter a code guaranteed to be wrong, or
 * watch the resend button's countdown. findText, a depth-first search of a view tree for a
 * TextView with given text, is also used by the other flow tests.
 */
package com.veltetro.flashchat.app.flow;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.SplashActivity;
import com.veltetro.flashchat.app.addressbook.CheckAddressBookActivity;
import com.veltetro.flashchat.app.frame.login.CreateProfileActivity;
import com.veltetro.flashchat.app.frame.login.LoginActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

import static com.veltetro.flashchat.app.flow.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S4 and S7 from the start: main screen → register → phone + SMS code → profile → next screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends Flow {
    /** From the splash to a login screen with the phone typed and the SMS code asked for. */
    static LoginActivity loginScreenWithCode(String phone) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper's clock by 1.5 s so that delayed work posted by the splash runs
        // before next() looks for the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = open(next(), MainActivity.class);
        click(main, R.id.login);
        LoginActivity login = open(next(), LoginActivity.class);
        type(login, R.id.phone, phone);
        click(login, R.id.identify);
        // The server keys codes by the full number, for example "13800001111" becomes
        // "+8613800001111".
        String full = "+86" + phone;
        // The SMS request is answered on another thread, so this waits until the server holds a
        // code for the number.
        waitUntil(() -> link.server.getSmsCode(full) != null);
        return login;
    }

    @Test
    public void newUserLogsInAndCreatesProfile() throws Exception {
        LoginActivity login = loginScreenWithCode("13800001111");
        String full = "+8613800001111";
        type(login, R.id.captcha, link.server.getSmsCode(full));
        click(login, R.id.next_step);

        CreateProfileActivity profile = open(next(), CreateProfileActivity.class);
        assertTrue(login.isFinishing());
        Store.User account = store.userByPhone(full);
        assertEquals(account.uid, FCApplication.getCurrentUserId());
        // The push registration ID must be non-empty and must reach the server under the new
        // user's uid; the upload is asynchronous, so the store is polled under its lock.
        String deviceToken = JPushInterface.getRegistrationID(login);
        assertFalse(deviceToken.isEmpty());
        waitUntil(() -> { synchronized (store) { return deviceToken.equals(store.screens.deviceTokens.get(account.uid)); } });

        // The profile's next step starts disabled and is only clicked after the name, gender and
        // birthday are filled in.
        assertFalse(profile.findViewById(R.id.next_step).isEnabled());
        type(profile, R.id.edit_name, "Lin");
        click(profile, R.id.gender_female);
        click(profile, R.id.edit_birthday);
        // The birthday click opens a picker dialog; its confirm button is found by the app's ok
        // string inside the dialog's decor view.
        Dialog picker = ShadowDialog.getLatestDialog();
        findText(picker.getWindow().getDecorView(), profile.getString(R.string.ok)).performClick();
        click(profile, R.id.next_step);

        assertEquals(CheckAddressBookActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("Lin", account.uname);
        // The server must record the female choice as 0.
        assertEquals(0, account.sex);
        // A finished profile leaves a non-zero status both on the server and in the app's user
        // info.
        assertTrue(account.status != 0);
        assertTrue(FCApplication.getUserInfo().getUser().getStatus() != 0);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginActivity login = loginScreenWithCode("13800002222");
        String code = link.server.getSmsCode("+8613800002222");
        // Picks a code that can never match: "1111" when the issued code is "0000", otherwise
        // "0000".
        type(login, R.id.captcha, code.equals("0000") ? "1111" : "0000");
        click(login, R.id.next_step);
        // The refusal shows as a toast; waiting for it means the answer has arrived before the
        // unchanged state is checked.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(login.isFinishing());
        assertFalse(FCApplication.isUserLoggedIn());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** The code can be asked for again only after the 60 s countdown. */
    @Test
    public void codeCanBeAskedForAgainAfterSixtySeconds() throws Exception {
        LoginActivity login = loginScreenWithCode("13800003434");
        TextView identify = login.findViewById(R.id.identify);
        // Disabling marks the moment the answer came. 57 s later the button is still disabled; 3 s
        // more, 60 s in total, re-enables it with its original label.
        waitUntil(() -> !identify.isEnabled());   // the answer came: 59 s shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertFalse(identify.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(identify.isEnabled());
        assertEquals(login.getString(R.string.identify), identify.getText().toString());

        // A second request must restart the countdown, so 57 s after it the button is still
        // disabled.
        click(login, R.id.identify);   // a second request counts down the full 60 s again
        waitUntil(() -> !identify.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertFalse(identify.isEnabled());
    }

    static View findText(View v, String text) {
        // contentEquals compares any CharSequence, so styled text with the same characters also
        // matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // Children are searched in index order and the first match wins, so with duplicate
            // texts the earliest in the tree is returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // No match gives null; callers that click the result then fail with a
        // NullPointerException.
        return null;
    }
}
