/*
 * Game kinds with numeric codes. getNumber and getValue read the same field. setValue changes it
 * for that constant everywhere in the process, because each constant is one shared instance.
 */
package com.veltetro.flashchat.app.game;

public enum GameType {

    GAME_UNKNOWN(0),

    GAME_EAT(1001),

    GAME_DICE(1002),
    ;
    public static final int GAME_UNKNOWN_VALUE = 0;
    public static final int GAME_EAT_VALUE = 1001;
    public static final int GAME_DICE_VALUE = 1002;


    public final int getNumber() {
        return value;
    }

    public  int getValue() {
        return value;
    }

    public void setValue(int v) {
        this.value = v;
    }

    private GameType(int value) {
        this.value = value;
    }

    private int value = 0;
}
