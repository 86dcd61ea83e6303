/*
 * Contract for one SIP dialog: its role, state, INVITE transaction and Call-ID/tag identity, plus
 * two tests that decide whether a given message belongs to the dialog.
 */
package com.veltetro.a.dialog;

import com.veltetro.a.sip.SipMessage;
import com.veltetro.sip.transaction.Transaction;

public interface SipDialog
{
    
    public int getRole();
    
    public int getState();
    
    public void setState(int state);
    
    public Transaction getInviteTransaction();
    
    public String getCallId();
    
    public void setCallId(String callId);
    
    public String getLocalTag();
    
    public void setLocalTag(String localTag);
    
    public String getRemoteTag();
    
    public void setRemoteTag(String remoteTag);
    
    public boolean matchesRequest(SipMessage request);
    
    public boolean matchesResponse(SipMessage response);
}
