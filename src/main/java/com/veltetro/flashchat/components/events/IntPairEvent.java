/*
 * Mutable pair of ints, both zero until assigned; only the default constructor exists.
 */
package com.veltetro.flashchat.components.events;

public class IntPairEvent {

    public int x;
    public int y;

}
