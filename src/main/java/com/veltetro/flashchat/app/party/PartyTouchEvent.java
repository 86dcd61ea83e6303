/*
 * Event-bus message for touches: 0 is posted on press and 1 on a quick tap.
 */
package com.veltetro.flashchat.app.party;

public class PartyTouchEvent {
    public int type;

    public PartyTouchEvent(int type) {
        this.type = type;
    }
}
