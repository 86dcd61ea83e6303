package com.veltetro.flashchat.components.bus.event;

/**
 * Posted after a chat box's settings were reloaded; carries no data, an open chat re-reads the box.
 */
public class ChatboxChangedEvent {
}
