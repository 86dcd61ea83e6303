/*
 * Exposes a native bitmap blur with a radius; the imgblur library loads at class initialization.
 */
package com.veltetro.commontools;

import android.graphics.Bitmap;

public class ImageBlur {

    static {
        System.loadLibrary("imgblur");
    }

    public static native void blurBitMap(Bitmap bitmap, int radius);

}
