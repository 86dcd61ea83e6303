/*
 * Saves images under a "sampleapp" folder at the external storage root, naming each file with an
 * optional prefix and underscore followed by the current time in milliseconds. The PNG and GIF
 * paths hand the write to the commontools ImageSaver; in its callback they ask the media scanner
 * to index the new file and show a success or failure toast. The JPEG path instead writes
 * synchronously on the caller's thread and returns the path.
 */
package com.veltetro.flashchat.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
    public static void saveImage(final Context context, final Bitmap bitmap) {
        // A null prefix leaves the name as just the millisecond time and extension.
        saveImageNamed(context, bitmap, null);
    }

    public static void saveImageNamed(final Context context, final Bitmap bitmap, String prefix)
    {
        File downDir = Environment.getExternalStorageDirectory();

        File fileDir = new File(downDir, "sampleapp");

        // With prefix "chat" the name becomes chat_ followed by the millis and ".png"; the clock
        // value is what keeps successive saves apart.
        String fileName = (prefix != null? prefix + "_": "") + System.currentTimeMillis() + ".png";
        final File file = new File(fileDir, fileName);

        com.veltetro.commontools.ImageSaver.saveBitmap(bitmap, file.getAbsolutePath(), new com.veltetro.commontools.ImageSaver.ResultCallback() {
            @Override
            public void onResult(String filePath, String errMsg) {
                if (filePath != null) {
                    // Broadcasting the new file's URI lets the media scanner add it to the
                    // device's media store so galleries show it.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));
                    AppUtils.showToast(R.string.operate_sucess);
                } else {
                    AppUtils.showToast(R.string.operate_failure);
                }
            }
        });
    }

    public static String saveJpeg(Context context, final Bitmap bitmap, String prefix) {

        File downDir = Environment.getExternalStorageDirectory();

        File fileDir = new File(downDir, "sampleapp");

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        String fileName = (prefix != null? prefix + "_": "") + System.currentTimeMillis() + ".jpg";
        File file = new File(fileDir, fileName);


        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // Quality 80 on the 0 to 100 JPEG scale; compress writes straight into the file
            // stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.flush();
            stream.close();
            Logger.info("devuser at sign 已经保存"+ BitmapUtils.getBitmapSize(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The path is returned whether or not the write succeeded; failures are only printed
        // above.
        return file.getAbsolutePath();
    }

    public static void saveGif(final Context context, String filePath) {
        File downDir = Environment.getExternalStorageDirectory();

        File fileDir = new File(downDir, "sampleapp");

        // GIF copies always get the fixed "gif_" prefix instead of a caller-supplied one.
        String fileName = "gif_" + System.currentTimeMillis() + ".gif";
        final File file = new File(fileDir, fileName);

        com.veltetro.commontools.ImageSaver.copyFile(filePath, file.getAbsolutePath(), new com.veltetro.commontools.ImageSaver.ResultCallback() {
            @Override
            public void onResult(String filePath, String errMsg) {
                if (filePath != null) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));
                    AppUtils.showToast(R.string.operate_sucess);
                } else {
                    AppUtils.showToast(R.string.operate_failure);
                }
            }
        });
    }
}
