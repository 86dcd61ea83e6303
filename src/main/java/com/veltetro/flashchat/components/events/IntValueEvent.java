/*
 * Holds one public int, initialized from its only constructor argument.
 */
package com.veltetro.flashchat.components.events;

public class IntValueEvent {

    public int value;

    public IntValueEvent(int value) {
        this.value = value;
    }
}
