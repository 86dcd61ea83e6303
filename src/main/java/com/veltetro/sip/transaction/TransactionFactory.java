/*
 * Single shared factory that picks the transaction class for a request by its method. INVITE
 * requests get the INVITE client or server state machines, and every other method gets the
 * non-INVITE ones. All five arguments are passed unchanged to the chosen constructor.
 */
package com.veltetro.sip.transaction;

import com.veltetro.a.sip.SipRequest;
import com.veltetro.sip.transaction2.InviteClientTransaction;
import com.veltetro.sip.transaction2.InviteServerTransaction;
import com.veltetro.sip.transaction2.NonInviteClientTransaction;
import com.veltetro.sip.transaction2.NonInviteServerTransaction;
import com.veltetro.sip.transport.Transport;

import java.util.concurrent.ScheduledExecutorService;

public class TransactionFactory {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final TransactionFactory INSTANCE = new TransactionFactory();

    private TransactionFactory() {
    }

    public static TransactionFactory getInstance() {
        return INSTANCE;
    }

    public ClientTransaction createClientTransaction(String source, String id, Transport transport,
                                                     SipRequest req, ScheduledExecutorService scheduler) {
        // Exact, case-sensitive match: a lowercase "invite" or a null method takes the non-INVITE
        // branch.
        if ("INVITE".equals(req.getMethod())) {
            return new InviteClientTransaction(source, id, transport, req, scheduler);
        } else {
            return new NonInviteClientTransaction(source, id, transport, req, scheduler);
        }
    }

    public ServerTransaction createServerTransaction(String source, String id, Transport transport,
                                                     SipRequest req, ScheduledExecutorService scheduler) {
        if ("INVITE".equals(req.getMethod())) {
            return new InviteServerTransaction(source, id, transport, req, scheduler);
        } else {
            return new NonInviteServerTransaction(source, id, transport, req, scheduler);
        }
    }

}
