/*
 * Empty base type that the game model classes extend; it holds no state.
 */
package com.veltetro.flashchat.app.game.model;

public class GameComponent {

    public GameComponent() {

    }
}
