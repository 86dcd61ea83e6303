package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Crashlytics (crash reporting kit for Fabric). No report is sent; it keeps the keys
 * and the user that would go with one.
 */
public class Crashlytics extends Kit {

    private static final Map<String, String> keys = new HashMap<>();
    private static String userIdentifier;
    private static String userName;

    public static synchronized void setBool(String key, boolean value) {
        keys.put(key, Boolean.toString(value));
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }
}
