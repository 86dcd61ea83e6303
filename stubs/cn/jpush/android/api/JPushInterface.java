package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for JPush (push notifications). No push service runs; init registers the device as
 * the service would, with a registration id worked out from the app and the device's ANDROID_ID
 * (empty before init). It keeps the settings and state the app gives it (alias, stopped or not,
 * notification limit).
 */
public class JPushInterface {

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean stopped;
    private static int latestNotificationNumber = 5;
    private static String alias;
    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        registrationId = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + androidId).getBytes())
                .toString().replace("-", "").substring(0, 19);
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
        return registrationId;
    }
}
