package com.veltetro.flashchat.components.events.buddy;

/**
 * BuddyInviteManager's recommend and contact lists were reloaded; carries no data, subscribers read
 * the manager's lists.
 */
public class InviteListUpdatedEvent {
}
