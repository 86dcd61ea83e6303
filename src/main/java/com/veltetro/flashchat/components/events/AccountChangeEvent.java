package com.veltetro.flashchat.components.events;

public class AccountChangeEvent {
    public String text;
    public boolean startLogin;

    /**
     * The no-arg form sets startLogin to false. text starts as null.
     */
    public AccountChangeEvent() {
        this(false);
    }

    public AccountChangeEvent(boolean startLogin) {
        this.startLogin = startLogin;
    }
}
