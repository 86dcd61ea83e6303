/*
 * Carries a single int code in a public field set by the constructor.
 */
package com.veltetro.flashchat.components.events;

public class CodeEvent {
    public int value;

    public CodeEvent(int value) {
        this.value = value;
    }
}
