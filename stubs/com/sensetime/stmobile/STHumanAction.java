package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STMobile106;
import com.sensetime.stmobile.model.STMobileFaceInfo;

/**
 * Stand-in for SenseTime STMobile's STHumanAction: the result of one detection, the faces found.
 */
public class STHumanAction {
    public int faceCount;
    public STMobileFaceInfo[] faces;

    public STMobile106[] getMobileFaces() {
        if (faceCount <= 0 || faces == null) {
            return null;
        }
        STMobile106[] result = new STMobile106[faceCount];
        for (int i = 0; i < faceCount; i++) {
            result[i] = faces[i].face;
        }
        return result;
    }
}
