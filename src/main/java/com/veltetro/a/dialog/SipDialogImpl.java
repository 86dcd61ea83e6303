/*
 * Holds one dialog's identity and state, and decides whether a message belongs to it. The role and
 * INVITE transaction are fixed when the object is built. The Call-ID, tags and state are filled in
 * later through setters, and a tag that is still null matches any value. The two matching methods
 * differ only in which of the dialog's tags is compared with From and which with To. toString
 * renders the identifiers with readable role and state names.
 */
package com.veltetro.a.dialog;

import com.veltetro.a.sip.SipMessage;
import com.veltetro.a.sip.SipRequest;
import com.veltetro.a.sip.SipResponse;
import com.veltetro.sip.transaction.Transaction;

public class SipDialogImpl implements SipDialog
{
    
    // 0 = caller, 1 = callee
    private int role;
    
    // 0 = init, 1 = early, 2 = confirmed
    private int state = 0;
    
    /**
     * Fixed at construction; no setter replaces it.
     */
    private Transaction inviteTransaction;
    
    private String callId;
    
    private String localTag;
    
    private String remoteTag;
    
    public SipDialogImpl(int role, Transaction inviteTransaction)
    {
        super();
        this.role = role;
        this.inviteTransaction = inviteTransaction;
    }
    
    @Override
    public int getRole()
    {
        return role;
    }
    
    @Override
    public int getState()
    {
        return state;
    }
    
    @Override
    public void setState(int state)
    {
        this.state = state;
    }
    
    @Override
    public Transaction getInviteTransaction()
    {
        return inviteTransaction;
    }
    
    @Override
    public String getCallId()
    {
        return callId;
    }
    
    @Override
    public void setCallId(String callId)
    {
        this.callId = callId;
    }
    
    @Override
    public String getLocalTag()
    {
        return localTag;
    }
    
    @Override
    public void setLocalTag(String localTag)
    {
        this.localTag = localTag;
    }
    
    @Override
    public String getRemoteTag()
    {
        return remoteTag;
    }
    
    @Override
    public void setRemoteTag(String remoteTag)
    {
        this.remoteTag = remoteTag;
    }
    
    @Override
    public boolean matchesRequest(SipMessage request)
    {
        boolean match = false;
        String callId = null;
        String fromTag = null;
        String toTag = null;
        // Both message types are read the same way. Any other SipMessage leaves callId null, so
        // the method returns false.
        if (request instanceof SipRequest)
        {
            SipRequest req = (SipRequest) request;
            callId = req.getCallId().getCallIdValue();
            fromTag = req.getFrom().getTag();
            toTag = req.getTo().getTag();
        }
        else if (request instanceof SipResponse)
        {
            SipResponse resp = (SipResponse) request;
            callId = resp.getCallId().getCallIdValue();
            fromTag = resp.getFrom().getTag();
            toTag = resp.getTo().getTag();
        }
        
        // Matches a message sent from this side: the local tag must equal the From tag and the
        // remote tag the To tag, while a null dialog tag accepts anything. Example: callId
        // "abc@host", localTag "a", remoteTag null; a message with Call-ID "abc@host" and From tag
        // "a" matches whatever its To tag is.
        if (callId == null || !callId.equals(this.callId))
        {
            match = false;
        }
        else if (localTag != null && !localTag.equals(fromTag))
        {
            match = false;
        }
        else if (remoteTag != null && !remoteTag.equals(toTag))
        {
            match = false;
        }
        else
        {
            match = true;
        }
        return match;
    }
    
    @Override
    public boolean matchesResponse(SipMessage response)
    {
        boolean match = false;
        String callId = null;
        String fromTag = null;
        String toTag = null;
        if (response instanceof SipRequest)
        {
            SipRequest request = (SipRequest) response;
            callId = request.getCallId().getCallIdValue();
            toTag = request.getTo().getTag();
            fromTag = request.getFrom().getTag();
        }
        else if (response instanceof SipResponse)
        {
            SipResponse resp = (SipResponse) response;
            callId = resp.getCallId().getCallIdValue();
            toTag = resp.getTo().getTag();
            fromTag = resp.getFrom().getTag();
        }
        
        // Mirror of matchesRequest for messages from the peer: the local tag is compared with To
        // and the remote tag with From. A reply that carries this side's tag in To therefore
        // matches.
        if (callId == null || !callId.equals(this.callId))
        {
            match = false;
        }
        else if (localTag != null && !localTag.equals(toTag))
        {
            match = false;
        }
        else if (remoteTag != null && !remoteTag.equals(fromTag))
        {
            match = false;
        }
        else
        {
            match = true;
        }
        return match;
    }
    
    @Override
    public String toString()
    {
        // Produces, for example, (abc@host,a,,CALLER,EARLY) for a caller in state 1 with no remote
        // tag. A null callId prints as null, while null tags leave their field empty.
        StringBuilder sb = new StringBuilder();
        sb.append('(');
        sb.append(callId);
        sb.append(',');
        if (localTag != null)
        {
            sb.append(localTag);
        }
        sb.append(',');
        if (remoteTag != null)
        {
            sb.append(remoteTag);
        }
        sb.append(',');
        if (role == 0)
        {
            sb.append("CALLER");
        }
        else if (role == 1)
        {
            sb.append("CALLEE");
        }
        else
        {
            sb.append("UnkownState");
        }
        sb.append(',');
        if (state == 0)
        {
            sb.append("INIT");
        }
        else if (state == 1)
        {
            sb.append("EARLY");
        }
        else if (state == 2)
        {
            sb.append("CONFIRMED");
        }
        else
        {
            sb.append("UnkownState");
        }
        sb.append(')');
        return sb.toString();
    }
    
}
