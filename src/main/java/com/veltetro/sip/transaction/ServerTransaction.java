/*
 * Server side of a transaction: receives matching requests and sends responses supplied by its
 * user.
 */
package com.veltetro.sip.transaction;

import com.veltetro.a.sip.SipRequest;
import com.veltetro.a.sip.SipResponse;

public interface ServerTransaction extends Transaction {

    public void onRequest(SipRequest request);

    public void sendResponse(SipResponse response);

}
