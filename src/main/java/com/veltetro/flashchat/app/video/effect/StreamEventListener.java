package com.veltetro.flashchat.app.video.effect;

/**
 * Receives an event code with its arguments.
 */
public interface StreamEventListener {

    /**
     * The meaning and number of objects depend on command. The array may be empty.
     */
    void onEvent(int command, Object... objects);

}
