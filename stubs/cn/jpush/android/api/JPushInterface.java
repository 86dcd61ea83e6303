package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush (push notifications). No push service runs and the device never registers,
 * so the registration id stays empty; it keeps the settings and state the app gives it (alias,
 * stopped or not, notification limit).
 */
public class JPushInterface {

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean stopped;
    private static int latestNotificationNumber = 5;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static synchronized void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
