package com.veltetro.flashchat.app.party;

import android.view.View;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static org.junit.Assert.assertEquals;

/** Y1, Y12: the party room of the main screen, its own party called over SIP into the video channel. */
@RunWith(RobolectricTestRunner.class)
public class PartyRoomTest {
    private PartyRoom room;

    @Before
    public void setUp() throws Exception {
        room = new PartyRoom("+8613800000101");
    }

    @After
    public void tearDown() {
        room.close();
    }

    @Test
    public void ownPartyIsCalledIntoItsChannel() {
        room.open();
        Store.Party party = room.party();
        assertEquals(1, party.voiceCalls.size());
        assertEquals(View.VISIBLE, room.main.findViewById(R.id.party_lock_btn).getVisibility());
    }
}
