package com.sina.weibo.sdk.utils;

/**
 * Stand-in for the Weibo SDK's LogUtil: the switch for the SDK's own logging.
 */
public class LogUtil {
    public static boolean sIsLogEnable = false;
}
