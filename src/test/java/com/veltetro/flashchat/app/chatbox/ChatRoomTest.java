/*
 * Tests the chat room against the server store driven through ChatRig. setUp makes a fresh rig
 * with a logged-in user, a two-way buddy "ann" and a group box "Team" holding both. Most tests
 * seed the server, wait in connectAndPull until the local database matches, and open the room
 * through Navigator and ChatRig.follow. They then act on views and wait with AppLink.await until
 * the server store, the local database or the list reaches the expected state.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1, C2, C3, C6, C15: the chat room reads its history page by page, marks read, sends text, emoji and images, resends a failed one, copies and deletes; asks a 1:1's other member as buddy and closes; the box's video grid. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    /**
     * Built anew for each test; the ChatRig constructor lets the database helpers go so each
     * test's user gets fresh local files.
     */
    private ChatRig rig;
    private Store.User ann;
    /**
     * Owned by me with ann as the other member, so the room's title counts two members.
     */
    private Store.Chatbox team;

    /**
     * Users come before the box, because box() touches each member's sync entry and needs their
     * uids.
     */
    @Before
    public void setUp() throws Exception {
        rig = new ChatRig();
        ann = rig.user("+8613900000002", "ann", true);
        team = rig.box("Team", ann);
    }

    /**
     * Stops the rig's link after each test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * openChatbox starts the room from the application context, so follow() takes it from the
     * app-wide record of started activities and builds it; follow never reads its first argument,
     * so null is passed.
     */
    private ChatBoxRoomActivity open() {
        Navigator.openChatbox(RuntimeEnvironment.getApplication(), team.id);
        return ChatRig.follow(null, ChatBoxRoomActivity.class);
    }

    /**
     * Looked up on each call so every assertion reads the room's current adapter.
     */
    private static RecyclerView list(ChatBoxRoomActivity room) {
        return room.findViewById(R.id.chatbox_room_content_recyclerview);
    }

    @Test
    public void readsHistoryPageByPageAndMarksNewSnapsRead() throws Exception {
        // ChatRig.text sets createTime to now plus the id, so the 35 snaps keep a strict order
        // even within one millisecond.
        for (int i = 0; i < 35; i++) {
            rig.text(team, ann, "m" + i);
        }
        // Returns only once the box and all 35 snaps are in the local database, so the room opens
        // on full local data.
        rig.connectAndPull(team, 35);
        ChatBoxRoomActivity room = open();
        // The box name followed by its member count: me and ann make "Team(2)".
        assertEquals("Team(2)", ((TextView) room.findViewById(R.id.chatbox_room_title)).getText().toString());
        // The first page holds 30 of the 35 snaps.
        assertEquals(30, list(room).getAdapter().getItemCount());

        // A pull-to-refresh, called directly, adds the older 5: 30 + 5 = 35.
        room.onRefresh();
        assertEquals(35, list(room).getAdapter().getItemCount());

        // A snap arriving while the room is open shows and is marked read on the server.
        Store.Snap late = rig.text(team, ann, "late");
        rig.link.server.getSessions().notifySync(rig.me.uid);
        // text() set only ann's read mark, so a change to mine can only come from the open room
        // marking the late snap read.
        AppLink.await(() -> team.members.get(rig.me.uid).lastReadSnapId == late.id);
        // After the late snap the test expects a 30-row page again, not 35 plus one.
        assertEquals(30, list(room).getAdapter().getItemCount());
    }

    @Test
    public void sendsCopiesAndDeletesText() throws Exception {
        // No snaps exist yet, so the wait only needs the box itself to be local.
        rig.connectAndPull(team, 0);
        ChatBoxRoomActivity room = open();
        EditText edit = room.findViewById(R.id.chatbox_room_bottom_edittext);
        edit.setText("  hello  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The field is cleared on send, and the next assertions expect the surrounding spaces
        // trimmed: "  hello  " becomes "hello".
        assertEquals("", edit.getText().toString());
        AppLink.await(() -> list(room).getAdapter().getItemCount() == 1);
        // This is the test's only snap, so the first value in the store is the one just sent.
        Store.Snap sent = rig.store.snaps.values().iterator().next();
        assertEquals("hello", sent.text);
        assertEquals(rig.me.uid, sent.owner);
        assertEquals("hello", ChatRig.snap(sent.id).getContent());

        // Long press on the text: copy, then delete.
        ChatRig.clickRow(list(room), 0);
        // clickRow has measured and laid the list out, so position 0 has a view holder here.
        TextView content = list(room).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.chatroom_item_content);
        content.performLongClick();
        // The popup's first child copies the text and the second deletes it.
        ViewGroup menu = (ViewGroup) latestPopup().getContentView();
        menu.getChildAt(0).performClick();
        ClipboardManager clip = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clip.getText().toString());
        content.performLongClick();
        ((ViewGroup) latestPopup().getContentView()).getChildAt(1).performClick();
        // The delete must reach both the local row and the server store.
        AppLink.await(() -> ChatRig.snap(sent.id) == null);
        assertTrue(rig.store.snaps.isEmpty());
        AppLink.await(() -> list(room).getAdapter().getItemCount() == 0);
    }

    @Test
    public void emojiPanelSendsAnEmoji() throws Exception {
        rig.connectAndPull(team, 0);
        ChatBoxRoomActivity room = open();
        android.view.View panel = room.findViewById(R.id.chatbox_room_emoji_group);
        // The emoji panel starts hidden and is toggled by the bottom emoji button.
        assertEquals(android.view.View.GONE, panel.getVisibility());
        room.findViewById(R.id.chatbox_room_bottom_emoji).performClick();
        // Runs the main looper so the work queued by the click runs before visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, panel.getVisibility());
        android.widget.GridView grid = ChatRig.first(panel, android.widget.GridView.class);
        // Clicking the first emoji puts that emoji's string into the edit field.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        String emoji = ((io.github.rockerhieu.emojicon.emoji.Emojicon) grid.getAdapter().getItem(0)).getEmoji();
        assertEquals(emoji, ((EditText) room.findViewById(R.id.chatbox_room_bottom_edittext)).getText().toString());
        // The panel's send button, found by its label; after sending, the panel hides again.
        ChatRig.findText(panel, "发送").performClick();
        AppLink.await(() -> !rig.store.snaps.isEmpty());
        assertEquals(emoji, rig.store.snaps.values().iterator().next().text);
        assertEquals(android.view.View.GONE, panel.getVisibility());
    }

    @Test
    public void refusedSendShowsFailedAndResendDeliversIt() throws Exception {
        rig.connectAndPull(team, 0);
        ChatBoxRoomActivity room = open();
        // Out of the box on the server, the create is refused.
        Store.Member mine;
        // Locked like every other change ChatRig makes to the store; with me out of the box's
        // members, the server refuses the create.
        synchronized (rig.store) {
            mine = team.members.remove(rig.me.uid);
        }
        EditText edit = room.findViewById(R.id.chatbox_room_bottom_edittext);
        edit.setText("hello");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppLink.await(() -> list(room).getAdapter().getItemCount() == 1);
        ChatRig.clickRow(list(room), 0);
        android.view.View fail = list(room).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.chatroom_item_fail);
        // The row is shown locally with its failure marker, and the server holds nothing.
        assertEquals(android.view.View.VISIBLE, fail.getVisibility());
        assertTrue(rig.store.snaps.isEmpty());

        synchronized (rig.store) {
            // Putting my member entry back lets the resend, started by clicking the failure
            // marker, succeed.
            team.members.put(rig.me.uid, mine);
        }
        fail.performClick();
        AppLink.await(() -> !rig.store.snaps.isEmpty());
        Store.Snap sent = rig.store.snaps.values().iterator().next();
        assertEquals("hello", sent.text);
        // Exactly one local snap for the box: the resent message leaves no extra copy.
        AppLink.await(() -> ChatRig.snapCount(team.id) == 1 && ChatRig.snap(sent.id) != null);
        AppLink.await(() -> list(room).getAdapter().getItemCount() == 1);
    }

    @Test
    public void emptyOrTooLongTextIsNotSent() throws Exception {
        rig.connectAndPull(team, 0);
        ChatBoxRoomActivity room = open();
        EditText edit = room.findViewById(R.id.chatbox_room_bottom_edittext);
        // Blank text: nothing is sent.
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StringBuilder longText = new StringBuilder();
        // 501 characters, a length the room is expected to refuse.
        for (int i = 0; i < 501; i++) {
            longText.append('x');
        }
        edit.setText(longText);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The field still holds all 501 characters, so the send did not consume them.
        assertEquals(501, edit.getText().length());
        // An await whose condition is already true, then a check that nothing reached the server.
        AppLink.await(() -> true);
        assertTrue(rig.store.snaps.isEmpty());
    }

    @Test
    public void sendsAPickedImageScaledAndUploaded() throws Exception {
        rig.connectAndPull(team, 0);
        ChatBoxRoomActivity room = open();
        // Storage permissions are granted before the image button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        room.findViewById(R.id.chatbox_room_bottom_image).performClick();
        // The picker's request is taken so its result can be delivered with the saved file's path
        // under "select_result".
        android.content.Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(room.getCacheDir(), "photo.png");
        // 2160 x 1080 scaled to fit 1080 x 1080 uses a factor of 0.5, giving the 1080 x 540
        // checked below.
        android.graphics.Bitmap big = android.graphics.Bitmap.createBitmap(2160, 1080, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            big.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(room).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("select_result", photo.getAbsolutePath()));
        AppLink.await(() -> !rig.store.snaps.isEmpty());
        Store.Snap sent = rig.store.snaps.values().iterator().next();
        Store.Image img = rig.store.images.get(sent.imgId);
        assertEquals(rig.me.uid, sent.owner);
        // Scaled into 1080 x 1080 before the upload.
        assertEquals(1080, img.width);
        assertEquals(540, img.height);
        // The local snap ends up with the uploaded image's server address.
        AppLink.await(() -> ChatRig.snap(sent.id) != null && img.url.equals(ChatRig.snap(sent.id).getImageUrl()));

        // C6: a tap on the picture shows it full screen.
        AppLink.await(() -> list(room).getAdapter().getItemCount() == 1);
        ChatRig.clickRow(list(room), 0);
        list(room).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chatroom_item_content).performClick();
        ImageViewActivity viewer = ChatRig.follow(room, ImageViewActivity.class);
        // The server's address, or the local file while the row still holds it.
        String shown = viewer.getIntent().getStringArrayListExtra("images").get(0);
        assertTrue(shown, img.url.equals(shown) || shown.endsWith("photo.png"));
        assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.images_vp)).getAdapter().getCount());
    }

    /**
     * The three videos are added to the server only after the pull, so the grid can show them only
     * by asking the server.
     */
    @Test
    public void videoGridListsTheBoxVideosFromTheServer() throws Exception {
        rig.connectAndPull(team, 0);
        // Videos the app has not pulled: the grid asks for them with GetMoreSnapsFromReq.
        java.util.List<Long> videos = new java.util.ArrayList<>();
        synchronized (rig.store) {
            for (int i = 0; i < 3; i++) {
                Store.Snap s = new Store.Snap();
                s.id = rig.store.newId();
                s.chatboxId = team.id;
                s.owner = ann.uid;
                s.type = com.veltetro.flashchat.proto.object.AuvObject.Snap.SnapType.VIDEO_SNAP_VALUE;
                // All three share the current time, so they fall under one month label.
                s.createTime = System.currentTimeMillis();
                rig.store.snaps.put(s.id, s);
                videos.add(s.id);
            }
        }
        android.support.v4.app.FragmentActivity host =
                org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        android.widget.FrameLayout container = new android.widget.FrameLayout(host);
        // The container needs an id so the fragment transaction can place the grid in it.
        container.setId(android.view.View.generateViewId());
        host.setContentView(container);
        com.veltetro.flashchat.app.video.VideoMoreFragment grid = new com.veltetro.flashchat.app.video.VideoMoreFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putLong("chatbox_id", team.id);
        // From the newest: an id past every snap of the box.
        args.putLong("start_snapId", rig.store.newId());
        grid.setArguments(args);
        // commitNow adds the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), grid).commitNow();

        RecyclerView videoList = grid.getView().findViewById(R.id.video_more_list);
        // A month label, then the three videos.
        AppLink.await(() -> videoList.getAdapter().getItemCount() == 4);
        // View type 0 is the month label and type 1 a video cell.
        assertEquals(0, videoList.getAdapter().getItemViewType(0));
        for (int i = 1; i < 4; i++) {
            assertEquals(1, videoList.getAdapter().getItemViewType(i));
        }
        for (long id : videos) {
            // The videos the grid fetched are now also in the local database under this box.
            assertEquals(team.id, ChatRig.snap(id).getChatboxId());
        }
    }

    @Test
    public void singleChatAsksTheOtherAsBuddyAndExitCloses() throws Exception {
        // cat is not my buddy, and an unnamed box is a single chat, so the room offers a buddy
        // request.
        Store.User cat = rig.user("+8613900000003", "cat", false);
        Store.Chatbox single = rig.box(null, cat);
        rig.connectAndPull(single, 0);
        Navigator.openChatbox(RuntimeEnvironment.getApplication(), single.id);
        ChatBoxRoomActivity room = ChatRig.follow(null, ChatBoxRoomActivity.class);
        assertEquals(View.VISIBLE, room.findViewById(R.id.chatbox_room_buddy_request_layout).getVisibility());

        room.findViewById(R.id.buddy_req_pass).performClick();
        AppLink.await(() -> room.findViewById(R.id.chatbox_room_buddy_request_layout).getVisibility() == View.GONE);
        // The server holds a request from me to cat.
        assertTrue(rig.store.buddyRequests.values().stream().anyMatch(r -> r.from == rig.me.uid && r.to == cat.uid));

        room.findViewById(R.id.chatbox_room_out).performClick();
        // The exit button finishes the room.
        assertTrue(room.isFinishing());
    }

    /**
     * The popup most recently shown in the app; fails unless it is still showing.
     */
    private static PopupWindow latestPopup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w != null && w.isShowing());
        return w;
    }
}
