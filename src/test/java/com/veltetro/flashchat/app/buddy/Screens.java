package com.veltetro.flashchat.app.buddy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.proto.sync.AuvSync;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;

import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the buddy and profile screens: server-side buddies, launching, finding views by text. */
public final class Screens {
    private Screens() {
    }

    /** Makes {@code name} a mutual buddy of {@code me} on the server and marks the change for sync. */
    public static Store.User befriend(Store store, long me, String phone, String name) {
        Store.User u = store.createUser(phone);
        u.uname = name;
        synchronized (store) {
            store.buddies.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(u.uid, row(me, u.uid));
            store.buddies.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).put(me, row(u.uid, me));
        }
        store.touch(me, AuvSync.SyncType.BUDDY, u.uid);
        return u;
    }

    private static Store.Buddy row(long owner, long other) {
        Store.Buddy b = new Store.Buddy();
        b.owner = owner;
        b.buddy = other;
        b.relation = Store.RELATION_BUDDY_ME | Store.RELATION_BUDDY_OP;
        return b;
    }

    /** The buddy as the app's local database holds it, or null. */
    public static BuddyModel local(long uid) {
        try {
            return FCDataBaseHelper.getInstance().getBuddyDao().queryForId(uid);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is exactly {@code text}, or null. */
    public static View findText(View view, CharSequence text) {
        if (view instanceof TextView && view.isShown() && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View findText(Activity activity, CharSequence text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the shown row or button with this text. */
    public static void click(View root, CharSequence text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows '" + text + "'");
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }
}
