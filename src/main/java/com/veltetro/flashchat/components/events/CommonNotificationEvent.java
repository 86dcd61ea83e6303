/*
 * Wraps one TitleConfig; MessageCenter queues it as a banner when both the event and the config
 * are non-null.
 */
package com.veltetro.flashchat.components.events;

import com.veltetro.flashchat.app.base.TitleConfig;

public class CommonNotificationEvent {
    public TitleConfig notification;

    public CommonNotificationEvent(TitleConfig notification) {
        this.notification = notification;
    }
}
