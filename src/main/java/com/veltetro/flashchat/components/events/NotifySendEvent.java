/*
 * Wraps one TitleConfig; MessageCenter posts it when showing the next queued banner.
 */
package com.veltetro.flashchat.components.events;

import com.veltetro.flashchat.app.base.TitleConfig;

public class NotifySendEvent {
    public TitleConfig notification;

    public NotifySendEvent(TitleConfig notification) {
        this.notification = notification;
    }
}
