/*
 * Carries a party together with its type code and key in public fields, each set straight from the
 * constructor arguments.
 */
package com.veltetro.flashchat.components.events;

import com.veltetro.flashchat.app.base.model.FCParty;

public class PartyInfoEvent {
    public FCParty party;
    public int partyType;
    public String partyKey;

    public PartyInfoEvent(FCParty party, int partyType, String partyKey) {
        this.party = party;
        this.partyType = partyType;
        this.partyKey = partyKey;
    }
}
