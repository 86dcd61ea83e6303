/*
 * Tracks the party's current game mode and its data. For the eat game it works out when the game
 * counts as ready: 6000 ms before its total game time runs out, measured from the setState call.
 * All other modes are always ready.
 */
package com.veltetro.flashchat.app.party.game;

import com.veltetro.flashchat.app.game.model.EatGameState;

public class PartyGameState {

    private GameMode state;
    private Object data;
    private long expireTime;

    public PartyGameState() {
        state = GameMode.GAME_NONE;
        expireTime = -1;
    }

    public void setState(GameMode state, Object data) {
        this.state = state;
        this.data = data;
        updateExpireTime();
    }

    private void updateExpireTime() {

        // The expiry is cleared first, so switching to a mode other than eat never keeps an old
        // deadline.
        expireTime = -1;
        //如果其他状态，ready == true
        if (state == GameMode.GAME_EAT) {
            //吃游戏需要判断是否过期
            if (data != null && data instanceof EatGameState) {
                EatGameState gameState = (EatGameState) data;
                long now = System.currentTimeMillis();
                // Example: a total game time of 30000 with now = T gives expireTime T + 24000, and
                // isReady turns true from then on. A total of 6000 or less makes the game ready at
                // once.
                expireTime = gameState.getTotalGameTime() - 6000 + now;
            }
        }
    }

    public void reset() {
        // Only the mode and the expiry are reset; data keeps the last value passed to setState.
        state = GameMode.GAME_NONE;
        expireTime = -1;
    }

    public GameMode getState() {
        return state;
    }


    public boolean isActive() {
        // GAME_MIKE is a mode but does not count as active.
        return state == GameMode.GAME_EAT || state == GameMode.GAME_SHAZI;
    }

    public boolean isReady() {

        if (state == GameMode.GAME_EAT) {
            //已到时间
            return expireTime > 0 && expireTime <= System.currentTimeMillis();
        }

        return true;
    }

    public enum GameMode {
        GAME_NONE,
        GAME_EAT,
        GAME_MIKE,
        GAME_SHAZI;
    }
}
