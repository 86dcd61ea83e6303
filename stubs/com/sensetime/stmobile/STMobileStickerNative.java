package com.sensetime.stmobile;

/**
 * Stand-in for SenseTime STMobile's sticker renderer (STMobileStickerNative). Without a licence
 * every instance is refused and nothing is drawn.
 */
public class STMobileStickerNative {

    public int createInstance(String zipPath) {
        return STMobileHumanActionNative.ST_E_INVALID_AUTH;
    }

    public int changeSticker(String path) {
        return STMobileHumanActionNative.ST_E_INVALID_AUTH;
    }

    public int getTriggerAction() {
        return 0;
    }

    public int processTexture(int textureIn, STHumanAction humanAction, int rotate, int imageWidth,
                              int imageHeight, boolean needsMirror, int textureOut) {
        return STMobileHumanActionNative.ST_E_INVALID_AUTH;
    }

    public void destroyInstance() {
    }
}
