/*
 * Tests the panel that slides over the party room: joining a buddy's or a square party, inviting a
 * contact, searching a user who refused, and opening an ad page. setUp builds the room without
 * opening it and puts a second user, owning a one-member party, straight into the server store.
 * Each test can then seed more store state before room.open() starts the main screen. Store edits
 * are made under the store's lock, and joins are checked through the app's current party and the
 * other party's member and voice call lists.
 */
package com.veltetro.flashchat.app.party;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.buddy.Screens;
import com.veltetro.flashchat.app.party.ad.AdContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import backend.ScreensState;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Y5, Y6, Y8: the panel over the party room: buddies' parties, the party square, the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class PartyPanelTest {
    private PartyRoom room;
    private Store.User host;
    /**
     * The party owned by host with host as its only member; both join tests must end inside it.
     */
    private Store.Party other;

    @Before
    public void setUp() throws Exception {
        // Not opened yet, so each test can add buddies, contacts or ads to the store first.
        room = new PartyRoom("+8613800000201");
        Store store = room.link.server.getStore();
        host = store.createUser("+8613800000202");
        // The new id and the map entry are created under one lock.
        synchronized (store) {
            other = new Store.Party();
            other.id = store.newId();
            other.owner = host.uid;
            other.members.add(host.uid);
            store.parties.put(other.id, other);
        }
    }

    @After
    public void tearDown() {
        room.close();
    }

    /** Clicks the join button of the first party row in the list. */
    private static void joinFirst(RecyclerView list) {
        // Retries until a row with a join button is bound; measuring and laying out into a fixed
        // 1080 by 1920 area makes the list bind its rows. Only the first row that has an op_btn is
        // clicked, and rows without one are skipped.
        AppLink.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                View op = list.getChildAt(i).findViewById(R.id.op_btn);
                if (op != null) {
                    op.performClick();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Waits until the app is in the room of the other party, then checks on the server that the
     * user is among its members and that exactly one voice call is on it.
     */
    private void awaitJoinedOther() {
        AppLink.await(() -> FCApplication.getInstance().getCurrentPartyId() == other.id
                && FCApplication.getInstance().isInPartyRoom());
        assertTrue(other.members.contains(room.me.uid));
        assertEquals(1, other.voiceCalls.size());
    }

    @Test
    public void buddysPartyIsJoinedFromTheBuddiesTab() {
        Store store = room.link.server.getStore();
        synchronized (store) {
            // A buddy entry from the room user to host with relation 1, stored per owner uid,
            // which makes host's party reachable from the buddies tab.
            Store.Buddy b = new Store.Buddy();
            b.owner = room.me.uid;
            b.buddy = host.uid;
            b.relation = 1;
            store.buddies.computeIfAbsent(room.me.uid, k -> new HashMap<>()).put(host.uid, b);
        }
        room.open();
        // main_party_point opens the panel.
        room.click(R.id.main_party_point);
        joinFirst((RecyclerView) room.main.findViewById(R.id.curr_party_list));
        awaitJoinedOther();
    }

    @Test
    public void contactIsInvitedFromTheBuddiesTab() {
        // No account in the store has this phone.
        String phone = "+8613500000203";
        Store store = room.link.server.getStore();
        synchronized (store) {
            store.screens.contacts.put(room.me.uid, Arrays.asList(new ScreensState.Contact("Fay", phone)));
        }
        room.open();
        room.click(R.id.main_party_point);
        // The contact who has no account yet is an invite row (innerflag 0): its button invites.
        AppLink.await(() -> clickAdd((RecyclerView) room.main.findViewById(R.id.curr_party_list), "Fay"));
        // The server records invites per phone as the set of inviting uids; the room user's uid
        // must appear there.
        AppLink.await(() -> {
            synchronized (store) {
                Set<Long> inviters = store.screens.contactInvites.get(phone);
                return inviters != null && inviters.contains(room.me.uid);
            }
        });
    }

    /** Clicks the add button of the row named name, if the laid-out list shows it. */
    private static boolean clickAdd(RecyclerView list, String name) {
        // Uses the same fixed layout as joinFirst and returns false while no row with that exact
        // name is bound, so callers wrap it in AppLink.await.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.user_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                list.getChildAt(i).findViewById(R.id.add).performClick();
                return true;
            }
        }
        return false;
    }

    @Test
    public void searchedUserWhoRefusesTheRequestStaysListed() {
        Store store = room.link.server.getStore();
        synchronized (store) {
            // Host becomes findable by the name hal, with status 1.
            host.uname = "hal";
            host.status = 1;
            Store.Buddy b = new Store.Buddy();
            b.owner = host.uid;
            b.buddy = room.me.uid;
            // Host has blocked the room user, so the buddy request from the search result is
            // expected to be refused with a toast.
            b.relation = Store.RELATION_BLOCKED;
            store.buddies.computeIfAbsent(host.uid, k -> new HashMap<>()).put(room.me.uid, b);
        }
        room.open();
        room.click(R.id.main_party_point);
        ((EditText) room.main.findViewById(R.id.buddy_party_search)).setText("hal");
        RecyclerView results = (RecyclerView) room.main.findViewById(R.id.search_result_list);
        AppLink.await(() -> clickAdd(results, "hal"));
        AppLink.await(() -> "blocked".equals(ShadowToast.getTextOfLatestToast()));
        // Idling after the toast lets pending list updates run; the hal row must still be in the
        // results afterwards.
        Screens.idle();
        assertNotNull(Screens.findText(results, "hal"));
    }

    @Test
    public void squarePartyIsJoinedFromTheSquareTab() {
        room.open();
        room.click(R.id.main_party_point);
        room.click(R.id.pannel_tab_square);
        // The first joinable row of the square tab is expected to be the other party.
        joinFirst((RecyclerView) room.main.findViewById(R.id.square_party_list));
        awaitJoinedOther();
    }

    @Test
    public void adBannerOpensItsPage() {
        Store store = room.link.server.getStore();
        synchronized (store) {
            // An ad of type 1 with local image and page URLs and a residence time of 60.
            Store.Ad ad = new Store.Ad();
            ad.id = store.newId();
            ad.type = 1;
            ad.imgUrl = "http://127.0.0.1/ad.png";
            ad.contentUrl = "http://127.0.0.1/ad.html";
            ad.residenceTime = 60;
            store.ads.put(ad.id, ad);
        }
        room.open();
        room.click(R.id.main_party_point);
        // The panel slides up; once expanded it shows the ads the server pushed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RecyclerView ads = (RecyclerView) room.main.findViewById(R.id.ad_list);
        AppLink.await(() -> {
            ads.measure(0, 0);
            // A 400 pixel tall band is enough to bind the single ad row.
            ads.layout(0, 0, 1080, 400);
            return ads.getChildCount() == 1;
        });
        // The click starts AdContentActivity by intent; the test builds that activity from the
        // intent itself, because Robolectric only records the start.
        ads.getChildAt(0).performClick();
        Intent page = shadowOf(room.main).getNextStartedActivity();
        assertEquals(AdContentActivity.class.getName(), page.getComponent().getClassName());
        AdContentActivity activity = Robolectric.buildActivity(AdContentActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the ad page is set up and the looper idles, the panel's ad list is expected to be
        // empty.
        assertEquals(0, ads.getAdapter().getItemCount());
        WebView web = findWeb(activity.getWindow().getDecorView());
        assertEquals("http://127.0.0.1/ad.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search for the first WebView in a view tree; returns null when there is none.
     */
    private static WebView findWeb(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWeb(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
