package com.veltetro.flashchat.components.events;

public class AccountChangeEvent {
    public String text;
    public boolean enabled;

    /**
     * The no-arg form sets enabled to false. text starts as null.
     */
    public AccountChangeEvent() {
        this(false);
    }

    public AccountChangeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
