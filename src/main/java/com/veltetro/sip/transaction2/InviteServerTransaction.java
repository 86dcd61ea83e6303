/*
 * Server state machine for an incoming INVITE. The first request moves it from -1 to Proceeding
 * (2) and goes to the listener. The listener answers through sendResponse: a provisional response
 * keeps Proceeding, and a final response moves to Completed (3) and starts timer G for resending
 * it and timer H for giving up. An ACK in Completed moves to Confirmed (4) and starts timer I,
 * after which the transaction ends normally; timer H instead ends it with a timeout. Retransmitted
 * INVITEs are answered from the stored last response instead of reaching the listener again.
 */
package com.veltetro.sip.transaction2;

import com.veltetro.a.log.Logger;
import com.veltetro.a.log.LoggerFactory;
import com.veltetro.a.sip.SipRequest;
import com.veltetro.a.sip.SipResponse;
import com.veltetro.sip.transaction.ServerTransaction;
import com.veltetro.sip.transport.Transport;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class InviteServerTransaction extends AbstractTransaction implements ServerTransaction {

    private static Logger LOG = LoggerFactory.getLogger("InviteServerTransaction");

    private ScheduledFuture<?> timerGFuture;
    private ScheduledFuture<?> timerHFuture;
    private ScheduledFuture<?> timerIFuture;

    /**
     * Last response sent, provisional or final; reused for every retransmission.
     */
    private SipResponse response;

    /**
     * Starts at t1 (2000 ms); TimerGTask doubles it, up to t2 (4000 ms).
     */
    private long timerGInterval = t1;
    private long timerHInterval = 32000;
    /**
     * t4, 5000 ms: how long Confirmed lasts before the transaction ends.
     */
    private long timerIInterval = t4;

    public InviteServerTransaction(String source, String id, Transport transport,
                                   SipRequest req, ScheduledExecutorService scheduler) {
        super(source, id, transport, req, scheduler);

        // Takes the branch from the incoming Via, so matches ties retransmissions and the ACK to
        // this transaction.
        this.branch = req.getVia().getBranch();

        if (LOG.isTraceEnabled()) {
            LOG.logWarn(String.format("Transaction [%s][%s] created by request [%s]: ", source, this.branch, req.getMethod()));
        }
    }

    @Override
    public void onRequest(SipRequest request) {
        // The state moves to Proceeding before the listener runs, so a sendResponse made inside
        // the callback is accepted.
        if (this.state == -1) {
            this.state = 2;
            if (LOG.isDebugEnabled()) {
                LOG.logFatal(String.format("Transaction [%s][%s] into init state [%s] | request [%s] received (to TU)",
                        this.source, this.branch, stateName(this.state), request.getMethod()));
            }
            notifyListener(this, request);
        } else if (this.state == 2) {
            if (this.response != null) {
                this.transport.send(id, response);
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] remains in [%s] | request [%s] received; response [%s] sent",
                            this.source, this.branch, stateName(this.state), request.getMethod(), response.getStatusCode()));
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] remains in [%s] | request [%s] received; NO response to sent!",
                            this.source, this.branch, stateName(this.state), request.getMethod()));
                }
            }
        } else if (this.state == 3) {
            // Completed: a retransmitted INVITE gets the stored final response again.
            if ("INVITE".equals(request.getMethod())) {
                //重传响应
                this.transport.send(id, response);
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] remains in [%s] | request [%s] received; response [%s] sent",
                            this.source, this.branch, stateName(this.state), request.getMethod(), response.getStatusCode()));
                }
            } else if ("ACK".equals(request.getMethod())) {
                // An ACK stops both resending and the timeout. timerGFuture holds the latest
                // rescheduled G, so this cancels the pending one. Other methods in Completed are
                // ignored without a log.
                this.timerGFuture.cancel(true);
                this.timerGFuture = null;
                this.timerHFuture.cancel(true);
                this.timerHFuture = null;
                // Timer I (t4) keeps Confirmed long enough to absorb retransmitted ACKs, which
                // state 4 only logs.
                this.timerIFuture = this.scheduler.schedule(new TimerITask(), this.timerIInterval, TimeUnit.MILLISECONDS);
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | ACK received (to TU); timerG & timerH cancelled; timerI starts",
                            this.source, this.branch, stateName(this.state), stateName(4)));
                }
                this.state = 4;
                notifyListener(this, request);
            }
        } else if (this.state == 4) {
            if (LOG.isTraceEnabled()) {
                LOG.logWarn(String.format("Transaction [%s][%s] [%s]: extra request [%s] received in this state",
                        this.source, this.branch, stateName(this.state), request.getMethod()));
            }
        } else {
            LOG.logInfo(String.format("Transaction [%s][%s] [%s]: unexpected request [%s] received in this state",
                    this.source, this.branch, stateName(this.state), request.getMethod()));
        }
    }

    @Override
    public void sendResponse(SipResponse response) {
        // Responses are accepted only in Proceeding; in any other state they are dropped silently.
        if (this.state == 2) {
            // A status from 101 to 199 is stored and sent, and the state stays Proceeding. A
            // status of 100 matches neither branch and is not sent, nor is anything below 100 or
            // from 700 up.
            if (response.getStatusCode() > 100 && response.getStatusCode() < 200) {
                // Stamping our branch into the Via ties the response to this transaction's
                // request.
                response.getVia().setBranch(this.branch);
                this.response = response;
                this.transport.send(id, response);
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] remains in [%s] | response [%s] from TU & sent",
                            this.source, this.branch, stateName(this.state), response.getStatusCode()));
                }
            } else if (response.getStatusCode() >= 200 && response.getStatusCode() < 700) {
                response.getVia().setBranch(this.branch);
                this.response = response;
                this.transport.send(id, response);
                // Timers are armed only after the first send; G's first resend comes after
                // timerGInterval (2000 ms).
                this.timerGFuture = this.scheduler.schedule(new TimerGTask(), this.timerGInterval, TimeUnit.MILLISECONDS);
                this.timerHFuture = this.scheduler.schedule(new TimerHTask(), this.timerHInterval, TimeUnit.MILLISECONDS);
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | response [%s] from TU & sent; timerG & timerH start",
                            this.source, this.branch, stateName(this.state), stateName(3), response.getStatusCode()));
                }
                this.state = 3;
            }
        }
    }

    @Override
    public void reset() {
        // Cancels all pending timers before dropping the listener; the state stays as it was.
        if (timerGFuture != null) {
            this.timerGFuture.cancel(true);
            this.timerGFuture = null;
        }

        if (timerHFuture != null) {
            this.timerHFuture.cancel(true);
            this.timerHFuture = null;
        }

        if (this.timerIFuture != null) {
            this.timerIFuture.cancel(true);
            this.timerIFuture = null;
        }

        super.reset();
    }

    /**
     * Sets Terminated and reports the cause: true from timer H, false from timer I.
     */
    private void terminate(boolean timeout) {
        this.state = 5;
        if (LOG.isTraceEnabled()) {
            LOG.logWarn(String.format("Transaction [%s][%s] terminated", this.source, this.branch));
        }
        notifyListener(this, timeout);
    }

    // 超时终止
    private class TimerHTask implements Runnable {

        @Override
        public void run() {
            // Times out only if no ACK arrived within 32000 ms of the final response.
            if (InviteServerTransaction.this.state == 3) {
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | timerH fires",
                            InviteServerTransaction.this.source, InviteServerTransaction.this.branch,
                            stateName(InviteServerTransaction.this.state), stateName(5)));
                }
                terminate(true);
            }
        }

    }

    // 事务清理
    private class TimerITask implements Runnable {

        @Override
        public void run() {
            // Normal end once the Confirmed wait has passed.
            if (InviteServerTransaction.this.state == 4) {
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | timerI fires",
                            InviteServerTransaction.this.source, InviteServerTransaction.this.branch,
                            stateName(InviteServerTransaction.this.state), stateName(5)));
                }
                terminate(false);
            }
        }

    }

    //重传响应
    private class TimerGTask implements Runnable {

        @Override
        public void run() {
            // Resend chain: with t1 at 2000 and t2 at 4000, the interval goes 2000, 4000, 4000 and
            // so on. Resends therefore come at 2, 6, 10 and up to 30 s after the final response,
            // and timer H at 32 s ends the transaction. Leaving Completed stops the chain.
            if (InviteServerTransaction.this.state == 3) {
                InviteServerTransaction.this.transport.send(id, InviteServerTransaction.this.response);
                InviteServerTransaction.this.timerGInterval = Math.min(InviteServerTransaction.this.timerGInterval * 2, t2);
                InviteServerTransaction.this.timerGFuture = InviteServerTransaction.this.scheduler.schedule(new TimerGTask(), InviteServerTransaction.this.timerGInterval, TimeUnit.MILLISECONDS);
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] remains in [%s] | timerG fires; response [%s] resent; timerG restarts",
                            InviteServerTransaction.this.source, InviteServerTransaction.this.branch,
                            stateName(InviteServerTransaction.this.state), InviteServerTransaction.this.response.getStatusCode()));
                }
            }
        }

    }

}
