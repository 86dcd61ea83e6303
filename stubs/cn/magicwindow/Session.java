package cn.magicwindow;

import android.content.Context;

/**
 * Stand-in for MagicWindow's Session (its usage analytics): nothing is reported; it keeps whether
 * automatic sessions were turned on.
 */
public class Session {

    private static boolean autoSession;

    public static void setAutoSession(Context context) {
        autoSession = true;
    }
}
