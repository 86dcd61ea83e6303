package com.veltetro.flashchat.components.eventbus.events;

/**
 * Buddies changed; carries no data, subscribers reload them from the database.
 */
public class BuddyUpdateEvent {
}
