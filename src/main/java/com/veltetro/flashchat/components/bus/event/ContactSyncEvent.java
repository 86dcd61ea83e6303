package com.veltetro.flashchat.components.bus.event;

/**
 * Tells the permission screen which row to recheck: 1 camera, 2 audio, 3 contacts synced (no
 * recheck).
 */
public class ContactSyncEvent {
    public int type;

    public ContactSyncEvent(int type) {
        this.type = type;
    }
}
