/*
 * Tests of local storage. FCDataBaseHelper.getInstance resolves the ORMLite database for whichever
 * user FCApplication.setUserId last chose, so every getInstance call comes after the matching
 * setUserId. The sync test seeds the test server's store and lets the app pull buddies over a live
 * AppLink. The last test covers greenDAO entities and a join query through DatabaseManager's
 * session.
 */
package com.veltetro.flashchat.components.database;

import com.ralnovo.greendao.ChatBoxDao;
import com.ralnovo.greendao.DaoSession;
import com.ralnovo.greendao.model.ChatBoxAndUser;
import com.ralnovo.greendao.model.ChatboxEntity;
import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.proto.sync.AuvSync;
import com.j256.ormlite.dao.Dao;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The per-user ORMLite store, sync applied to it, and the greenDAO session. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void eachUserHasItsOwnDatabase() throws Exception {
        // The uid must be set before getInstance, because the helper picks its database from it.
        FCApplication.setUserId(9001);
        FCDataBaseHelper first = FCDataBaseHelper.getInstance();
        BuddyModel buddy = new BuddyModel();
        buddy.setId(7);
        buddy.name = "ann";
        first.getBuddyDao().createOrUpdate(buddy);
        // The database file name is the uid followed by "flashchat.db_", e.g. 9001 gives
        // "9001flashchat.db_".
        assertEquals("9001flashchat.db_", first.getDatabaseName());
        assertEquals("ann", first.findBuddyByUid(7).name);

        FCApplication.setUserId(9002);
        // Switching to uid 9002 opens another database, in which buddy 7 does not exist.
        assertNull(FCDataBaseHelper.getInstance().getBuddyDao().queryForId(7L));

        FCApplication.setUserId(9001);
        // Switching back to 9001 finds ann again, so the first database kept its rows across the
        // switch.
        assertEquals("ann", FCDataBaseHelper.getInstance().getBuddyDao().queryForId(7L).name);
    }

    /**
     * Creates a server user and a buddy row with both relation bits set, written under the store's
     * lock. touch then records the change under BUDDY, so the next sync delta includes it.
     */
    private static Store.User befriend(Store store, long me, String phone, String name) {
        Store.User u = store.createUser(phone);
        u.uname = name;
        Store.Buddy b = new Store.Buddy();
        b.owner = me;
        b.buddy = u.uid;
        b.relation = Store.RELATION_BUDDY_ME | Store.RELATION_BUDDY_OP;
        synchronized (store) {
            store.buddies.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(u.uid, b);
        }
        store.touch(me, AuvSync.SyncType.BUDDY, u.uid);
        return u;
    }

    @Test
    public void syncAppliesAddsUpdatesAndDeletesAndConfirmsTheKey() throws Exception {
        // The test starts its own AppLink, and the finally block stops it even when an assertion
        // fails.
        AppLink link = new AppLink();
        try {
            Store store = link.server.getStore();
            Store.User me = link.logIn("+8613800000010");
            Store.User ann = befriend(store, me.uid, "+8613800000011", "ann");
            Store.User bob = befriend(store, me.uid, "+8613800000012", "bob");
            // Logging in on the link makes the server notify; the app pulls and stores the buddies.
            link.connect();
            // The app pulls buddies after connecting, so the check waits until the later of the
            // two, bob, is stored before reading ann.
            AppLink.await(() -> buddies().queryForId(bob.uid) != null);
            assertEquals("ann", buddies().queryForId(ann.uid).name);

            ann.uname = "anna";
            // ann's rename is marked with touch and bob is removed with drop; notifySync then
            // prompts the app to pull the delta holding both changes.
            store.touch(me.uid, AuvSync.SyncType.BUDDY, ann.uid);
            store.drop(me.uid, AuvSync.SyncType.BUDDY, bob.uid);
            link.server.getSessions().notifySync(me.uid);
            AppLink.await(() -> buddies().queryForId(bob.uid) == null);
            assertEquals("anna", buddies().queryForId(ann.uid).name);
            // After applying the delta the app confirms its key, and the server's confirmed BUDDY
            // key catches up to the store's current version.
            AppLink.await(() -> store.confirmedKey(me.uid, AuvSync.SyncType.BUDDY) == store.version(me.uid));
        } finally {
            link.stop();
        }
    }

    /**
     * The DAO is looked up again on each call, so it always reads the database of the current uid.
     */
    private static Dao<BuddyModel, Long> buddies() {
        return FCDataBaseHelper.getInstance().getBuddyDao();
    }

    @Test
    public void chatBoxSearchByNameFindsGroupsOnly() throws Exception {
        // A uid of its own gives this test an empty database.
        FCApplication.setUserId(9004);
        Dao<ChatBoxModel, Long> boxes = FCDataBaseHelper.getInstance().getChatBoxDao();
        boxes.create(new ChatBoxModel(AuvObject.Chatbox.newBuilder().setId(1).setName("bob ann")
                .setType(AuvObject.Chatbox.ChatboxType.SINGLE_CHATBOX).build()));
        boxes.create(new ChatBoxModel(AuvObject.Chatbox.newBuilder().setId(2).setName("ann group")
                .setType(AuvObject.Chatbox.ChatboxType.GROUP_CHATBOX).build()));
        // Both names contain "ann", but only the GROUP_CHATBOX one is returned, with id 2.
        List<ChatBoxModel> found = new ChatBoxRepository().findChatBoxesByName("ann");
        assertEquals(1, found.size());
        assertEquals(2, found.get(0).getId());
    }

    @Test
    public void greenDaoRoundTripAndJoinPerUser() {
        FCApplication.setUserId(9003);
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        ChatBoxDao dao = session.getChatboxEntityDao();
        // The two rows mix null and non-null strings and true and false flags, so the loads below
        // check that each value survives the round trip.
        dao.insert(new ChatboxEntity(1, "one", 1, null, 9003, 2, "qr", 5, true, 100, 3, null, false, 200, 1, true, "[]"));
        dao.insert(new ChatboxEntity(2, "two", 0, "cover", 9003, 2, null, 0, false, 0, 0, "info", true, 0, 0, false, null));
        session.insert(new ChatBoxAndUser(null, 1, 7));
        session.insert(new ChatBoxAndUser(null, 2, 8));
        // Detaching clears the DAO's cache of live entities, so the loads below read from the
        // database rather than returning the objects just inserted.
        dao.detachAll();

        ChatboxEntity one = dao.load(1L);
        assertEquals("one", one.getName());
        assertNull(one.getCover_url());
        assertEquals("qr", one.getQrcode_url());
        assertTrue(one.getMuted());
        assertFalse(one.getIs_public());
        assertTrue(one.getIs_approved());
        assertEquals(100, one.getUpdate_time());
        assertEquals("[]", one.getCategoriesJSON());
        assertEquals("info", dao.load(2L).getAdditional_info());

        // The join query is built once and must take each caller's uid.
        List<ChatboxEntity> of7 = dao.findChatBoxesByUserId(7);
        List<ChatboxEntity> of8 = dao.findChatBoxesByUserId(8);
        // Each uid gets only its own chatbox: 7 finds chatbox 1 and 8 finds chatbox 2, so the
        // second query did not reuse the first uid.
        assertEquals(1, of7.size());
        assertEquals(1, of7.get(0).getId());
        assertEquals(1, of8.size());
        assertEquals(2, of8.get(0).getId());
    }
}
