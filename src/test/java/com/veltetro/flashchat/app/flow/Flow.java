package com.veltetro.flashchat.app.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.veltetro.flashchat.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the flow tests share: the server stand-in, and a user's hands (click, type, wait, follow). */
public abstract class Flow extends ServerTest {
    /** Runs the main looper until the condition holds (the server answers on other threads); at most 30 s. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void click(Activity a, int id) throws Exception {
        com.veltetro.flashchat.AppLink.armClicks();
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen some activity (or the application) started, waited for. */
    static Intent next() throws Exception {
        final Intent[] got = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return got[0] != null;
            }
        });
        return got[0];
    }

    /** Opens the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A user the server knows, logged in on the device as completeLogin leaves it, TCP link up. */
    static backend.Store.User logIn(String phone, int status) throws Exception {
        backend.Store.User account = savedSession(phone, status);
        com.veltetro.flashchat.app.FCApplication.getInstance().syncRpcState();
        waitUntil(() -> com.veltetro.flashchat.app.FCApplication.getRpcManager().isConnected());
        return account;
    }

    /** A user the server knows, with the session the device keeps from an earlier login; no link yet. */
    static backend.Store.User savedSession(String phone, int status) {
        backend.Store.User account = store.createUser(phone);
        account.status = status;
        backend.Store.Session session = store.newSession(account.uid);
        com.veltetro.flashchat.app.base.model.FCUserInfo info = new com.veltetro.flashchat.app.base.model.FCUserInfo();
        com.veltetro.flashchat.app.base.model.FCUser user = new com.veltetro.flashchat.app.base.model.FCUser();
        user.setUid(account.uid);
        user.setStatus(status);
        info.setUser(user);
        com.veltetro.flashchat.app.FCApplication.setUserInfo(info);
        com.veltetro.flashchat.app.FCApplication.setUserId(account.uid);
        com.veltetro.flashchat.app.FCApplication.setToken(session.token);
        com.veltetro.flashchat.app.AppPreferences.setSecretKey(session.secretKey);
        return account;
    }
}
