package com.sensetime.stmobile.model;

/**
 * Stand-in for SenseTime STMobile's STPoint: one face landmark.
 */
public class STPoint {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
