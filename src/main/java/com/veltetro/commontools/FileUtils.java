/*
 * Helpers for the app's files: a v_res folder in internal storage with four subfolders, plus a
 * screen_cap folder in the external cache. Each directory getter creates its folder on demand, and
 * subfolder getters go through getVResDir so the parent exists first. Asset copying, text reading
 * and recursive deletion report problems through printed stack traces, log lines or a boolean
 * rather than exceptions, and release streams via closeQuietly.
 */
package com.veltetro.commontools;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * Null is ignored and any Throwable from close is printed, so finally blocks can pass streams
     * that were never opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * An existing destination is deleted first, otherwise its parent folders are created; the
     * asset is then copied in 4096-byte chunks. Returns true only when the whole copy finished,
     * and false on any failure, possibly leaving a partial file.
     */
    public static boolean copyAssetToFile(Context context, String src, String des) {
        AssetManager assetManager = context.getAssets();
        File desFile = new File(des);
        if (!desFile.exists()) {
            File parent = desFile.getParentFile();
            parent.mkdirs();
        } else {
            desFile.delete();
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = assetManager.open(src);
            out = new FileOutputStream(desFile);
            byte[] buff = new byte[4096];
            int len = 0;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return false;
    }

    public static File getVResDir(Context context) {
        final File dir = new File(context.getFilesDir(), "v_res");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getGiftDir(Context context) {
        final File dir = new File(getVResDir(context), "gift");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getEmojiDir(Context context) {
        final File dir = new File(getVResDir(context), "emoji");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getSenseTimeStickersDir(Context context) {
        final File dir = new File(getVResDir(context), "SenseTimeStickers");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getStickersDir(Context context) {
        final File dir = new File(getVResDir(context), "stickers");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean clearStickers(Context context) {
        // getStickersDir creates the folder first, so this usually reaches deleteRecursively,
        // which removes the stickers folder itself along with its contents.
        File file = getStickersDir(context);
        if (!file.exists()) {
            return true;
        }
        return deleteRecursively(file);
    }

    public static String readFileToString(String filepath) {
        // Every line, including the last, gets "\n" appended, so text lacking a final newline
        // gains one. A directory, missing file or read error yields the text gathered so far (""
        // if none) with a log line.
        String result = "";
        File file = new File(filepath);
        if (file.isDirectory()) {
            Logger.log("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                if (instream != null) {
                    InputStreamReader inputreader
                            = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    //分行读取
                    while ((line = buffreader.readLine()) != null) {
                        result += line + "\n";
                    }
                    instream.close();//关闭输入流
                }
            } catch (FileNotFoundException e) {
                Logger.log("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Logger.log("TestFile", e.getMessage());
            }
        }
        return result;
    }

    public static boolean deleteRecursively(File dir) {
        // Depth-first: children go before their directory, and the first failed deletion stops the
        // walk and returns false, leaving later siblings and the parent in place. A plain file is
        // simply deleted.
        boolean success = true;
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children == null || children.length == 0) {
                success = true;
            } else {
                for (File child : children) {
                    success = deleteRecursively(child);
                    if (!success) {
                        break;
                    }
                }
            }
        }
        if (success) {
            success = dir.delete();
        }
        return success;
    }

    public static File getScreenCapDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        File screenCapDir = new File(cacheDir, "screen_cap");
        if (!screenCapDir.exists()) {
            screenCapDir.mkdirs();
        }
        return screenCapDir;
    }
}
