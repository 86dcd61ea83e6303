/*
 * Holds a pair of float coordinates that are fixed in the constructor and read through the two
 * getters.
 */
package com.veltetro.flashchat.app.game.model;

public class Point2D extends GameComponent {
    private float x;
    private float y;
    private int index = -1;

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
        index = this.index;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
