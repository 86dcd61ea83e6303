/*
 * Holds one BuddyModel in a public, mutable field set by the constructor.
 */
package com.veltetro.flashchat.app.share.buddy;

import com.veltetro.flashchat.components.database.model.BuddyModel;

public class BuddyWrapper {
    public BuddyModel buddy;

    public BuddyWrapper(BuddyModel buddy) {
        this.buddy = buddy;
    }
}
