package com.veltetro.flashchat.app.buddy;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ServerTest;
import com.veltetro.flashchat.app.profile.UserNotificationSettingActivity;
import com.veltetro.flashchat.app.chatbox.BuddyReqChatboxAc;
import com.veltetro.flashchat.app.profile.blocking.BuddyBlockingListActivity;
import com.veltetro.flashchat.app.profile.blocking.BuddyBlockingListAdapter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.proto.sync.AuvSync;
import com.veltetro.flashchat.app.profile.util.UserInvisibleSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.ScreensState;
import backend.Store;

import static com.veltetro.flashchat.app.buddy.Screens.click;
import static com.veltetro.flashchat.app.buddy.Screens.findText;
import static com.veltetro.flashchat.app.buddy.Screens.launch;
import static com.veltetro.flashchat.app.buddy.Screens.local;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1-B9: the buddy screens, run as a user would against the server stand-in. */
// A phone's height: the list shares its column with the search, empty-state and letter views.
@Config(qualifiers = "w360dp-h740dp")
@RunWith(RobolectricTestRunner.class)
public class BuddyScreensTest extends ServerTest {
    /**
     * Made afresh by logIn before every test.
     */
    private Store.User ann, bob;

    @Before
    public void logIn() {
        // The shared counter grows by 10 per test, so each test gets its own number block. For
        // example, from 10 to 20 gives "+8613800120", making me "...200", ann "...201" and bob
        // "...202".
        String phone = "+86138001" + (users += 10);
        me = link.logIn(phone + "0");
        ann = Screens.befriend(store, me.uid, phone + "1", "ann");
        bob = Screens.befriend(store, me.uid, phone + "2", "bob");
        link.connect();
        // No screen opens until both buddies have synced into the local database.
        AppLink.await(() -> local(ann.uid) != null && local(bob.uid) != null);
    }

    private Store.Buddy mine(Store.User other) {
        // Every read of the store is made under its own lock, since the server side changes it
        // too.
        synchronized (store) {
            // The outer key is the owner and the inner key the other user, so this is my record of
            // that buddy.
            return store.buddies.get(me.uid).get(other.uid);
        }
    }

    @Test
    public void myBuddiesListsBuddiesAndSearchFilters() {
        MyBuddyActivity screen = launch(MyBuddyActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // No star yet: the star guide and its label, then a label and a row per letter.
        AppLink.await(() -> list.getAdapter().getItemCount() == 6);
        EditText search = screen.findViewById(R.id.edit_search);
        search.setText("bo");
        Screens.idle();
        assertNotNull(findText(screen, "bob"));
        assertNull(findText(screen, "ann"));
        search.setText("zz");
        Screens.idle();
        // With no match the list is hidden rather than left empty.
        assertEquals(View.GONE, list.getVisibility());
        search.setText("");
        Screens.idle();
        // Clearing the search brings back the same six rows.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingABuddyOnTheStarScreenStarsItOnTheServerAndLocally() {
        AddStarBuddyActivity screen = launch(AddStarBuddyActivity.class);
        AppLink.await(() -> findText(screen, "ann") != null);
        click(screen.getWindow().getDecorView(), "ann");
        AppLink.await(() -> (mine(ann).relation & Store.RELATION_STAR) != 0);
        AppLink.await(() -> local(ann.uid).isMyStar());
        // Only the tapped buddy is starred.
        assertTrue(!local(bob.uid).isMyStar());
    }

    /** Touches the index bar's entry {@code index} of {@code count}, as a finger would. */
    private static void touchLetter(View bar, int index, int count) {
        // Each entry gets an equal slice of the bar's height. With a 300 px bar and 3 entries,
        // index 2 is touched at 250, the middle of the third slice.
        float slice = bar.getHeight() / (float) count;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, slice * index + slice / 2, 0);
        // The bar must take the touch itself; a false here means the scroll below was never asked
        // for.
        assertTrue(bar.dispatchTouchEvent(down));
        Screens.idle();
    }

