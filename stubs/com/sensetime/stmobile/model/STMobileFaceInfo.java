package com.sensetime.stmobile.model;

/**
 * Stand-in for SenseTime STMobile's STMobileFaceInfo: a detected face and the actions seen on it.
 */
public class STMobileFaceInfo {
    public STMobile106 face;
    public int face_action;
}
