package com.veltetro.flashchat.app.game;

public interface FoodEventListener {

    public void onFoodEvent(int x, int y, int index, int score);

}
