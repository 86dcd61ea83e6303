/*
 * Common view of a SIP request or response: Call-ID, CSeq, From, To and Via headers with getters
 * and setters, an SDP body, and Max-Forwards and Content-Type values that can only be set.
 */
package com.veltetro.a.sip;

import com.veltetro.sip.header.CSeqHeader;
import com.veltetro.sip.header.CallIdHeader;
import com.veltetro.sip.header.FromHeader;
import com.veltetro.sip.header.ToHeader;
import com.veltetro.sip.header.ViaHeader;
import com.veltetro.sip.header.sdp.SdpBody;

/**
 * Sip Request or Response.
 */
public interface SipMessage
{
    public String getMethod();
    
    public CallIdHeader getCallId();
    
    public CSeqHeader getCSeq();
    
    public FromHeader getFrom();
    
    public ToHeader getTo();
    
    public ViaHeader getVia();
    
    public SdpBody getBody();
    
    public void setBody(SdpBody body);
    
    public void setCallId(CallIdHeader callId);
    
    public void setCSeq(CSeqHeader cSeq);
    
    public void setFrom(FromHeader from);
    
    public void setTo(ToHeader to);
    
    public void setVia(ViaHeader via);
    
    /**
     * SipMessageFactory sets 10 on the requests it builds and the parsed value on received
     * messages.
     */
    public void setMaxForwards(int maxForwards);
    
    public void setContentType(String contentType);
}
