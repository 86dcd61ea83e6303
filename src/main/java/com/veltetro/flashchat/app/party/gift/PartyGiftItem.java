package com.veltetro.flashchat.app.party.gift;

import android.view.View;

import com.veltetro.flashchat.components.rpc.http.model.HDGiftResource;

/**
 * One gift waiting in a seat's queue (PartyMemberSeat.enqueueGift): the gift to play, the view it
 * flies in from (null: it plays in place), and the record posted on the event bus when its turn
 * comes, for the party's gift list (null: none).
 */
public class PartyGiftItem {
    public HDGiftResource gift;
    public View sourceView;
    public Object giftRecord;

    public PartyGiftItem(HDGiftResource gift, View sourceView, Object giftRecord) {
        this.gift = gift;
        this.sourceView = sourceView;
        this.giftRecord = giftRecord;
    }
}
