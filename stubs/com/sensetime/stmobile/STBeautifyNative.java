package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STMobile106;

/**
 * Stand-in for SenseTime STMobile's beautifier (STBeautifyNative). Without a licence every
 * instance is refused and nothing is drawn.
 */
public class STBeautifyNative {

    public int createInstance(int width, int height) {
        return STMobileHumanActionNative.ST_E_INVALID_AUTH;
    }

    public int setParam(int type, float value) {
        return STMobileHumanActionNative.ST_E_INVALID_AUTH;
    }

    public int processTexture(int textureIn, int width, int height, STMobile106[] facesIn,
                              int textureOut, STMobile106[] facesOut) {
        return STMobileHumanActionNative.ST_E_INVALID_AUTH;
    }

    public void destroyBeautify() {
    }
}
