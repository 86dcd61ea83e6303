package com.sensetime.stmobile.model;

/**
 * Stand-in for SenseTime STMobile's STMobile106: one detected face with its 106 landmarks and its
 * head pose.
 */
public class STMobile106 {
    private STPoint[] points_array = new STPoint[106];
    private float yaw;
    private float pitch;
    private float roll;

    public STPoint[] getPoints_array() {
        return points_array;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }
}
