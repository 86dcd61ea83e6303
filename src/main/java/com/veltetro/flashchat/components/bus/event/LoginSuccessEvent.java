package com.veltetro.flashchat.components.bus.event;

/**
 * Posted once a login flow has finished and the session may be used (the life circle or the
 * permission screen completing a login).
 */
public class LoginSuccessEvent {

    public LoginSuccessEvent() {
    }
}
