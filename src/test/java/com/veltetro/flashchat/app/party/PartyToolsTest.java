package com.veltetro.flashchat.app.party;

import android.content.Intent;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.ui.dialog.FCGameWaitingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Y7, Y9: the party room's tools: calling buddies in, and the game waiting room. */
@RunWith(RobolectricTestRunner.class)
public class PartyToolsTest {
    private PartyRoom room;

    @Before
    public void setUp() throws Exception {
        room = new PartyRoom("+8613800000301").open();
    }

    @After
    public void tearDown() {
        room.close();
    }

    @Test
    public void callBuddiesOpensForTheCurrentParty() {
        room.click(R.id.party_tool_call_buddy);
        Intent call = shadowOf(room.main).getNextStartedActivity();
        assertEquals(CallBuddiesActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(room.party().id, call.getLongExtra("mCurrPartyId", -1));
        CallBuddiesActivity activity = Robolectric.buildActivity(CallBuddiesActivity.class, call).setup().get();
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void gameWaitingRoomAsksTheServerToJoin() {
        room.click(R.id.party_tool_game);
        FCGameWaitingDialog waiting = (FCGameWaitingDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        waiting.findViewById(R.id.btn2).performClick();
        // No game was created in the party: the server refuses and the dialog shows its message.
        AppLink.await(() -> "no such game".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(waiting.isShowing());
        assertEquals(room.party().id, FCApplication.getInstance().getCurrentPartyId());
    }
}
