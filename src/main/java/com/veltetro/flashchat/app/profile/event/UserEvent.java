/*
 * Wraps a single FCUser in a public, mutable field.
 */
package com.veltetro.flashchat.app.profile.event;

import com.veltetro.flashchat.app.base.model.FCUser;

public class UserEvent {
    public FCUser user;
    public UserEvent(FCUser user) {
        this.user = user;
    }
}
