package com.veltetro.flashchat.app.chatbox;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

/** C1, C2: the chat room reads its history page by page, marks read, sends, copies and deletes. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    private ChatRig rig;
    private Store.User ann;
    private Store.Chatbox team;

    @Before
    public void setUp() throws Exception {
        rig = new ChatRig();
        ann = rig.user("+8613900000002", "ann", true);
        team = rig.box("Team", ann);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private ChatBoxRoomActivity open() {
        Navigator.openChatbox(RuntimeEnvironment.getApplication(), team.id);
        return ChatRig.follow(null, ChatBoxRoomActivity.class);
    }

    private static RecyclerView list(ChatBoxRoomActivity room) {
        return room.findViewById(R.id.chatbox_room_content_recyclerview);
    }

    @Test
    public void readsHistoryPageByPageAndMarksNewSnapsRead() throws Exception {
        for (int i = 0; i < 35; i++) {
            rig.text(team, ann, "m" + i);
        }
        rig.connectAndPull(team, 35);
        ChatBoxRoomActivity room = open();
        assertEquals("Team(2)", ((TextView) room.findViewById(R.id.chatbox_room_title)).getText().toString());
        assertEquals(30, list(room).getAdapter().getItemCount());

        room.onRefresh();
        assertEquals(35, list(room).getAdapter().getItemCount());

        // A snap arriving while the room is open shows and is marked read on the server.
        Store.Snap late = rig.text(team, ann, "late");
        rig.link.server.getSessions().notifySync(rig.me.uid);
        AppLink.await(() -> team.members.get(rig.me.uid).lastReadSnapId == late.id);
        assertEquals(30, list(room).getAdapter().getItemCount());
    }

    @Test
    public void sendsCopiesAndDeletesText() throws Exception {
        rig.connectAndPull(team, 0);
        ChatBoxRoomActivity room = open();
        EditText edit = room.findViewById(R.id.chatbox_room_bottom_edittext);
        edit.setText("  hello  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", edit.getText().toString());
        AppLink.await(() -> list(room).getAdapter().getItemCount() == 1);
        Store.Snap sent = rig.store.snaps.values().iterator().next();
        assertEquals("hello", sent.text);
        assertEquals(rig.me.uid, sent.owner);
        assertEquals("hello", ChatRig.snap(sent.id).getContent());

        // Long press on the text: copy, then delete.
        ChatRig.clickRow(list(room), 0);
        TextView content = list(room).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.chatroom_item_content);
        content.performLongClick();
        ViewGroup menu = (ViewGroup) latestPopup().getContentView();
        menu.getChildAt(0).performClick();
        ClipboardManager clip = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clip.getText().toString());
        content.performLongClick();
        ((ViewGroup) latestPopup().getContentView()).getChildAt(1).performClick();
        AppLink.await(() -> ChatRig.snap(sent.id) == null);
        assertTrue(rig.store.snaps.isEmpty());
        AppLink.await(() -> list(room).getAdapter().getItemCount() == 0);
    }

    @Test
    public void emptyOrTooLongTextIsNotSent() throws Exception {
        rig.connectAndPull(team, 0);
        ChatBoxRoomActivity room = open();
        EditText edit = room.findViewById(R.id.chatbox_room_bottom_edittext);
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 501; i++) {
            longText.append('x');
        }
        edit.setText(longText);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(501, edit.getText().length());
        AppLink.await(() -> true);
        assertTrue(rig.store.snaps.isEmpty());
    }

    private static PopupWindow latestPopup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w != null && w.isShowing());
        return w;
    }
}
