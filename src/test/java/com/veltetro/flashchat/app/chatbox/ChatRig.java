package com.veltetro.flashchat.app.chatbox;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.proto.sync.AuvSync;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Chat test support: users, buddies, chat boxes and snaps on the server stand-in, pulled by the app. */
public final class ChatRig {
    public final AppLink link;
    public final Store store;
    public final Store.User me;

    public ChatRig() throws Exception {
        // The database helpers are one per process: let them go so this test's user gets fresh files.
        com.veltetro.flashchat.app.FCApplication.setUserId(0);
        FCDataBaseHelper.getInstance();
        com.veltetro.flashchat.components.database.DatabaseManager.getInstance().getDaoSession();
        link = new AppLink();
        store = link.server.getStore();
        me = link.logIn("+8613900000001");
        me.uname = "me";
    }

    /** Over a link and user another test's support has set up. */
    public ChatRig(AppLink link, Store.User me) {
        this.link = link;
        store = link.server.getStore();
        this.me = me;
    }

    /** Another user; a buddy of mine both ways when buddy is true. */
    public Store.User user(String phone, String name, boolean buddy) {
        Store.User u = store.createUser(phone);
        u.uname = name;
        if (buddy) {
            synchronized (store) {
                for (long[] pair : new long[][] {{me.uid, u.uid}, {u.uid, me.uid}}) {
                    Store.Buddy b = new Store.Buddy();
                    b.owner = pair[0];
                    b.buddy = pair[1];
                    b.relation = Store.RELATION_BUDDY_ME | Store.RELATION_BUDDY_OP;
                    store.buddies.computeIfAbsent(pair[0], k -> new LinkedHashMap<>()).put(pair[1], b);
                }
            }
            store.touch(me.uid, AuvSync.SyncType.BUDDY, u.uid);
        }
        return u;
    }

    /** A chat box owned by me with the given others; a group when named. */
    public Store.Chatbox box(String name, Store.User... others) {
        synchronized (store) {
            Store.Chatbox box = new Store.Chatbox();
            box.id = store.newId();
            box.type = name == null ? AuvObject.Chatbox.ChatboxType.SINGLE_CHATBOX_VALUE
                    : AuvObject.Chatbox.ChatboxType.GROUP_CHATBOX_VALUE;
            box.name = name == null ? "" : name;
            box.owner = me.uid;
            box.updateTime = System.currentTimeMillis();
            box.verifyCode = "v" + box.id;
            store.chatboxes.put(box.id, box);
            member(box, me);
            for (Store.User u : others) {
                member(box, u);
            }
            return box;
        }
    }

    private void member(Store.Chatbox box, Store.User u) {
        Store.Member m = new Store.Member();
        m.uid = u.uid;
        box.members.put(u.uid, m);
        store.touch(u.uid, AuvSync.SyncType.CHATBOX, box.id);
    }

    /** A text snap from the given user, as CreateSnapReq stores it. */
    public Store.Snap text(Store.Chatbox box, Store.User from, String text) {
        synchronized (store) {
            Store.Snap s = new Store.Snap();
            s.id = store.newId();
            s.chatboxId = box.id;
            s.owner = from.uid;
            s.type = AuvObject.Snap.SnapType.TXT_SNAP_VALUE;
            s.text = text;
            s.createTime = System.currentTimeMillis() + s.id;
            store.snaps.put(s.id, s);
            box.updateTime = s.createTime;
            box.members.get(from.uid).lastReadSnapId = s.id;
            for (long uid : box.members.keySet()) {
                store.touch(uid, AuvSync.SyncType.SNAP, s.id);
                store.touch(uid, AuvSync.SyncType.CHATBOX, box.id);
            }
            return s;
        }
    }

    /** Connects and waits until the box and its snaps are in the local database. */
    public void connectAndPull(Store.Chatbox box, int snaps) {
        link.connect();
        link.server.getSessions().notifySync(me.uid);
        AppLink.await(() -> local(box.id) != null && snapCount(box.id) == snaps);
    }

    public void stop() {
        link.stop();
    }

    public static ChatBoxModel local(long id) throws Exception {
        return FCDataBaseHelper.getInstance().getChatBoxDao().queryForId(id);
    }

    public static long snapCount(long chatboxId) throws Exception {
        return FCDataBaseHelper.getInstance().getSnapDao().queryBuilder()
                .where().eq("chatbox_id", chatboxId).countOf();
    }

    public static SnapModel snap(long id) throws Exception {
        return FCDataBaseHelper.getInstance().getSnapDao().queryForId(id);
    }

    /** Launches the next started activity of the class (started ones are recorded app-wide). */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        AppLink.await(() -> {
            Intent next;
            do {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
            found[0] = next;
            return next != null;
        });
        Intent next = found[0];
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The first view under root showing exactly this text, or null. */
    public static android.view.View findText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the class under root, or null. */
    public static <T extends android.view.View> T first(android.view.View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = first(((android.view.ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text in the dialog shown last (or an ancestor of it that takes clicks). */
    public static void clickInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        android.view.View v = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in dialog", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
    }

    /** Clicks the list row showing the text. */
    public static void clickRowWithText(RecyclerView list, String text) {
        AppLink.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), text) != null) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the row at the position in a laid-out list. */
    public static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        holder.itemView.performClick();
    }
}
