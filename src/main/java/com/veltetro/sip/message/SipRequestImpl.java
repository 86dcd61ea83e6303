/*
 * Serializes a request by putting a start line of method, To header URI and SIP/2.0 before the
 * shared headers.
 */
package com.veltetro.sip.message;

import com.veltetro.a.sip.SipRequest;

public class SipRequestImpl extends AbstractSipMessage implements SipRequest {

    public SipRequestImpl(String method) {
        this.method = method;
    }

    @Override
    public String toString() {
        String requestLine = getMethod() + ' ' + getTo().getUri() + " SIP/2.0" + "\r\n";
        return requestLine + super.toString();
    }
}
