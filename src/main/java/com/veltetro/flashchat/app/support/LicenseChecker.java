/*
 * check reads the licence asset into a UTF-8 string with readLicense. It passes that text and its
 * length to the SDK and returns true only when the SDK returns 0. Each failure is logged before
 * false is returned.
 */
package com.veltetro.flashchat.app.support;

import android.content.Context;

import com.sensetime.stmobile.STMobileAuthentificationNative;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks the SenseTime beauty licence: the licence file is read from the assets and handed to the
 * SDK to activate. Without the file, or when the SDK refuses it, the check fails.
 */
public class LicenseChecker {

    private static final String LICENSE_ASSET = "senseme/SenseME.lic";

    public static boolean check(Context context) {
        String license = readLicense(context);
        // An empty file is rejected the same as a missing one, with the same "not found" log.
        if (license == null || license.isEmpty()) {
            AppLog.error("LicenseChecker", "licence file %s not found", LICENSE_ASSET);
            return false;
        }
        // The length passed is the string's character count, not the file's byte count.
        int result = STMobileAuthentificationNative.generateActiveCodeFromBuffer(
                context, license, license.length());
        if (result != 0) {
            AppLog.error("LicenseChecker", "licence refused: %d", result);
            return false;
        }
        return true;
    }

    private static String readLicense(Context context) {
        InputStream is = null;
        try {
            is = context.getApplicationContext().getAssets().open(LICENSE_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Copies in 4096-byte chunks and stops when read returns zero or less.
            while ((length = is.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any read failure, including a missing asset, yields null, which check reports as not
            // found.
            return null;
        } finally {
            // The stream is closed on every path. A failure to close does not change the result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
