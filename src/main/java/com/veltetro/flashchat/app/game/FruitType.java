/*
 * Fruit-category subtypes numbered 1001 to 1005 in declaration order, so values()[i] has number
 * 1001 + i. getKind maps a number back to its constant and returns null for anything else.
 */
package com.veltetro.flashchat.app.game;

public enum FruitType {

    GAME_FOODTYPE_FRUIT_BANANA(1001),

    GAME_FOODTYPE_FRUIT_GRAPE(1002),

    GAME_FOODTYPE_FRUIT_PEAR(1003),

    GAME_FOODTYPE_FRUIT_STRAWBERRY(1004),

    GAME_FOODTYPE_FRUIT_WATERMELON(1005),
    ;
    /**
     * These repeat the constructor numbers as compile-time constants, so they can serve as switch
     * labels in getKind.
     */
    public static final int GAME_FOODTYPE_FRUIT_BANANA_VALUE = 1001;
    public static final int GAME_FOODTYPE_FRUIT_GRAPE_VALUE = 1002;
    public static final int GAME_FOODTYPE_FRUIT_PEAR_VALUE = 1003;
    public static final int GAME_FOODTYPE_FRUIT_STRAWBERRY_VALUE = 1004;
    public static final int GAME_FOODTYPE_FRUIT_WATERMELON_VALUE = 1005;


    public final int getNumber() {
        return value;
    }

    /**
     * Example: 1003 returns PEAR, while any value outside 1001 to 1005 matches no case and returns
     * null.
     */
    public static FruitType getKind(int value) {
        FruitType e = null;
        switch (value) {
            case GAME_FOODTYPE_FRUIT_BANANA_VALUE:
                e = GAME_FOODTYPE_FRUIT_BANANA;
                break;
            case GAME_FOODTYPE_FRUIT_GRAPE_VALUE:
                e = GAME_FOODTYPE_FRUIT_GRAPE;
                break;
            case GAME_FOODTYPE_FRUIT_PEAR_VALUE:
                e = GAME_FOODTYPE_FRUIT_PEAR;
                break;
            case GAME_FOODTYPE_FRUIT_STRAWBERRY_VALUE:
                e = GAME_FOODTYPE_FRUIT_STRAWBERRY;
                break;
            case GAME_FOODTYPE_FRUIT_WATERMELON_VALUE:
                e = GAME_FOODTYPE_FRUIT_WATERMELON;
                break;
        }
        return e;
    }

    private FruitType(int value) {
        this.value = value;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's value stands.
     */
    private int value = 0;
}
