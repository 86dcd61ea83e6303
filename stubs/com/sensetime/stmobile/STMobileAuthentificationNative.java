package com.sensetime.stmobile;

import android.content.Context;

/**
 * Stand-in for SenseTime STMobile's licence check (STMobileAuthentificationNative). It accepts no
 * licence: every activation is refused.
 */
public class STMobileAuthentificationNative {

    public static int generateActiveCodeFromBuffer(Context context, String licenseBuffer, int licenseSize) {
        return STMobileHumanActionNative.ST_E_INVALID_AUTH;
    }
}
