package com.veltetro.flashchat.components.bus.event;

/**
 * A party's category changed to one with another game.
 */
public class PartyGameChangedEvent {

    public long gameId;
    public long partyId;

    public PartyGameChangedEvent(long gameId, long partyId) {
        this.gameId = gameId;
        this.partyId = partyId;
    }
}
