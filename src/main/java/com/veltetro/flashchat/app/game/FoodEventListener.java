/*
 * Callback that reports one food event as four plain int values.
 */
package com.veltetro.flashchat.app.game;

public interface FoodEventListener {

    public void onFoodEvent(int gameType, int join, int foodType, int gameId);

}
