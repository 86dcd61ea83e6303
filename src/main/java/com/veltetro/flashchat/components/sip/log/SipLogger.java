/*
 * Adapts the SIP library's logging interface to the app's logging, tagging each line with the name
 * passed to setName.
 */
package com.veltetro.flashchat.components.sip.log;

import com.veltetro.a.log.Logger;

public class SipLogger implements Logger {

    /**
     * Read once when the class loads, so later changes to the app-wide flag are not seen here. The
     * same value answers both isTraceEnabled and isDebugEnabled.
     */
    public static boolean debugEnabled = com.veltetro.commontools.Logger.debugEnabled;

    private String tag;

    public SipLogger() {
    }

    @Override
    public void setName(String name) {
        this.tag = name;
    }

    @Override
    public void logDebug(String message) {
        com.veltetro.commontools.Logger.debug(tag, message);
    }

    @Override
    public void logInfo(String message) {
        // Info goes straight to android.util.Log, while the other levels go through the app
        // logger.
        android.util.Log.i(tag, message);
    }

    @Override
    public void logWarn(String message) {
        com.veltetro.commontools.Logger.warn(tag, message);
    }

    @Override
    public void logError(String message, Throwable throwable) {
        com.veltetro.commontools.Logger.error(tag, message, throwable);
    }

    @Override
    public void logFatal(String message) {
        com.veltetro.commontools.Logger.error(tag, message);
    }

    @Override
    public boolean isTraceEnabled() {
        return debugEnabled;
    }

    @Override
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

}
