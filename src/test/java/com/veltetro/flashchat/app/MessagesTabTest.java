package com.veltetro.flashchat.app;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.chatbox.ChatBoxRoomActivity;
import com.veltetro.flashchat.app.chatbox.ChatRig;
import com.veltetro.flashchat.app.chatbox.ChatboxAdapter;
import com.veltetro.flashchat.app.chatbox.NewChatboxActivity;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.events.ChatBoxListEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** M2 (and C12): the messages tab lists chat boxes with unread counts, opens them read, starts new chats, searches buddies. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    private ChatRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ChatRig();
    }

    @After
    public void tearDown() {
        // Each rig is stopped after its test, so none outlives the test that made it.
        rig.stop();
    }

    @Test
    public void listsUnreadBoxesAndOpensOneRead() throws Exception {
        Store.User ann = rig.user("+8613900000002", "ann", true);
        Store.Chatbox team = rig.box("Team", ann);
        rig.text(team, ann, "one");
        // The second text is kept because its id is the one the server should record as last read
        // once the box is opened.
        Store.Snap last = rig.text(team, ann, "two");
        rig.connectAndPull(team, 2);
        // The local box must count both texts as unread before MainActivity opens, or the badge
        // checked below could still read less.
        AppLink.await(() -> ChatRig.local(team.id).getUnreadCount() == 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition is true at once, so this call waits on nothing before the list and badge
        // are read.
        AppLink.await(() -> true);
        RecyclerView list = main.findViewById(R.id.message_list_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        // The badge reads "2": one box holding the two unread texts sent above.
        assertEquals("2", ((TextView) main.findViewById(R.id.msg_tab_unread_text)).getText().toString());

        ChatRig.clickRow(list, 0);
        ChatBoxRoomActivity room = ChatRig.follow(main, ChatBoxRoomActivity.class);
        // The room is started with the unread count as it stood when the row was tapped, 2, even
        // though opening then clears it.
        assertEquals(2, room.getIntent().getIntExtra("chatbox_unread", 0));
        // Opening marks the box read on the server up to the newest text, so its snap id, not the
        // first one's, is expected.
        AppLink.await(() -> team.members.get(rig.me.uid).lastReadSnapId == last.id);
        AppLink.await(() -> ChatRig.local(team.id).getUnreadCount() == 0);

        // A sync that removes the last box empties the list.
        FCDataBaseHelper.getInstance().getChatBoxDao().deleteById(team.id);
        // The event carries only nulls: it just prompts the list to reload, and the row deleted
        // above is what leaves it empty.
        FCApplication.getEventBus().post(new ChatBoxListEvent(null, null, null));
        AppLink.await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void searchShowsTheLastKeywordsBuddiesAndCanBeLeftWhileRunning() throws Exception {
        rig.user("+8613900000002", "ann", true);
        rig.user("+8613900000003", "bob", true);
        rig.link.connect();
        // At least two buddies must be stored locally first, or the search could run before ann
        // and bob exist in the app.
        AppLink.await(() -> FCDataBaseHelper.getInstance().getBuddyDao().countOf() >= 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.message_list_recyclerview);
        EditText search = main.findViewById(R.id.edit_search);
        // The second keystroke comes while the first search still runs.
        search.setText("bob");
        // "ann" replaces "bob" while the first search may still run; only the last keyword's
        // results may end up shown.
        search.setText("ann");
        AppLink.await(() -> {
            // Views get no size in Robolectric until measured and laid out here, and the
            // RecyclerView adds no child rows before that; 1080 by 1920 gives it room.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            // The first row is a group row holding its own RecyclerView, which is where ann's name
            // must appear.
            return list.getChildCount() > 0
                    && ChatRig.findText(ChatRig.first(list.getChildAt(0), RecyclerView.class), "ann") != null;
        });
        assertNull(ChatRig.findText(list, "bob"));
        // A group row bound again keeps one divider.
        RecyclerView group = ChatRig.first(list.getChildAt(0), RecyclerView.class);
        // Forces every row to bind again; the nested list must still have a single decoration
        // afterwards, not one more per bind.
        list.getAdapter().notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, group.getItemDecorationCount());

        // Leaving search mode before a search ends.
        search.setText("bo");
        // Search mode is left while the "bo" search may still be running.
        main.findViewById(R.id.cancel_search).performClick();
        AppLink.await(() -> true);
        // Once out of search mode the list is back on the chat box adapter.
        assertTrue(list.getAdapter() instanceof ChatboxAdapter);
    }

    @Test
    public void newChatFromSelectedBuddiesMakesAGroup() throws Exception {
        Store.User ann = rig.user("+8613900000002", "ann", true);
        Store.User bob = rig.user("+8613900000003", "bob", true);
        rig.link.connect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_message_add).performClick();
        NewChatboxActivity pick = ChatRig.follow(main, NewChatboxActivity.class);
        ChatRig.clickRowWithText(pick.findViewById(R.id.select_buddy_list), "ann");
        ChatRig.clickRowWithText(pick.findViewById(R.id.select_buddy_list), "bob");
        // The title's right-hand text confirms the two selected buddies.
        pick.findViewById(R.id.app_title_right_text).performClick();
        // Exactly one box exists on the server, so the single value taken next is the new group.
        AppLink.await(() -> rig.store.chatboxes.size() == 1);
        Store.Chatbox group = rig.store.chatboxes.values().iterator().next();
        // Three members: the picker, ann and bob.
        assertEquals(3, group.members.size());
        assertTrue(group.members.containsKey(ann.uid) && group.members.containsKey(bob.uid));
        ChatBoxRoomActivity room = ChatRig.follow(pick, ChatBoxRoomActivity.class);
        // The room opened is the one for the box the server created.
        assertEquals(group.id, room.getIntent().getLongExtra("chatbox_id", -1));
        AppLink.await(() -> ChatRig.local(group.id) != null);
    }
}
