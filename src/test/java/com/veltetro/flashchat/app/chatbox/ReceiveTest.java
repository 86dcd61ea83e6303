package com.veltetro.flashchat.app.chatbox;

import android.content.Intent;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.events.NotifySendEvent;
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

/** C14: a snap arriving by SyncNotify lands in the DB, its key is confirmed, and MessageCenter shows a banner. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {
    private ChatRig rig;

    /** Catches the banners MessageCenter sends to the screen. */
    public static class Banners {
        final List<NotifySendEvent> seen = new ArrayList<>();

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
        AppLink.await(() -> ChatRig.local(single.id) != null);
        FCApplication.getUserInfo().setMsgnotifyflag(true);
        Banners banners = new Banners();
        FCApplication.getEventBus().register(banners);
        // In the foreground, in the 1:1 room.
        Robolectric.buildActivity(ChatBoxRoomActivity.class, new Intent().putExtra("chatbox_id", single.id)).setup();

        Store.Snap hi = rig.text(team, ann, "hi");
        rig.link.server.getSessions().notifySync(rig.me.uid);
        AppLink.await(() -> ChatRig.snap(hi.id) != null);
        AppLink.await(() -> !rig.store.unconfirmedTypes(rig.me.uid).contains(AuvSync.SyncType.SNAP));
        AppLink.await(() -> !banners.seen.isEmpty());
        FCApplication.getEventBus().unregister(banners);
        assertEquals("Team", banners.seen.get(0).notification.subtitle);
        assertEquals("ann:hi", banners.seen.get(0).notification.hint);

        banners.seen.get(0).notification.rightClickListener.onClick(null);
        ChatBoxRoomActivity room = ChatRig.follow(null, ChatBoxRoomActivity.class);
        assertEquals(team.id, room.getIntent().getLongExtra("chatbox_id", -1));
    }
}
