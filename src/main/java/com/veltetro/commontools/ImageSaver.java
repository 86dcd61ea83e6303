/*
 * Saves a bitmap as a PNG file or copies one file to another off the calling thread, then reports
 * the outcome to a callback on the main thread. Both saveBitmap and copyFile submit their work to
 * one shared background executor. Each creates missing parent folders, deletes any existing target
 * and then writes it. Every path ends in notifyResult, which posts exactly one result to the main
 * looper: an absolute path on success, or an error text on failure.
 */
package com.veltetro.commontools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSaver {

    /**
     * A single worker thread runs all saves and copies one at a time in submission order, so two
     * jobs never write concurrently.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper, so every ResultCallback runs on the UI thread whichever thread
     * started the job.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResultCallback {
        /**
         * Exactly one of the two arguments is non-null: fullName on success, errorInfo on failure.
         */
        void onResult(String fullName, String errorInfo);
    }

    public static void saveBitmap(final Bitmap bitmap, final String path, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    File file = new File(path);
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // An existing file at the path is removed first, so the PNG replaces it rather
                    // than being written over old content.
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fos = null;
                    boolean compressed = false;
                    try {
                        fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 100 has no effect; compress
                        // returns false if encoding fails.
                        compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (FileNotFoundException e) {
                        Logger.error("sampleapp", "", e);
                        notifyResult(callback, null, "FileNotFoundException: " + e.getMessage());
                        return;
                    }finally {
                        // Runs after the catch as well; there fos is still null, so only the one
                        // FileNotFoundException result is posted.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                Logger.error("sampleapp", "", e);
                                // A failed close is reported as an error even when compression
                                // succeeded, and the return skips the success callback.
                                notifyResult(callback, null, "IOException: " + e.getMessage());
                                return;
                            }
                        }
                    }

                    // Checked only after the stream is closed, so a false compress result still
                    // reaches the callback as an error.
                    if (!compressed) {
                        notifyResult(callback, null, "bitmap compress failed");
                        return;
                    }

                    notifyResult(callback, file.getAbsolutePath(), null);

                } else {
                    notifyResult(callback, null, "bitmap is null");
                }
            }
        });
    }

    private static void notifyResult(final ResultCallback callback, final String fullPath, final String errorInfo) {
        // A null callback means the job runs without any notification.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any throwable from the callback is logged and swallowed so it cannot escape
                    // into the main looper.
                    try {
                        callback.onResult(fullPath, errorInfo);
                    } catch (Throwable t) {
                        Logger.error("sampleapp", "", t);
                    }
                }
            });
        }
    }

    public static void copyFile(final String source, final String target, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty source or target is rejected with the "path is null" message and
                // nothing is touched.
                if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(target)) {
                    File file = new File(target);
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fos = null;
                    FileInputStream fis = null;
                    try {
                        fos = new FileOutputStream(file);
                        // The target is opened and truncated before the source is opened, so a
                        // missing source leaves an empty target file behind.
                        fis = new FileInputStream(source);

                        byte[] buffer = new byte[4096];
                        int length;
                        // read returns -1 at end of file, which ends the loop; with a 4096-byte
                        // buffer, a 10000-byte file takes writes of 4096, 4096 and 1808.
                        while ((length = fis.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }

                        fos.flush();
                    } catch (Exception e) {
                        Logger.error("sampleapp", "", e);
                        notifyResult(callback, null, "Exception: " + e.getMessage());
                        return;
                    } finally {
                        // Both streams are closed on every path, including after an early return
                        // from the catch block.
                        FileUtils.closeQuietly(fos);
                        FileUtils.closeQuietly(fis);
                    }

                    notifyResult(callback, file.getAbsolutePath(), null);

                } else {
                    notifyResult(callback, null, "path is null");
                }
            }
        });
    }
}
