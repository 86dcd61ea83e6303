/*
 * Client side of a transaction: started once, then fed matching responses.
 */
package com.veltetro.sip.transaction;

import com.veltetro.a.sip.SipResponse;

public interface ClientTransaction extends Transaction {

    public void start();

    void onResponse(SipResponse response);

}
