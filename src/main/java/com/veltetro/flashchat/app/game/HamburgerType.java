/*
 * Hamburger-category subtypes numbered 1001 to 1005 in declaration order, so values()[i] has
 * number 1001 + i. getKind maps a number back to its constant and returns null for anything
 * outside that range.
 */
package com.veltetro.flashchat.app.game;

public enum HamburgerType {

    GAME_FOODTYPE_HAMBURGER_HAMBURGER(1001),

    GAME_FOODTYPE_HAMBURGER_DRUMSTICK(1002),

    GAME_FOODTYPE_HAMBURGER_HOTDOG(1003),

    GAME_FOODTYPE_HAMBURGER_PIZZA(1004),

    GAME_FOODTYPE_HAMBURGER_TACO(1005),;
    /**
     * These repeat the constructor numbers as compile-time constants, which the switch in getKind
     * needs as case labels.
     */
    public static final int GAME_FOODTYPE_HAMBURGER_HAMBURGER_VALUE = 1001;
    public static final int GAME_FOODTYPE_HAMBURGER_DRUMSTICK_VALUE = 1002;
    public static final int GAME_FOODTYPE_HAMBURGER_HOTDOG_VALUE = 1003;
    public static final int GAME_FOODTYPE_HAMBURGER_PIZZA_VALUE = 1004;
    public static final int GAME_FOODTYPE_HAMBURGER_TACO_VALUE = 1005;


    public final int getNumber() {
        return value;
    }

    /**
     * Example: 1004 returns PIZZA, while 0 or 1006 match no case and return null.
     */
    public static HamburgerType getKind(int value) {
        HamburgerType e = null;
        switch (value) {
            case GAME_FOODTYPE_HAMBURGER_HAMBURGER_VALUE:
                e = GAME_FOODTYPE_HAMBURGER_HAMBURGER;
                break;
            case GAME_FOODTYPE_HAMBURGER_DRUMSTICK_VALUE:
                e = GAME_FOODTYPE_HAMBURGER_DRUMSTICK;
                break;
            case GAME_FOODTYPE_HAMBURGER_HOTDOG_VALUE:
                e = GAME_FOODTYPE_HAMBURGER_HOTDOG;
                break;
            case GAME_FOODTYPE_HAMBURGER_PIZZA_VALUE:
                e = GAME_FOODTYPE_HAMBURGER_PIZZA;
                break;
            case GAME_FOODTYPE_HAMBURGER_TACO_VALUE:
                e = GAME_FOODTYPE_HAMBURGER_TACO;
                break;
        }
        return e;
    }

    private HamburgerType(int value) {
        this.value = value;
    }

    /**
     * This initializer runs before the constructor body, so it never overrides the constructor's
     * value.
     */
    private int value = 0;
}
