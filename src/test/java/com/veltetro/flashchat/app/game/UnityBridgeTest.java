/*
 * Checks that the Unity message helper turns game messages into UnityGameEvents on the app's event
 * bus, with no Unity engine loaded. The test registers itself on the bus, sends one outgoing
 * message and then two incoming ones. It expects exactly two events, in order: the received
 * network message with its name and JSON, then the control message.
 */
package com.veltetro.flashchat.app.game;

import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.unitygame.UnityMsgHelper;
import com.veltetro.unitygame.event.UnityGameEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Y11: the Unity bridge without the Unity engine: the app starts the helper, and the game's messages reach its bus. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    /**
     * Events in the order the bus delivers them.
     */
    private final List<UnityGameEvent> events = new ArrayList<>();

    /**
     * Called by the bus for each UnityGameEvent while this test is registered.
     */
    public void onEvent(UnityGameEvent event) {
        events.add(event);
    }

    @Test
    public void gameMessagesArePostedAsUnityGameEvents() {
        FCApplication.getEventBus().register(this);
        UnityMsgHelper helper = UnityMsgHelper.getIntance();
        // An outgoing message must not produce an event; only the two received messages count.
        helper.SendU3DNetMsg("Login", "{\"id\":1}");
        helper.RecvU3DNetMsg("GameStatePSH", "{\"state\":2}");
        helper.RecvU3DCtrlMsg("{\"quit\":1}");
        assertEquals(2, events.size());
        assertEquals(UnityGameEvent.EventType.NETWORK, events.get(0).eventType);
        assertEquals("GameStatePSH", events.get(0).protobufClassName);
        assertEquals("{\"state\":2}", events.get(0).jsonData);
        assertEquals(UnityGameEvent.EventType.CONTROL, events.get(1).eventType);
    }
}