    @Test
    public void starScreenIndexBarScrollsToTheStarAndLetterGroups() {
        Store.User last = null;
        for (int i = 0; i < 8; i++) {
            // The two digits from 10 + i keep the eight numbers apart, and their names x0-x7 all
            // sort under X.
            last = Screens.befriend(store, me.uid, "+86134" + me.uid % 1000000 + (10 + i), "x" + i);
        }
        synchronized (store) {
            // The star is set straight in the store, so the app learns of it only through the
            // touch and notifySync below.
            mine(ann).relation |= Store.RELATION_STAR;
        }
        store.touch(me.uid, AuvSync.SyncType.BUDDY, ann.uid);
        link.server.getSessions().notifySync(me.uid);
        // Copied to a local that is never reassigned so the lambda can capture it; last itself
        // changes in the loop.
        long x7 = last.uid;
        AppLink.await(() -> local(x7) != null && local(ann.uid).isMyStar());
        AddStarBuddyActivity screen = launch(AddStarBuddyActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Ten rows, one for each buddy: ann, bob and x0-x7.
        AppLink.await(() -> list.getAdapter().getItemCount() == 10);
        Screens.idle();
        // ann (starred) under "*", bob under B, x0-x7 under X.
        View bar = screen.findViewById(R.id.letter_layout);
        // Three index entries: the star group, B and X.
        assertEquals(3, ((android.view.ViewGroup) bar).getChildCount());
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        touchLetter(bar, 2, 3);
        // ann and bob fill rows 0 and 1, so jumping to X puts row 2 at the top.
        assertEquals(2, rows.findFirstVisibleItemPosition());
        touchLetter(bar, 0, 3);
        assertEquals(0, rows.findFirstVisibleItemPosition());
    }

    @Test
    public void profileCardFromTheListRemarksAndBlocksTheBuddy() {
        MyBuddyActivity screen = launch(MyBuddyActivity.class);
        AppLink.await(() -> screen.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount() == 6);
        ((EditText) screen.findViewById(R.id.edit_search)).setText("ann");
        Screens.idle();
        // Tapping the row opens the buddy's profile card as a dialog.
        click(screen.findViewById(R.id.recycler_view), "ann");
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof BuddyProfileCard && card.isShowing());
        View root = card.getWindow().getDecorView();
        // The diamond card, opened and closed, gives the header back.
        root.findViewById(R.id.diamond_count).performClick();
        Screens.idle();
        root.findViewById(R.id.close_diamond_card).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.head_lay).getVisibility());
        root.findViewById(R.id.setting).performClick();
        click(root, screen.getString(R.string.edit_display_name));
        ((EditText) root.findViewById(R.id.confirm_edit_input)).setText("Annie");
        root.findViewById(R.id.confirm_btn).performClick();
        AppLink.await(() -> "Annie".equals(mine(ann).remark));
        // The local row takes the new remark as its display name, and the card closes once the
        // remark is saved.
        AppLink.await(() -> "Annie".equals(local(ann.uid).getUserName()) && !card.isShowing());

        // The search is set again on each try, so the list is refiltered until the renamed row
        // shows "Annie".
        AppLink.await(() -> {
            ((EditText) screen.findViewById(R.id.edit_search)).setText("ann");
            Screens.idle();
            return findText(screen.findViewById(R.id.recycler_view), "Annie") != null;
        });
        click(screen.findViewById(R.id.recycler_view), "Annie");
        root.findViewById(R.id.setting).performClick();
        click(root, screen.getString(R.string.block));
        root.findViewById(R.id.confirm_btn).performClick();
        AppLink.await(() -> (mine(ann).relation & Store.RELATION_BLOCKED) != 0);
        AppLink.await(() -> local(ann.uid).isBuddyBlocked());
    }

    @Test
    public void blockListShowsBlockedBuddiesAndUnblocks() {
        synchronized (store) {
            // ann and bob are already buddies, so this blocks bob on the server before the screen
            // loads.
            mine(bob).relation |= Store.RELATION_BLOCKED;
        }
        BuddyBlockingListActivity screen = launch(BuddyBlockingListActivity.class);
        AppLink.await(() -> findText(screen, "bob") != null);
        // ann stays unblocked, so she is absent from the list.
        assertNull(findText(screen, "ann"));
        RecyclerView list = screen.findViewById(R.id.blocking_list_view);
        // bob's row is the only one, so the first unblock button found is his.
        list.findViewById(R.id.unblcoking_btn).performClick();
        Screens.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), screen.getString(R.string.ok));
        AppLink.await(() -> (mine(bob).relation & Store.RELATION_BLOCKED) == 0);
    }

    @Test
    public void perBuddySwitchesReachTheServer() {
        UserNotificationSettingActivity notify = launch(UserNotificationSettingActivity.class);
        AppLink.await(() -> findText(notify, "ann") != null);
        // The wait below ends once ann's record of me has the online notice off.
        click(notify.getWindow().getDecorView(), "ann");
        // mode 2: whether I am told when ann comes online, kept on ann's row for me
        AppLink.await(() -> {
            synchronized (store) {
                return !store.buddies.get(ann.uid).get(me.uid).notifyOnline;
            }
        });
        UserInvisibleSettingActivity invisible = launch(UserInvisibleSettingActivity.class);
        AppLink.await(() -> findText(invisible, "bob") != null);
        click(invisible.getWindow().getDecorView(), "bob");
        // Invisibility is kept on my own record of bob, and ann's stays unchanged.
        AppLink.await(() -> mine(bob).invisible);
        AppLink.await(() -> local(bob.uid).invisible_to_buddy);
        assertTrue(!mine(ann).invisible);
    }

    private Store.BuddyRequest requestFrom(String name) {
        // The number changes with the counter, the name's length and my uid. For example, users 20
        // and "cat" give 203 before my uid's last five digits.
        Store.User u = store.createUser("+86139" + (users * 10 + name.length()) + me.uid % 100000);
        u.uname = name;
        Store.BuddyRequest r = new Store.BuddyRequest();
        synchronized (store) {
            // The id is taken under the lock so that no other id can be issued between taking and
            // storing it.
            r.id = store.newId();
            r.from = u.uid;
            r.to = me.uid;
            r.msg = "hi from " + name;
            r.updateTime = System.currentTimeMillis();
            store.buddyRequests.put(r.id, r);
        }
        // Marks the request changed for me, then tells my session to sync, so the app fetches it.
        store.touch(me.uid, AuvSync.SyncType.BUDDY_REQUEST, r.id);
        link.server.getSessions().notifySync(me.uid);
        // Stored before a screen opens: the request screen drops a reload asked for while it loads.
        AppLink.await(() -> FCDataBaseHelper.getInstance().getBuddyRequestDao().idExists(r.id));
        return r;
    }

    private boolean pending(Store.BuddyRequest r) {
        synchronized (store) {
            return store.buddyRequests.containsKey(r.id);
        }
    }

    private boolean asked(Store.User to) {
        synchronized (store) {
            for (Store.BuddyRequest r : store.buddyRequests.values()) {
                // Only requests sent by me to that user count.
                if (r.from == me.uid && r.to == to.uid) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void newBuddyScreenFindsAUserAndSendsARequest() {
        Store.User dan = store.createUser("+86137" + me.uid % 100000000);
        dan.uname = "dan" + me.uid;
        dan.status = 1;
        // cat's request exists before dan is asked; it must still be pending at the end, so
        // sending one request leaves others alone.
        Store.BuddyRequest fromCat = requestFrom("cat");
        NewBuddyActivity screen = launch(NewBuddyActivity.class);
        AppLink.await(() -> findText(screen, "cat") != null);
        EditText search = screen.findViewById(R.id.edit_search);
        // The user taps the field: search mode.
        search.getOnFocusChangeListener().onFocusChange(search, true);
        search.setText(dan.uname);
        // The keyboard's search action is what submits the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search field shows the name too: wait for the result list.
        AppLink.await(() -> findText(screen.findViewById(R.id.seatch_buddy_list), dan.uname) != null);
        Screens.inRow(screen.findViewById(R.id.seatch_buddy_list), dan.uname, R.id.add).performClick();
        AppLink.await(() -> asked(dan));
        // Sending a request to dan did not consume cat's.
        assertTrue(pending(fromCat));
    }

    @Test
    public void requestListPassesARequestAndMakesABuddy() {
        Store.BuddyRequest fromCat = requestFrom("cat");
        BuddyReqActivity screen = launch(BuddyReqActivity.class);
        AppLink.await(() -> findText(screen, "cat") != null);
        Screens.inRow(screen.findViewById(R.id.recycler_view), "cat", R.id.buddy_req_pass).performClick();
        // Passing removes the request from the server.
        AppLink.await(() -> !pending(fromCat));
        // Passing also makes cat my buddy in the local database.
        AppLink.await(() -> local(fromCat.from) != null && local(fromCat.from).isBuddyOfMe());
    }

    @Test
    public void requestRowOpensTheRequestsVideoScreen() {
        Store.BuddyRequest fromCat = requestFrom("cat");
        BuddyReqActivity list = launch(BuddyReqActivity.class);
        AppLink.await(() -> findText(list, "cat") != null);
        Screens.inRow(list.findViewById(R.id.recycler_view), "cat", R.id.buddy_req_view).performClick();
        // The view button only starts an intent carrying the request's id, and the test launches
        // that screen itself next.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(fromCat.id, open.getLongExtra("buddyreq_id", -1));
        BuddyReqChatboxAc screen = launch(BuddyReqChatboxAc.class, open);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buddy_req_ignore).getVisibility());
        // The request screen opens with both ignore and pass shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buddy_req_pass).getVisibility());
    }

    @Test
    public void addContactsAsksAppUsersAndListsOthersToInvite() {
        Store.User eve = store.createUser("+86136" + me.uid % 100000000);
        eve.uname = "eve";
        synchronized (store) {
            // Eve's number belongs to an app user, while Fay's matches none of the users made
            // here.
            store.screens.contacts.put(me.uid, java.util.Arrays.asList(
                    new ScreensState.Contact("Eve", eve.phone), new ScreensState.Contact("Fay", "+8613500000001")));
        }
        AddContactBuddyActivity screen = launch(AddContactBuddyActivity.class);
        // Eve shows under her app name "eve", and Fay, who is not a user, under the book's name.
        AppLink.await(() -> findText(screen, "eve") != null);
        assertNotNull(findText(screen, "Fay"));
        Screens.inRow(screen.findViewById(R.id.contacts_buddy_list), "eve", R.id.add).performClick();
        AppLink.await(() -> asked(eve));
    }

    @Test
    public void addContactsLoadsPageTwoOnScrollWithoutRepeatingPageOne() {
        List<ScreensState.Contact> book = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            // Twenty-three app users, each listed in my address book under a name C0-C22.
            Store.User u = store.createUser("+86133" + me.uid % 1000000 + (10 + i));
            u.uname = "c" + i;
            book.add(new ScreensState.Contact("C" + i, u.phone));
        }
        synchronized (store) {
            store.screens.contacts.put(me.uid, book);
        }
        AddContactBuddyActivity screen = launch(AddContactBuddyActivity.class);
        RecyclerView list = screen.findViewById(R.id.contacts_buddy_list);
        // The server pages by 20: a label and 20 users.
        AppLink.await(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(20);
        // Page 2: another label and the last 3.
        AppLink.await(() -> list.getAdapter().getItemCount() == 25);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to so that its view holder exists; label rows have no name
            // view and are skipped.
            list.scrollToPosition(i);
            Screens.idle();
            View name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.user_name);
            if (name != null) {
                shown.add(((android.widget.TextView) name).getText().toString());
            }
        }
        assertEquals(23, shown.size());
        // 23 names read and 23 distinct, so page two repeats no one from page one.
        assertEquals(23, new HashSet<>(shown).size());
    }

    @Test
    public void blockListLoadsTheNextPageOnScroll() {
        List<Store.User> blocked = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            // Twenty-one buddies, one more than a page, are blocked before the screen opens.
            Store.User u = Screens.befriend(store, me.uid, "+86135" + me.uid % 1000000 + (10 + i), "x" + i);
            synchronized (store) {
                store.buddies.get(me.uid).get(u.uid).relation |= Store.RELATION_BLOCKED;
            }
            blocked.add(u);
        }
        BuddyBlockingListActivity screen = launch(BuddyBlockingListActivity.class);
        RecyclerView list = screen.findViewById(R.id.blocking_list_view);
        AppLink.await(() -> list.getAdapter().getItemCount() >= 20);
        // Scrolling to the last row is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        BuddyBlockingListAdapter adapter = (BuddyBlockingListAdapter) list.getAdapter();
        AppLink.await(() -> adapter.getBuddies().size() >= 21);
        Set<Long> shown = new HashSet<>();
        for (BuddyModel b : adapter.getBuddies()) {
            assertTrue("shown twice: " + b.getUserName(), shown.add(b.getId()));
        }
        // All 21 blocked buddies appear once each across both pages.
        assertEquals(21, shown.size());
    }
}
