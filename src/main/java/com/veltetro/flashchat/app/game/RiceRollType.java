/*
 * Rice-roll subtypes numbered 1001 to 1005 in declaration order, so values()[i] has number 1001 +
 * i. getKind maps a number back to its constant and returns null for anything else. FoodProvider
 * uses the number both to find the images and as seat points.
 */
package com.veltetro.flashchat.app.game;

public enum RiceRollType {

    GAME_FOODTYPE_RICEROLL_RICEROLL(1001),

    GAME_FOODTYPE_RICEROLL_SHRIMP(1002),

    GAME_FOODTYPE_RICEROLL_SUSHI(1003),

    GAME_FOODTYPE_RICEROLL_HOSOMAKI(1004),

    GAME_FOODTYPE_RICEROLL_MEATBALL(1005),;
    /**
     * These repeat the constructor numbers as compile-time constants, so they can serve as switch
     * labels in getKind.
     */
    public static final int GAME_FOODTYPE_RICEROLL_RICEROLL_VALUE = 1001;
    public static final int GAME_FOODTYPE_RICEROLL_SHRIMP_VALUE = 1002;
    public static final int GAME_FOODTYPE_RICEROLL_SUSHI_VALUE = 1003;
    public static final int GAME_FOODTYPE_RICEROLL_HOSOMAKI_VALUE = 1004;
    public static final int GAME_FOODTYPE_RICEROLL_MEATBALL_VALUE = 1005;



    public final int getNumber() {
        return value;
    }

    /**
     * Example: 1004 returns HOSOMAKI and 1002 returns SHRIMP, while any value outside 1001 to 1005
     * returns null.
     */
    public static RiceRollType getKind(int value) {
        RiceRollType e = null;
        switch (value) {
            case GAME_FOODTYPE_RICEROLL_RICEROLL_VALUE:
                e = GAME_FOODTYPE_RICEROLL_RICEROLL;
                break;
            case GAME_FOODTYPE_RICEROLL_SHRIMP_VALUE:
                e = GAME_FOODTYPE_RICEROLL_SHRIMP;
                break;
            case GAME_FOODTYPE_RICEROLL_SUSHI_VALUE:
                e = GAME_FOODTYPE_RICEROLL_SUSHI;
                break;
            case GAME_FOODTYPE_RICEROLL_HOSOMAKI_VALUE:
                e = GAME_FOODTYPE_RICEROLL_HOSOMAKI;
                break;
            case GAME_FOODTYPE_RICEROLL_MEATBALL_VALUE:
                e = GAME_FOODTYPE_RICEROLL_MEATBALL;
                break;
        }
        return e;
    }

    private RiceRollType(int value) {
        this.value = value;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's value stands.
     */
    private int value = 0;
}
