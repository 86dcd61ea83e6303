/*
 * A SipMessage that also carries a numeric status code.
 */
package com.veltetro.a.sip;

public interface SipResponse extends SipMessage
{
    
    public int getStatusCode();
    
    public void setStatusCode(int stateCode);
}
