/*
 * Shared base for the transaction state machines: it holds the request, the Via branch that
 * identifies the transaction, an integer state and the timer base values, and it implements
 * matching and listener callbacks. Subclasses set the branch in their constructors and move the
 * state through the codes that stateName maps, from -1 before the first event to 5 once finished.
 * Listener calls go through the notifyListener overloads. These skip a missing listener and
 * swallow anything it throws, so a failing callback cannot unwind a state change that was already
 * made.
 */
package com.veltetro.sip.transaction2;

import com.veltetro.a.log.Logger;
import com.veltetro.a.log.LoggerFactory;
import com.veltetro.a.sip.SipMessage;
import com.veltetro.a.sip.SipRequest;
import com.veltetro.a.sip.SipResponse;
import com.veltetro.sip.transaction.Transaction;
import com.veltetro.sip.transport.Transport;

import java.util.concurrent.ScheduledExecutorService;

public abstract class AbstractTransaction implements Transaction {

    private static Logger LOG = LoggerFactory.getLogger("BaseTransaction");

    protected TransactionListener listener;

    protected String branch;
    /**
     * -1 means no event handled yet; 0 to 5 are the states named in stateName.
     */
    protected int state = -1;

    /**
     * Timer base values in milliseconds. Subclass field initialisers read them, which works
     * because superclass fields are assigned before subclass initialisers run.
     */
    protected long t1 = 2000;
    protected long t2 = 4000;
    protected long t4 = 5000;

    protected String source;
    /**
     * Subclasses pass this as the destination to Transport.send, while source appears only in
     * their log lines.
     */
    protected String id;
    protected Transport transport;
    protected SipRequest request;
    protected ScheduledExecutorService scheduler;

    public AbstractTransaction(String source, String id, Transport transport, SipRequest req, ScheduledExecutorService scheduler) {
        this.source = source;
        this.id = id;
        this.transport = transport;
        this.request = req;
        this.scheduler = scheduler;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * A request matches when its Via branch equals ours and its method is ours or ACK, so an ACK
     * reaches the INVITE transaction with the same branch. A response matches on CSeq method plus
     * Via branch. Any exception while reading headers is printed and counted as no match.
     */
    @Override
    public boolean matches(SipMessage message) {
        try {
            if (message instanceof SipRequest) {
                SipRequest req = (SipRequest) message;
                return req.getVia().getBranch().equals(this.branch)
                        && (getMethod().equals(req.getMethod()) || req.getMethod().equals("ACK"));
            } else if (message instanceof SipResponse) {
                SipResponse response = (SipResponse) message;
                return getMethod().equals(response.getCSeq().getMethod())
                        && response.getVia().getBranch().equals(this.branch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void reset() {
        this.listener = null;
    }

    @Override
    public void setListener(TransactionListener listener) {
        this.listener = listener;
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public String getBranch() {
        return branch;
    }

    @Override
    public SipRequest getRequest() {
        return this.request;
    }

    protected void notifyListener(Transaction transaction, SipRequest req) {
        if (this.listener != null) {
            try {
                this.listener.onRequest(transaction, req);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected void notifyListener(Transaction transaction, SipResponse response) {
        if (this.listener != null) {
            try {
                this.listener.onResponse(transaction, response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected void notifyListener(Transaction transaction, boolean timeout) {
        if (this.listener != null) {
            try {
                this.listener.onTerminated(transaction, timeout);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected String stateName(int state) {
        String stateName = "Unknown";

        switch (state) {
            case 0:
                stateName = "Calling";
                break;
            case 1:
                stateName = "Trying";
                break;
            case 2:
                stateName = "Proceeding";
                break;
            case 3:
                stateName = "Completed";
                break;
            case 4:
                stateName = "Confirmed";
                break;
            case 5:
                stateName = "Terminated";
                break;
        }

        return stateName;
    }

}
