/*
 * Carries an auth status; MessageCenter starts a full sync when it is 2.
 */
package com.veltetro.flashchat.components.events;

public class StatusEvent {
    public int status = -1;

    public StatusEvent(int status) {
        this.status = status;
    }
}
