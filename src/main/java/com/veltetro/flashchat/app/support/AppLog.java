/*
 * Thin wrappers over android.util.Log that format the message with String.format and log it only
 * when enabled; otherwise they return 0 without formatting. Enabling depends on one static flag,
 * not on tag or level.
 */
package com.veltetro.flashchat.app.support;

import android.util.Log;

import java.util.regex.Pattern;

public class AppLog {

    private static final Pattern gmtOffsetPattern = Pattern.compile(("GMT([-+]\\d{4})$"));

    static private Boolean loggingEnabledCache = null;
    static private boolean loggingEnabled = false;

    public static boolean isLoggable(String tag, int level) {
        return loggingEnabled;
    }

    public static int info(String tag, String e, Object... args) {
        if (isLoggable(tag, Log.INFO)) {
            return Log.i(tag, String.format(e, args));
        }
        return 0;
    }

    public static int error(String tag, String e, Object... args) {
        if (isLoggable(tag, Log.ERROR)) {
            return Log.e(tag, String.format(e, args));
        }
        return 0;
    }
}
