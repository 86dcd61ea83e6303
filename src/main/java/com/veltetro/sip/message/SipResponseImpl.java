package com.veltetro.sip.message;

import com.veltetro.a.sip.SipResponse;

import java.util.HashMap;
import java.util.Map;

public class SipResponseImpl extends AbstractSipMessage implements SipResponse {
    private       int                 statusCode;
    /**
     * Each instance has its own phrase table, filled by the initializer block below.
     */
    private final Map<Integer, String> reasonPhrases = new HashMap<>();

    {
        // Informational 1xx
        // 180 Ringing
        reasonPhrases.put(180, "Ringing");
        // Successful 2xx
        // 200 OK
        reasonPhrases.put(200, "OK");
        // Request Failure 4xx
        // 403 Forbidden
        reasonPhrases.put(403, "Forbidden");
        // 486 Busy here
        reasonPhrases.put(486, "Busy here");
        // 487 Request Terminated
        reasonPhrases.put(487, "Request Terminated");
    }

    /**
     * @return the statusCode
     */
    @Override
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * @param statusCode the statusCode to set
     */
    @Override
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // Only codes in the table get a phrase. Any other code prints "null", e.g. "SIP/2.0 100
        // null".
        String statusLine = "SIP/2.0 " + statusCode + ' ' + reasonPhrases.get(statusCode) + "\r\n";
        return statusLine + super.toString();
    }
}
