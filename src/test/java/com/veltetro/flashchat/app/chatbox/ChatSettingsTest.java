/*
 * Drives a group's settings screens under Robolectric against the rig's server store, checking
 * that each action reaches both the server's records and the app's local database. Each test gets
 * a fresh ChatRig with three users, makes a box on the server and pulls it into the app with
 * connectAndPull. It then opens settings through the chat room's settings button. Child screens
 * are rebuilt from the intents the settings screen started for a result, so a test steps through
 * screens in order. Asynchronous effects are checked by polling with AppLink.await, and tearDown
 * stops the rig after every test.
 */
package com.veltetro.flashchat.app.chatbox;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.components.database.DatabaseManager;
import com.veltetro.flashchat.proto.object.AuvObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C7, C8, C10, C11, C13: a group's settings, its name, removing and adding members, 1:1 to group, its event repeat. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {
    /**
     * A new rig per test, stopped in tearDown; its store holds the server-side users, boxes and
     * reports the assertions read.
     */
    private ChatRig rig;
    /**
     * Made in setUp; each test picks which of these join its box, and cat is never a starting
     * member, so it is the one added.
     */
    private Store.User ann;
    private Store.User bob;
    private Store.User cat;

    @Before
    public void setUp() throws Exception {
        rig = new ChatRig();
        ann = rig.user("+8613900000002", "ann", true);
        bob = rig.user("+8613900000003", "bob", true);
        cat = rig.user("+8613900000004", "cat", true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Opens the chat room for the box, taps its settings button and follows the intent the room
     * started, so settings gets the same extras the room passes.
     */
    private ChatboxSettingActivity settings(Store.Chatbox box) {
        ChatBoxRoomActivity room = Robolectric.buildActivity(ChatBoxRoomActivity.class,
                new Intent().putExtra("chatbox_id", box.id)).setup().get();
        room.findViewById(R.id.chatbox_room_setting).performClick();
        return ChatRig.follow(room, ChatboxSettingActivity.class);
    }

    /**
     * Builds the screen the parent started for a result and checks its class; an assertion fails
     * if a different screen was started, and a NullPointerException follows if none with a
     * non-negative request code was.
     */
    private static <T extends Activity> T child(Activity parent, Class<T> cls) {
        // Started activities are recorded app-wide: skip those started before.
        ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
        // A plain startActivity is recorded with request code -1, so such entries are skipped
        // until a for-result start turns up.
        while (next != null && next.requestCode < 0) {
            next = shadowOf(parent).getNextStartedActivityForResult();
        }
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    /**
     * These picker and name screens use the right-hand text of their title bar as the done action.
     */
    private static void ok(Activity screen) {
        screen.findViewById(R.id.app_title_right_text).performClick();
    }

    @Test
    public void muteStarReportAndLeaveGroup() throws Exception {
        Store.Chatbox team = rig.box("Team", ann, bob);
        // The box must be pulled into the app before any screen opens, or the room and settings
        // screens would not find it locally.
        rig.connectAndPull(team, 0);
        ChatboxSettingActivity s = settings(team);
        assertEquals("Team", ((TextView) s.findViewById(R.id.chatbox_name_text)).getText().toString());
        // Members, the add tile and (for the owner) the remove tile.
        assertEquals(5, ((RecyclerView) s.findViewById(R.id.chatbox_cover_grid)).getAdapter().getItemCount());

        // Muting is checked on the server's member record and on the locally stored box, since the
        // switch has to reach both.
        s.findViewById(R.id.mute_chatbox_switch).performClick();
        AppLink.await(() -> team.members.get(rig.me.uid).muted);
        AppLink.await(() -> ChatRig.local(team.id).isMuted());
        s.findViewById(R.id.star_chatbox_switch).performClick();
        AppLink.await(() -> team.members.get(rig.me.uid).starred);

        // The report reason is picked from a dialog; the server keeps it as one string of box id,
        // reporter uid and CHEAT, colon separated.
        s.findViewById(R.id.chatbox_report).performClick();
        ChatRig.clickInDialog(s.getString(R.string.report_cheat));
        AppLink.await(() -> rig.link.server.getChat().reports.size() == 1);
        assertTrue(rig.link.server.getChat().reports.get(0).startsWith(team.id + ":" + rig.me.uid + ":CHEAT"));

        // The box row exists in the greenDAO table before leaving, so its later disappearance
        // shows the leave reached local storage.
        assertTrue(DatabaseManager.getInstance().getDaoSession().getChatboxEntityDao().load(team.id) != null);
        s.findViewById(R.id.exit_chatbox).performClick();
        AppLink.await(() -> !team.members.containsKey(rig.me.uid));
        AppLink.await(s::isFinishing);
        assertEquals(ann.uid, team.owner);
        // The sync's delete reaches the greenDAO copy too.
        AppLink.await(() -> DatabaseManager.getInstance().getDaoSession().getChatboxEntityDao().load(team.id) == null);
    }

    @Test
    public void renameGroup() throws Exception {
        Store.Chatbox team = rig.box("Team", ann, bob);
        rig.connectAndPull(team, 0);
        ChatboxSettingActivity s = settings(team);
        s.findViewById(R.id.chatbox_name).performClick();
        ChatboxSetNameActivity name = child(s, ChatboxSetNameActivity.class);
        EditText input = name.findViewById(R.id.input_name);
        assertEquals("Team", input.getText().toString());
        // An empty name leaves the done button disabled, so a blank name cannot be confirmed.
        input.setText("");
        assertFalse(name.findViewById(R.id.app_title_right_text).isEnabled());
        input.setText("Crew");
        ok(name);
        AppLink.await(name::isFinishing);
        assertEquals("Crew", team.name);
        // The name screen hands the new name back to settings as the chatbox_name result extra.
        assertEquals("Crew", shadowOf(name).getResultIntent().getStringExtra("chatbox_name"));
    }

    @Test
    public void ownerRemovesAMemberAndAddsOne() throws Exception {
        Store.Chatbox team = rig.box("Team", ann, bob);
        rig.connectAndPull(team, 0);
        ChatboxSettingActivity s = settings(team);
        RecyclerView grid = s.findViewById(R.id.chatbox_cover_grid);

        // With five tiles, positions 0 to 2 are the members, 3 is the add tile and 4 the remove
        // tile, as the clicks here and below rely on.
        ChatRig.clickRow(grid, 4);
        MemberDeleteActivity del = child(s, MemberDeleteActivity.class);
        ChatRig.clickRowWithText(del.findViewById(R.id.select_buddy_list), "bob");
        ok(del);
        AppLink.await(() -> !team.members.containsKey(bob.uid));
        // The stored member count drops from 3 to 2, following the server's member map.
        AppLink.await(() -> ChatRig.local(team.id).getMemberCount() == 2);

        ChatRig.clickRow(grid, 3);
        SelectMemberActivity add = child(s, SelectMemberActivity.class);
        ChatRig.clickRowWithText(add.findViewById(R.id.select_buddy_list), "cat");
        ok(add);
        AppLink.await(() -> team.members.containsKey(cat.uid));
        // Adding cat brings the stored count back to 3.
        AppLink.await(() -> ChatRig.local(team.id).getMemberCount() == 3);
    }

    @Test
    public void addingToASingleChatMakesAGroup() throws Exception {
        // A box with no name and a single peer is the 1:1 chat; no remove tile is shown for it.
        Store.Chatbox single = rig.box(null, ann);
        rig.connectAndPull(single, 0);
        ChatboxSettingActivity s = settings(single);
        RecyclerView grid = s.findViewById(R.id.chatbox_cover_grid);
        // The peer and the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 is the add tile, right after the peer.
        ChatRig.clickRow(grid, 1);
        SelectMemberActivity add = child(s, SelectMemberActivity.class);
        ChatRig.clickRowWithText(add.findViewById(R.id.select_buddy_list), "cat");
        ok(add);
        // Adding to a 1:1 makes a new box on the server rather than changing the single one, so
        // the store then holds two boxes.
        AppLink.await(() -> rig.store.chatboxes.size() == 2);
        Store.Chatbox group = null;
        // The new group is whichever box has an id other than the single's.
        for (Store.Chatbox b : rig.store.chatboxes.values()) {
            if (b.id != single.id) {
                group = b;
            }
        }
        // Three members: me, the old peer ann and the added cat.
        assertEquals(3, group.members.size());
        assertTrue(group.members.containsKey(ann.uid) && group.members.containsKey(cat.uid));
        // The add screen then opens the new group's room, not the 1:1 room.
        ChatBoxRoomActivity room = ChatRig.follow(add, ChatBoxRoomActivity.class);
        assertEquals(group.id, room.getIntent().getLongExtra("chatbox_id", -1));
    }
    @Test
    public void groupEventRepeatReachesTheServerAndTheStoredEntity() throws Exception {
        Store.Chatbox team = rig.box("Team", ann, bob);
        rig.connectAndPull(team, 0);
        // A freshly pulled box is stored with repeat 0; since storedFrequency gives -1 before the
        // row exists, this also waits for the row.
        AppLink.await(() -> storedFrequency(team.id) == 0);
        // The event screen is opened directly with the box id rather than through settings.
        ChatboxPartyTimeActivity time = Robolectric.buildActivity(ChatboxPartyTimeActivity.class,
                new Intent().putExtra("chatbox_id", team.id)).setup().get();
        assertFalse(time.isFinishing());

        // The enum's number is used as the picker index here, so each pick must reach both the
        // stored column and the server's event record.
        pickRepeat(time, AuvObject.Chatbox.EventFrequency.WEEKLY_VALUE);
        AppLink.await(() -> storedFrequency(team.id) == AuvObject.Chatbox.EventFrequency.WEEKLY_VALUE);
        assertEquals(AuvObject.Chatbox.EventFrequency.WEEKLY, rig.link.server.getChat().events.get(team.id).getEventFrequency());
        pickRepeat(time, AuvObject.Chatbox.EventFrequency.DAILY_VALUE);
        AppLink.await(() -> storedFrequency(team.id) == AuvObject.Chatbox.EventFrequency.DAILY_VALUE);
        assertEquals(AuvObject.Chatbox.EventFrequency.DAILY, rig.link.server.getChat().events.get(team.id).getEventFrequency());
        // After daily is picked, the repeat label shows entry 1 of repeat_arrays.
        assertEquals(time.getResources().getStringArray(R.array.repeat_arrays)[1],
                ((TextView) time.findViewById(R.id.party_repeat_text)).getText().toString());
    }

    /**
     * Opens the repeat picker, sets its first NumberPicker to index and confirms with ok, which is
     * the step that sends the change.
     */
    private static void pickRepeat(Activity screen, int index) {
        screen.findViewById(R.id.party_repeat).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ChatRig.first(picker.getWindow().getDecorView(), android.widget.NumberPicker.class).setValue(index);
        ChatRig.clickInDialog(screen.getString(R.string.ok));
    }

    /** The event repeat in the greenDAO table, or -1 while the box has no row. */
    private static int storedFrequency(long chatboxId) {
        // Reads the raw column with SQL instead of loading an entity; try-with-resources closes
        // the cursor on every path.
        try (android.database.Cursor c = DatabaseManager.getInstance().getDaoSession().getDatabase().rawQuery(
                "SELECT EVENT_FREQUENCY FROM CHAT_BOX WHERE _id = ?", new String[] {String.valueOf(chatboxId)})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
