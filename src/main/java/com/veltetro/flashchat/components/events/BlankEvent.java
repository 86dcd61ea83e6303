/*
 * Declares a field-less event class whose type alone is its whole payload.
 */
package com.veltetro.flashchat.components.events;

public class BlankEvent {
}
