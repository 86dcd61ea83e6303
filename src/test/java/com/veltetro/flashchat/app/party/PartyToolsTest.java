package com.veltetro.flashchat.app.party;

import android.content.Intent;

import com.veltetro.flashchat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Y7: the party room's tools: calling buddies in. */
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
}
