/*
 * Decodes and downsamples bitmaps in RGB_565, which uses 2 bytes per pixel and has no alpha.
 * scaleBitmap compresses the bitmap to JPEG at quality 80 into memory, reads only the bounds of
 * that data, derives an integer sample size from the longer side and the given limits, and then
 * decodes the same bytes again at that size.
 */
package com.veltetro.flashchat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veltetro.commontools.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 照片操作帮助类
 */
public class BitmapUtils {

    /**
     * Full-size decode with sample size 1. BitmapFactory returns null when the file cannot be
     * decoded.
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = 1;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 计算bitmap大小
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    public static Bitmap scaleBitmap(Bitmap scaleBitmap, float widthMax, float heightMax) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (scaleBitmap.getByteCount() / 1024 > 1024) {
            baos.reset();
        }
        scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int simpleRatio = 1;
        // The ratio comes from the longer side only, by integer division, e.g. width 3000 with
        // widthMax 1000 gives 3. When w == h the height decides the ratio.
        if (w > h && w > widthMax) {
            simpleRatio = (int) (options.outWidth / widthMax);
        } else if (w <= h && h > heightMax) {
            simpleRatio = (int) (options.outHeight / heightMax);
        }
        // A negative limit gives a negative ratio, so this falls back to no sampling.
        if (simpleRatio <= 0) {
            simpleRatio = 1;
        }
        // The decoder rounds inSampleSize down to a power of two, so a ratio of 3 decodes at half
        // size.
        options.inSampleSize = simpleRatio;
        // A fresh stream is needed because the bounds pass has already consumed the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, options);
        Logger.info("jdoe at sign simpleRatio"+getBitmapSize(bitmap));
        return bitmap;
    }
}
