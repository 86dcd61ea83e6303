package com.veltetro.flashchat.components.bus.event;

/**
 * Posted when the user has left or removed a chat box; carries no data.
 */
public class ChatboxExitedEvent {
}
