package com.veltetro.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads the filter images that the app keeps encrypted (assets under filter/ and some raw
 * resources). Those files are not shipped with this build and no decoder is included, so every load
 * fails: it returns null, as a missing file would, and the filters run without that texture.
 */
public class EncryptedImageLoader {

    public static Bitmap loadDecryptedBitmap(Context context, String assetPath) {
        return null;
    }

    public static Bitmap openDecryptedResource(Context context, int resId) {
        return null;
    }
}
