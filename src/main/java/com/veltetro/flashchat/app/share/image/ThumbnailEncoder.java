package com.veltetro.flashchat.app.share.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Small bitmaps for share thumbnails and GIF frames.
 */
public class ThumbnailEncoder {

    /**
     * PNG bytes of the bitmap, as share SDKs take for thumbData. The bitmap is recycled afterwards
     * when asked to.
     */
    public static byte[] encode(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A copy of the bitmap scaled by the given factor, or null when there is nothing to scale.
     */
    public static Bitmap createThumbnail(Bitmap bitmap, float scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
