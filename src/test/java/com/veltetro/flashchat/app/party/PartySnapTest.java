/*
 * Runs a two-user chat on a PartyRoom: the test user sends their current party into a pair chat,
 * then receives another member's party invite and taps it to join that party. ChatRig seeds users,
 * chat boxes and snaps straight into the backend Store, and each notifySync call pushes those
 * changes to the app. For that reason every Store write must come before the sync that should
 * carry it. AppLink.await polls for state the app settles on its own threads, which fixes the
 * order of steps. The chat box must be stored locally and the current party readied before the
 * chat room activity opens.
 */
package com.veltetro.flashchat.app.party;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.chatbox.ChatBoxRoomActivity;
import com.veltetro.flashchat.app.chatbox.ChatRig;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.proto.sync.AuvSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static org.junit.Assert.assertEquals;

/** C4: the current party sent to a chat reaches the other member; a tap on a party message joins that party. */
@RunWith(RobolectricTestRunner.class)
public class PartySnapTest {
    /**
     * Built fresh for each test and closed afterwards; the test uses its link (server and
     * sessions) and me (the logged-in user).
     */
    private PartyRoom room;

    @Before
    public void setUp() throws Exception {
        room = new PartyRoom("+8613800000201");
    }

    @After
    public void tearDown() {
        room.close();
    }

    @Test
    public void partySnapReachesTheOtherMemberAndATapJoinsThatParty() throws Exception {
        // The rig works on the room's link and user; its store is the server-side Store the
        // assertions read.
        ChatRig chat = new ChatRig(room.link, room.me);
        Store.User ann = chat.user("+8613800000202", "ann", true);
        // Pair chat box with ann; the sync after it tells the app to fetch it, and the await holds
        // until the box is stored locally.
        Store.Chatbox pair = chat.box(null, ann);
        room.link.server.getSessions().notifySync(room.me.uid);
        AppLink.await(() -> ChatRig.local(pair.id) != null);
        // The own party, readied once the link is authenticated.
        AppLink.await(() -> FCApplication.getInstance().getCurrentParty() != null);
        // Captured here so the id sent in the snap can be compared with it.
        long own = FCApplication.getInstance().getCurrentPartyId();

        ChatBoxRoomActivity chatRoom = Robolectric.buildActivity(ChatBoxRoomActivity.class,
                new Intent().putExtra("chatbox_id", pair.id)).setup().get();
        // Tapping this view sends the current party as a snap; the await waits for the snap to
        // reach the server store.
        chatRoom.findViewById(R.id.chatbox_room_bottom_handbody).performClick();
        AppLink.await(() -> !chat.store.snaps.isEmpty());
        // Reads the first snap in the store, which relies on this being the only snap so far.
        assertEquals(own, chat.store.snaps.values().iterator().next().partyId);
        // The SNAP delta from 0 that ann's session would receive, so this checks delivery to the
        // other member, not only storage.
        AuvSync.Sync toAnn = room.link.server.getSessions().delta(ann.uid, AuvSync.SyncType.SNAP, 0);
        assertEquals(own, toAnn.getAdd(0).unpack(AuvObject.Snap.class).getParty().getId());

        // Ann sends her party back; a tap on it joins it.
        Store.Party hers = new Store.Party();
        // The store's maps are changed only while its lock is held, as in the other writes in
        // these tests.
        synchronized (chat.store) {
            hers.id = chat.store.newId();
            hers.owner = ann.uid;
            // The key follows the id; for example, id 42 gives key "k42", and the invite below
            // carries that same key.
            hers.key = "k" + hers.id;
            hers.members.add(ann.uid);
            chat.store.parties.put(hers.id, hers);
        }
        Store.Snap invite;
        synchronized (chat.store) {
            // Created as an empty text message from ann, then retyped as a party snap that points
            // at her party and key.
            invite = chat.text(pair, ann, "");
            invite.type = AuvObject.Snap.SnapType.PARTY_SNAP_VALUE;
            invite.partyId = hers.id;
            invite.partyKey = hers.key;
        }
        room.link.server.getSessions().notifySync(room.me.uid);
        RecyclerView list = chatRoom.findViewById(R.id.chatbox_room_content_recyclerview);
        // Two rows are expected: the party snap sent earlier and ann's invite, so row 1 is the
        // invite.
        AppLink.await(() -> ChatRig.snap(invite.id) != null && list.getAdapter().getItemCount() == 2);
        ChatRig.clickRow(list, 1);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chatroom_party_main_layout).performClick();
        // Joining moves the app to MainActivity; the final await checks both the server membership
        // and the app's current party.
        ChatRig.follow(chatRoom, MainActivity.class);
        AppLink.await(() -> hers.members.contains(room.me.uid)
                && FCApplication.getInstance().getCurrentPartyId() == hers.id);
    }
}
