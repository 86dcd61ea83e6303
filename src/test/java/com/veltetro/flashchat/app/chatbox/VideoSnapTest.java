/*
 * Puts two video snaps directly into the rig's server store, pulls them into the app, opens the
 * box's chat room and taps play on the first row. It checks that the play URL reached the locally
 * stored snap and that my own row shows no failure marker. Reflection on the adapter's private
 * player then confirms it got the snap's play URL and plays on the tapped row's surface.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.video.player.VideoPlayer;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.proto.sync.AuvSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.Store;

import static org.junit.Assert.assertEquals;

/** C5: a video snap another member uploaded plays its stream inline in the chat room. */
@RunWith(RobolectricTestRunner.class)
public class VideoSnapTest {
    private ChatRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ChatRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void videoRowPlaysTheSnapsUrl() throws Exception {
        Store.User ann = rig.user("+8613900000002", "ann", true);
        Store.Chatbox team = rig.box("Team", ann);
        // Two videos, ann's and then mine: the first row is bound before the second.
        Store.Snap video = null;
        // Index 0 is ann's video and index 1 mine; createTime adds i so the two sort in that
        // order.
        for (int i = 0; i < 2; i++) {
            Store.Snap snap = new Store.Snap();
            // Built under the store's lock so the new id, the snap map and the sync marks change
            // together.
            synchronized (rig.store) {
                snap.id = rig.store.newId();
                snap.chatboxId = team.id;
                snap.owner = i == 0 ? ann.uid : rig.me.uid;
                snap.type = AuvObject.Snap.SnapType.VIDEO_SNAP_VALUE;
                snap.playUrl = rig.store.webBase + "/video/" + snap.id + ".mp4";
                snap.coverUrl = rig.store.webBase + "/video/" + snap.id + ".jpg";
                snap.createTime = System.currentTimeMillis() + i;
                rig.store.snaps.put(snap.id, snap);
                // Records the snap under each member's SNAP sync type, so the pull brings it down.
                for (long uid : team.members.keySet()) {
                    rig.store.touch(uid, AuvSync.SyncType.SNAP, snap.id);
                }
            }
            // Keeps the first snap, ann's, as the one to play.
            video = video == null ? snap : video;
        }
        rig.connectAndPull(team, 2);
        assertEquals(video.playUrl, ChatRig.snap(video.id).getVideoUrl());

        Navigator.openChatbox(RuntimeEnvironment.getApplication(), team.id);
        ChatBoxRoomActivity room = ChatRig.follow(null, ChatBoxRoomActivity.class);
        RecyclerView list = room.findViewById(R.id.chatbox_room_content_recyclerview);
        // A manual 1080 by 1920 layout makes the RecyclerView bind rows, so positions 0 and 1 have
        // view holders to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // My sent video shows no send indicator.
        View mine = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, mine.findViewById(R.id.chatroom_item_fail).getVisibility());
        View play = row.findViewById(R.id.chatroom_video_play_button);
        play.performClick();
        AppLink.await(() -> play.getVisibility() == View.GONE);
        // The cover gives way to the playing video.
        assertEquals(View.GONE, row.findViewById(R.id.chatroom_item_content).getVisibility());
        // The player and its source URL are private fields, so reflection reads them.
        Field player = ChatContentAdapter.class.getDeclaredField("videoPlayer");
        player.setAccessible(true);
        Field source = VideoPlayer.class.getDeclaredField("dataSourceUrl");
        source.setAccessible(true);
        assertEquals(video.playUrl, source.get(player.get(list.getAdapter())));
        // It plays on the tapped row's surface.
        Field surface = VideoPlayer.class.getDeclaredField("surfaceView");
        surface.setAccessible(true);
        assertEquals(row.findViewById(R.id.chatroom_video_play_surface), surface.get(player.get(list.getAdapter())));
    }
}
