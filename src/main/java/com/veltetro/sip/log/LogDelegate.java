package com.veltetro.sip.log;

import com.veltetro.sip.transport.Transport;

import java.util.Map;

/**
 * The invite and answer overloads take an extra string map alongside the remote URI. hangUp takes
 * the URI only.
 */
public interface LogDelegate {

    Transport getTransport();
    public void setCallback(LogCallback callback);

    public void invite(String uri);
    public void invite(String uri, Map<String, String> extra);

    public void close();
    public void answer(String uri);
    public void answer(String uri, Map<String, String> extra);
    public void hangUp(String uri);
    /**
     * The failure and progress callbacks carry the status code next to the remote URI; answered,
     * incoming and confirmed calls carry the SDP as a string map.
     */
    public interface LogCallback {
        public void onHungUp(String uri);
        public void onCallAnswered(String uri, Map<String, String> info);
        public void onCallFailed(String uri, int code);
        public void onCallProgress(String uri, int code);
        public void onIncomingCall(String uri, Map<String, String> info);
        public void onCallConfirmed(String uri, Map<String, String> info);
    }
}
