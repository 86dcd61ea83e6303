/*
 * Carries SIP requests and responses over the app's own SipHandler channel, addressing each one by
 * the user id parsed from the remote SIP URI.
 */
package com.veltetro.flashchat.components.sip.transport;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.components.rpc.api.SipHandler;
import com.veltetro.sip.transport.AbstractTransport;
import com.veltetro.a.sip.SipUtil;

public class SipTransport extends AbstractTransport {

    public SipTransport(String serverUri) {
        super(serverUri);
    }

    @Override
    public void sendRequest(String remoteUri, String req) {
        long uid = SipUtil.parseUserId(remoteUri);
        // Id 0 marks a URI that could not be parsed. The message is then dropped with only a
        // warning, and sendResponse does the same.
        if (uid != 0) {
            SipHandler.sendSipReq(uid, req, null);
        } else {
            Logger.warn("[Transport.sendRequest] Party ID parsing failed from SIP URI: " + remoteUri);
        }
    }

    @Override
    public void sendResponse(String remoteUri, String rsp) {
        long uid = SipUtil.parseUserId(remoteUri);
        if (uid != 0) {
            SipHandler.sendSipRsp(0, null, uid, rsp, null);
        } else {
            Logger.warn("[Transport.sendResponse] Party ID parsing failed from SIP URI: " + remoteUri);
        }
    }
}
