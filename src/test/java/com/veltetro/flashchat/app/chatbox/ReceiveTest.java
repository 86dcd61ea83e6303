/*
 * Tests incoming sync: the rig's server notifies the app, the app pulls new snaps, stores them,
 * confirms the SNAP sync type and posts a banner event on the app's event bus. The Banners
 * subscriber collects those events; each test registers it only after the boxes are stored and
 * unregisters it before asserting. The last test removes a member on the server, forces a chatbox
 * sync from version 0, and checks the local member table keeps one row per member.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Intent;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.events.NotifySendEvent;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.proto.sync.AuvSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;

/** C14: a snap arriving by SyncNotify lands in the DB, its key is confirmed, and MessageCenter shows a banner; a re-sync of a stored group. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {
    private ChatRig rig;

    /** Catches the banners MessageCenter sends to the screen. */
    public static class Banners {
        /**
         * Filled through the bus's main-thread delivery and read only after the test unregisters.
         */
        final List<NotifySendEvent> seen = new ArrayList<>();

        /**
         * The onEventMainThread name and public access are what let the event bus find this
         * handler and deliver NotifySendEvent on the main thread.
         */
        public void onEventMainThread(NotifySendEvent event) {
            seen.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        rig = new ChatRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void snapInAnotherBoxShowsABannerThatOpensIt() throws Exception {
        Store.User ann = rig.user("+8613900000002", "ann", true);
        Store.User bob = rig.user("+8613900000003", "bob", true);
        Store.Chatbox team = rig.box("Team", ann);
        Store.Chatbox single = rig.box(null, bob);
        rig.connectAndPull(team, 0);
        // connectAndPull names only team, so the test waits separately for the 1:1 box to be
        // stored locally.
        AppLink.await(() -> ChatRig.local(single.id) != null);
        // The message notify flag is switched on before any snap arrives, since the banner is what
        // is checked.
        FCApplication.getUserInfo().setMsgnotifyflag(true);
        Banners banners = new Banners();
        FCApplication.getEventBus().register(banners);
        // In the foreground, in the 1:1 room.
        Robolectric.buildActivity(ChatBoxRoomActivity.class, new Intent().putExtra("chatbox_id", single.id)).setup();

        // The snap goes to team while the 1:1 room is open, so a banner for it is expected.
        Store.Snap hi = rig.text(team, ann, "hi");
        // notifySync is the push that starts the app's sync; nothing is pulled until it is sent.
        rig.link.server.getSessions().notifySync(rig.me.uid);
        AppLink.await(() -> ChatRig.snap(hi.id) != null);
        // SNAP leaving the unconfirmed list shows the app confirmed the synced key to the server.
        AppLink.await(() -> !rig.store.unconfirmedTypes(rig.me.uid).contains(AuvSync.SyncType.SNAP));
        AppLink.await(() -> !banners.seen.isEmpty());
        FCApplication.getEventBus().unregister(banners);
        assertEquals("Team", banners.seen.get(0).notification.subtitle);
        // The hint is the sender's name, a colon, then the text.
        assertEquals("ann:hi", banners.seen.get(0).notification.hint);

        // The banner's right action opens team's room, checked through the intent it starts.
        banners.seen.get(0).notification.rightClickListener.onClick(null);
        ChatBoxRoomActivity room = ChatRig.follow(null, ChatBoxRoomActivity.class);
        assertEquals(team.id, room.getIntent().getLongExtra("chatbox_id", -1));
    }

    @Test
    public void aMutedBoxDoesNotHideTheNextBoxBanner() throws Exception {
        Store.User ann = rig.user("+8613900000002", "ann", true);
        Store.User bob = rig.user("+8613900000003", "bob", true);
        Store.Chatbox quiet = rig.box("Quiet", ann);
        Store.Chatbox team = rig.box("Team", bob);
        // Muted on the server before the pull, so the flag arrives with the stored box.
        quiet.members.get(rig.me.uid).muted = true;
        rig.connectAndPull(team, 0);
        AppLink.await(() -> ChatRig.local(quiet.id) != null && ChatRig.local(quiet.id).isMuted());
        FCApplication.getUserInfo().setMsgnotifyflag(true);
        Banners banners = new Banners();
        FCApplication.getEventBus().register(banners);
        Robolectric.buildActivity(ChatBoxRoomActivity.class, new Intent().putExtra("chatbox_id", quiet.id)).setup();

        // One sync brings a snap in the muted box, then one in the other.
        rig.text(quiet, ann, "psst");
        Store.Snap hi = rig.text(team, bob, "hi");
        rig.link.server.getSessions().notifySync(rig.me.uid);
        AppLink.await(() -> ChatRig.snap(hi.id) != null);
        AppLink.await(() -> !banners.seen.isEmpty());
        FCApplication.getEventBus().unregister(banners);
        // Exactly one banner: the muted box's snap raises none, and the team snap after it in the
        // same sync still does.
        assertEquals(1, banners.seen.size());
        assertEquals("Team", banners.seen.get(0).notification.subtitle);
    }

    @Test
    public void aStoredGroupSyncedAgainKeepsOneRowPerMember() throws Exception {
        Store.User ann = rig.user("+8613900000002", "ann", true);
        Store.User bob = rig.user("+8613900000003", "bob", true);
        Store.Chatbox team = rig.box("Team", ann, bob);
        rig.connectAndPull(team, 0);
        AppLink.await(() -> members(team.id) == 3);

        // Bob leaves. Once the syncs the connect started are answered, the app syncs its chat
        // boxes afresh, so the stored group comes again as an add.
        synchronized (rig.store) {
            // Changed while holding the store's monitor, as the tests' other direct store edits
            // are.
            team.members.remove(bob.uid);
        }
        boolean[] answered = {false};
        // An extra round trip; the test waits for its answer so that the syncs the connect started
        // are done before the forced chatbox sync.
        RpcClient.getBuddyInfo(ann.uid, (message, status) -> answered[0] = true);
        AppLink.await(() -> answered[0]);
        // Resetting the saved chatbox version to 0 makes the request fetch all boxes afresh; a
        // version above 0 afterwards shows the reply was applied.
        SyncManager.saveVersion(AuvSync.SyncType.CHATBOX, 0);
        SyncManager.requestSync(AuvSync.SyncType.CHATBOX);
        AppLink.await(() -> SyncManager.getChatboxVersion() > 0);
        // Both the box's count and the member table hold 2, me and ann, with bob's row gone.
        assertEquals(2, ChatRig.local(team.id).getMemberCount());
        assertEquals(2, members(team.id));
        // One row for ann, not two, though her membership arrived a second time.
        assertEquals(1, FCDataBaseHelper.getInstance().getChatBoxBuddyDao().queryBuilder().where()
                .eq("chatbox_id", team.id).and().eq("buddy_id", ann.uid).countOf());
    }

    /**
     * Counts all member rows stored for the box, including the row for me.
     */
    private static long members(long chatboxId) throws Exception {
        return FCDataBaseHelper.getInstance().getChatBoxBuddyDao().queryBuilder().where()
                .eq("chatbox_id", chatboxId).countOf();
    }
}
