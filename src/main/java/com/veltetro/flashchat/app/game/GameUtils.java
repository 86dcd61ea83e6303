package com.veltetro.flashchat.app.game;

import java.util.Random;

/**
 * Helpers of the party games.
 */
public class GameUtils {
    private static final Random random = new Random();

    /**
     * A player's random seed, 0..255: the server derives the player's food position from it
     * (PartyMemberSeat maps it into the game area).
     */
    public static int randomValue() {
        return random.nextInt(256);
    }
}
