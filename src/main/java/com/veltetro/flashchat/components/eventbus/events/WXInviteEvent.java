package com.veltetro.flashchat.components.eventbus.events;

/**
 * The user asked to invite buddies through WeChat; carries no data.
 */
public class WXInviteEvent {
}
