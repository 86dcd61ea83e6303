/*
 * Writes bitmaps as PNG files under the app's external cache directory and reports the resulting
 * absolute path, or an error text, through a ResultCallback. Drawable resources are decoded and
 * written on a shared single background thread, while bitmaps passed in are written on the
 * caller's thread. Each reported outcome goes through notifyResult, which posts it to the main
 * looper, so callbacks run later on the UI thread rather than inside the save call.
 */
package com.veltetro.flashchat.app.share.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.veltetro.commontools.Logger;
import com.zenbetra.base.app.ChasingApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCache {

    /**
     * One worker thread is shared by all callers, so drawable saves run one after another in
     * submission order and never write the same file concurrently.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so results are delivered on the UI thread whichever thread produced
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResultCallback {
        /**
         * @param filePath 保存成功时，传递文件路径，否则传递 null
         * @param error 保存出错时，传递错误信息
         */
        void onResult(String filePath, String error);
    }

    /**
     * 将 Drawable 资源保存到缓存
     * @param drawableId 要获取的资源 id
     * @param callback 结果回调
     */
    public static void saveDrawableToCache(final int drawableId, final ResultCallback callback) {
        // Decoding and file I/O happen on the executor, so the method returns immediately.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = ChasingApplication.getAppContext();
                // decodeResource returns null when the resource is not a decodable bitmap, such as
                // an XML drawable, and the save then ends with an error.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
                if (bitmap == null) {
                    notifyResult(callback, null, "failed to decode bitmap");
                    return;
                }

                // The file is named after the resource id, e.g. id 42 goes to drawables_copy/42,
                // so saving the same drawable again replaces the earlier copy.
                File file = new File(ChasingApplication.getAppContext().getExternalCacheDir() + File.separator + "drawables_copy" + File.separator + drawableId);
                File parentDir = file.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                // Any earlier file with the same name is removed before the new stream opens.
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (FileNotFoundException e) {
                    Logger.error("veltetro", "", e);
                    notifyResult(callback, null, "FileNotFoundException: " + e.getMessage());
                    return;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Logger.error("veltetro", "", e);
                            notifyResult(callback, null, "IOException: " + e.getMessage());
                            return;
                        }
                    }
                }
                notifyResult(callback, file.getAbsolutePath(), null);
            }
        });
    }

    /**
     * 将 bitmap 保存到缓存文件
     * @param bitmap 位图
     * @param fileName 文件名称，为 null 时使用当前时间戳
     * @param callback 回调
     */
    public static void saveBitmapToCache(Bitmap bitmap, String fileName, ResultCallback callback) {
        // Unlike saveDrawableToCache this runs on the calling thread, yet the result is still
        // posted to the main thread; a null fileName yields a millisecond timestamp name, so two
        // calls in the same millisecond share one file and the later write wins.
        File file = new File(ChasingApplication.getAppContext().getExternalCacheDir() + File.separator + "bitmaps_cache" + File.separator +
                (fileName == null ? String.valueOf(System.currentTimeMillis()) : fileName));
        File parentDir = file.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            Logger.error("veltetro", "", e);
            notifyResult(callback, null, "FileNotFoundException: " + e.getMessage());
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.error("veltetro", "", e);
                    notifyResult(callback, null, "IOException: " + e.getMessage());
                    return;
                }
            }
        }
        notifyResult(callback, file.getAbsolutePath(), null);
    }

    /**
     * A null callback makes the save fire-and-forget; any Throwable thrown by the callback is
     * logged so it does not escape the posted Runnable on the main thread.
     */
    private static void notifyResult(final ResultCallback callback, final String path, final String error) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onResult(path, error);
                    } catch (Throwable t) {
                        Logger.error("veltetro", "", t);
                    }
                }
            });
        }
    }
}
