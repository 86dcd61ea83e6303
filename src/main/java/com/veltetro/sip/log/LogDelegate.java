package com.veltetro.sip.log;

import com.veltetro.sip.transport.Transport;

import java.util.Map;

/**
 * The info and warn overloads take an extra string map alongside the message. error takes the
 * message only.
 */
public interface LogDelegate {

    Transport getConfig();
    public void setCallback(LogCallback callback);

    public void info(String msg);
    public void info(String msg, Map<String, String> extra);

    public void flush();
    public void warn(String msg);
    public void warn(String msg, Map<String, String> extra);
    public void error(String msg);
    /**
     * The code variants carry an int level next to the message, and the mapped variants carry a
     * string map.
     */
    public interface LogCallback {
        public void onMessage(String message);
        public void onMappedMessage(String message, Map<String, String> info);
        public void onCodeMessage(String message, int level);
        public void onCodeWarning(String message, int level);
        public void onWarning(String message, Map<String, String> info);
        public void onError(String message, Map<String, String> info);
    }
}
