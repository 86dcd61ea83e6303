/*
 * Sends every log call to Android's Log through a few level methods, and the one-argument forms
 * fill in the tag "flashchat". The aliases only pick a tag and forward, so the debugEnabled check
 * sits in debug, trace, info and warn alone. A change made through setDebugEnabled applies to
 * every call after it.
 */
package com.veltetro.commontools;

import android.util.Log;

/**
 * The app's log: debug, info and warn lines are written only while debugEnabled is set; errors
 * always are.
 */
public class Logger {

    private static final String TAG = "flashchat";

    /**
     * Public and static, so callers can set it directly as well as through setDebugEnabled. It
     * starts false, which keeps all non-error output off until it is switched on.
     */
    public static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logMessage(String msg) {
        debug(TAG, msg);
    }

    public static void logDebug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            // String.valueOf turns a null message into the text "null", so a string is always
            // passed.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void trace(String tag, String msg) {
        if (debugEnabled) {
            // Writes at verbose level, under the same check as debug.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        info(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /**
     * Errors skip the debugEnabled check, so they are written even while the flag is false.
     */
    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
