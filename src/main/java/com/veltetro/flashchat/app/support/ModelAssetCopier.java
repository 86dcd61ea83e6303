/*
 * Copies bundled asset files, such as the face model files, into the app's external files
 * directory and computes where they land. getModelPath maps an asset name to a path under that
 * directory. copyAssetToFile uses it, creates parent folders and streams the asset out, skipping
 * the copy when the target already exists.
 */
package com.veltetro.flashchat.app.support;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ModelAssetCopier {

    /**
     * Returns false when there is no external directory or the copy fails; a destination that
     * already exists returns true without copying.
     */
    public static boolean copyAssetToFile(Context context, String assetName) {
        boolean ret = true;
        String destPath = getModelPath(context, assetName);
        if (destPath == null) {
            return false;
        }

        File dest = new File(destPath);
        if (!dest.exists()) {
            try {
                File parent = dest.getParentFile();
                if (parent != null) {
                    // Locks on the interned path string, so concurrent callers for the same folder
                    // take turns at the existence check and mkdirs.
                    synchronized (parent.getAbsolutePath().intern()) {
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                    }
                }
                dest.createNewFile();
                InputStream is = context.getApplicationContext().getAssets().open(assetName);
                if (is == null) {
                    AppLog.error("copyMode", "the src is not existed");
                    return false;
                }
                OutputStream os = null;
                try {
                    os = new FileOutputStream(dest);
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } finally {
                        is.close();
                    }
                }
            } catch (IOException e) {
                // On any I/O error the destination is deleted, so the existence check above does
                // not count the broken file as copied on the next call.
                dest.delete();
                return false;
            }
        }
        return ret;
    }

    public static String getModelPath(Context context, String assetName) {
        // getExternalFilesDir can return null when shared storage is unavailable; null is passed
        // back and copyAssetToFile reports failure.
        File fileDir = context.getApplicationContext().getExternalFilesDir(null);
        if (fileDir != null) {
            return fileDir.getAbsolutePath() + File.separator + assetName;
        }
        return null;
    }

    public static void copyFaceModels(Context context) {
        copyAssetToFile(context, "senseme/model/face_track_3.3.0.model");
        copyAssetToFile(context, "senseme/model/face_attribute_1.0.1.model");
    }

    public static String getFaceTrackModelPath(Context context) {
        return getModelPath(context, "senseme/model/face_track_3.3.0.model");
    }

}
