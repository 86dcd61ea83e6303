/*
 * Gives the app's storage directory paths, using settings from assets/config.properties that are
 * read once when the class is first used. The properties choose whether the root lives in the
 * app's private storage or on external storage, and set the relative root, HTTP cache and picture
 * path segments. getRootDir picks the base location, creates the directory and returns it with a
 * trailing separator. getHttpCacheDir builds on that result and creates its own subdirectory.
 * Creation errors are printed, not thrown, so a returned path may not exist.
 */
package com.veltetro.flashchat.app;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class StoragePaths {
    /**
     * This initial value is replaced in the static block: the flag becomes true only when
     * app.root.folder.location is exactly "APP".
     */
    private static boolean rootInAppFolder = true;
    public static String rootPath = null;
    public static String httpCachePath = null;
    public static String picPath = null;

    static {
        // The static block needs FCApplication's app context to be available already. A missing or
        // unreadable file throws a RuntimeException, which Java surfaces as an
        // ExceptionInInitializerError, so the class cannot be used afterwards.
        try (InputStream in = FCApplication.getAppContext().getResources().getAssets().open("config.properties")) {
            Properties properties = new Properties();
            properties.load(in);

            // If the property is missing, TextUtils.equals sees null and returns false, so
            // external storage is allowed.
            rootInAppFolder = TextUtils.equals("APP", properties.getProperty("app.root.folder.location"));
            rootPath = properties.getProperty("app.root.path");
            httpCachePath = properties.getProperty("app.http.cache.path");
            picPath= properties.getProperty("app.pic.path");
        } catch (IOException e) {
            throw new RuntimeException("config.properties error please check ~/assets/config.properties", e);
        }
    }

    public static String getAppPackageName() {
        return FCApplication.getAppContext().getPackageName();
    }

    public static String getRootDir(Context context) {
        String dirPath;
        if (StoragePaths.isExternalStorageMounted()) {
            // No separator is inserted between the two parts, so rootPath supplies its own. For
            // example, "/flashchat" gives "<external storage>/flashchat".
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + rootPath;
        } else {
            // Context.getDir creates the private directory if needed. Android names it with an
            // "app_" prefix, so the path ends in "app_root".
            dirPath = context.getDir("root", Context.MODE_PRIVATE).getAbsolutePath();
        }
        try {
            createDirectory(dirPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The trailing separator lets callers append a name directly, as getHttpCacheDir does with
        // httpCachePath.
        return dirPath + File.separator;
    }

    public static String getHttpCacheDir(Context context){
        // For example, a root of ".../flashchat/" plus "cache" gives ".../flashchat/cache". Unlike
        // getRootDir, this result has no trailing separator.
        String dirPath = getRootDir(context) + httpCachePath;

        try {
            createDirectory(dirPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dirPath;
    }

    public static boolean isExternalStorageMounted() {
        boolean isMounted = false;
        // When the root is set to the app folder, the storage state is never checked. getRootDir
        // then always uses the private directory.
        if (!StoragePaths.rootInAppFolder) {
            try {
                isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            } catch (Exception e) {
                // treated as not mounted
            }
        }
        return isMounted;
    }

    public static void createDirectory(String dir) throws IOException {
        File dir_file = new File(dir);
        // mkdirs also creates any missing parent directories. Its boolean result is not checked.
        if (!dir_file.exists() || !dir_file.isDirectory()) {
            dir_file.mkdirs();
        }
    }
}
