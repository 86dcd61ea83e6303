/*
 * Lists the top-level food categories with numbers 0, 1 and 2. getKind maps a number back to its
 * constant and returns null for any other value.
 */
package com.veltetro.flashchat.app.game;

/***
 *
 * 食物分类
 */
public enum FoodCategory {

    GAME_FOODTYPE_HAMBURGER(0),

    GAME_FOODTYPE_RICEROLL(1),

    GAME_FOODTYPE_FRUIT(2),
    ;
    /**
     * These duplicate the constructor arguments as compile-time constants, so getKind can use them
     * as switch labels.
     */
    public static final int GAME_FOODTYPE_HAMBURGER_VALUE = 0;
    public static final int GAME_FOODTYPE_RICEROLL_VALUE = 1;
    public static final int GAME_FOODTYPE_FRUIT_VALUE = 2;


    public final int getNumber() {
        return value;
    }

    public static FoodCategory getKind(int value) {
        FoodCategory e = null;
        switch (value) {
            case GAME_FOODTYPE_HAMBURGER_VALUE:
                e = GAME_FOODTYPE_HAMBURGER;
                break;
            case GAME_FOODTYPE_RICEROLL_VALUE:
                e = GAME_FOODTYPE_RICEROLL;
                break;
            case GAME_FOODTYPE_FRUIT_VALUE:
                e = GAME_FOODTYPE_FRUIT;
                break;
        }
        return e;
    }

    private FoodCategory(int value) {
        this.value = value;
    }

    /**
     * Field initializers run before the constructor body, so the value passed to the constructor
     * is the one that stays.
     */
    private int value = 0;
}
