package com.sensetime.stmobile;

/**
 * Stand-in for SenseTime STMobile's face tracker (STMobileHumanActionNative). The SDK runs only
 * with a licence, and none is shipped: creating an instance is refused, so no detection happens.
 */
public class STMobileHumanActionNative {

    /** The SDK's answer to a call made without a valid licence. */
    static final int ST_E_INVALID_AUTH = -13;

    public int createInstance(String modelPath, int config) {
        return ST_E_INVALID_AUTH;
    }

    public int setParam(int type, float value) {
        return ST_E_INVALID_AUTH;
    }

    public STHumanAction humanActionDetect(byte[] imgData, int imageFormat, long detectConfig,
                                           int rotate, int imageWidth, int imageHeight) {
        return null;
    }

    public void destroyInstance() {
    }
}
