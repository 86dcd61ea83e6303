/*
 * Supplies a device identifier that stays stable, cached through AppPreferences. getDeviceId tries
 * the stored value first, then the telephony device id, then the ANDROID_ID setting and finally a
 * random UUID. It stores the first valid value, so later calls return the cached one directly. An
 * id is valid when it is non-empty and not made only of '0' characters.
 */
package com.veltetro.flashchat.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veltetro.flashchat.app.AppPreferences;

import java.util.UUID;

/**
 * 获取device id
 */
public final class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String deviceId = AppPreferences.getDeviceId();
        if (!isValidId(deviceId)) {
            // Reached only when nothing valid is stored. Any exception, such as a missing
            // phone-state permission, yields "", which then fails the validity check.
            deviceId = getImei(context);
            if (isValidId(deviceId)) {
                saveDeviceId(deviceId);
            } else {
                deviceId = getAndroidId(context);
                if (isValidId(deviceId)) {
                    saveDeviceId(deviceId);
                }else {
                    // The random fallback is stored as well; without that, each call would produce
                    // a different id.
                    deviceId = UUID.randomUUID().toString();
                    saveDeviceId(deviceId);
                }
            }
        }
        return deviceId;
    }

    private static void saveDeviceId(String deviceId) {
        AppPreferences.setDeviceId(deviceId);
    }

    public static String getImei(Context context){
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing manager and a null device id both end as "".
            imei = (tm != null) ? tm.getDeviceId() : "";
            if (TextUtils.isEmpty(imei)){
                imei = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getAndroidId(Context context){
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)){
                androidId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static boolean isValidId(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return false;
        // For example "0000" is rejected and "0001" is accepted.
        boolean isZero = true;
        for (int i = 0; i < deviceId.length(); i++) {
            if (deviceId.charAt(i) != '0') {
                isZero = false;
                break;
            }
        }
        return !isZero;
    }
}
