/*
 * Client state machine for an outgoing INVITE. start sends the request and arms timer A for
 * retransmission and timer B for giving up. onResponse moves Calling (0) to Proceeding (2) on 1xx,
 * and to Completed (3) on any final response, which it acknowledges at once and then holds for
 * timer D. The timer tasks run on the shared scheduler and each rechecks the state before acting,
 * so a task that fires after the machine has moved on does nothing. Termination sets state 5 and
 * tells the listener whether it came from a timeout.
 */
package com.veltetro.sip.transaction2;

import com.veltetro.a.log.Logger;
import com.veltetro.a.log.LoggerFactory;
import com.veltetro.a.sip.SipRequest;
import com.veltetro.a.sip.SipResponse;
import com.veltetro.a.sip.builder.SipMessageFactory;
import com.veltetro.sip.transaction.ClientTransaction;
import com.veltetro.sip.transport.Transport;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class InviteClientTransaction extends AbstractTransaction implements ClientTransaction {

    private static Logger LOG = LoggerFactory.getLogger("InviteClientTransaction");

    /**
     * Latest scheduled future of each timer. TimerATask replaces timerAFuture on every resend, so
     * cancelling the field stops the pending one.
     */
    private ScheduledFuture<?> timerAFuture;
    private ScheduledFuture<?> timerBFuture;
    private ScheduledFuture<?> timerDFuture;

    /**
     * The ACK built for the first final response, resent for every retransmitted response while
     * Completed.
     */
    private SipRequest response;

    /**
     * Starts at t1 (2000 ms) and doubles on each resend. With timer B at 32000 ms, resends go out
     * at 2, 6, 14 and 30 seconds after start.
     */
    private long timerAInterval = t1;
    private long timerBInterval = 32000;
    private long timerDInterval = 10000;

    public InviteClientTransaction(String source, String id, Transport transport,
                                   SipRequest req, ScheduledExecutorService scheduler) {
        super(source, id, transport, req, scheduler);

        // Fresh random branch per transaction; start writes it into the request's Via so that
        // responses can be matched back.
        this.branch = SipMessageFactory.getInstance().randomBranch();

        if (LOG.isTraceEnabled()) {
            LOG.logWarn(String.format("Transaction [%s][%s] created by request [%s]: ", source, this.branch, req.getMethod()));
        }
    }

    @Override
    public void start() {
        // Only the first call sends; later calls are logged and ignored, so start cannot restart
        // the timers.
        if (this.state == -1) {
            this.request.getVia().setBranch(this.branch);
            this.transport.send(id, request);
            this.timerAFuture = scheduler.schedule(new TimerATask(), timerAInterval, TimeUnit.MILLISECONDS);
            this.timerBFuture = scheduler.schedule(new TimerBTask(), timerBInterval, TimeUnit.MILLISECONDS);
            this.state = 0;
            if (LOG.isDebugEnabled()) {
                LOG.logFatal(String.format("Transaction [%s][%s] into init state [%s] | timerA, timerB start; request sent",
                        this.source, this.branch, stateName(this.state)));
            }
        } else {
            LOG.logDebug(String.format("Transaction [%s][%s] ERROR: request comes from TU multiple times in client transaction!",
                    this.source, this.branch));
        }
    }

    @Override
    public void onResponse(SipResponse response) {
        if (this.state == 0 || this.state == 2) {
            // A 1xx from Calling cancels retransmission. Further 1xx responses in Proceeding only
            // pass through to the listener.
            if (response.getStatusCode() >= 100 && response.getStatusCode() < 200) {
                if (this.state == 0) {
                    this.timerAFuture.cancel(true);
                    this.timerAFuture = null;
                    if (LOG.isDebugEnabled()) {
                        LOG.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | response [%s] received (to TU); timerA cancelled",
                                this.source, this.branch, this.stateName(this.state), this.stateName(2), response.getStatusCode()));
                    }
                    this.state = 2;
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.logFatal(String.format("Transaction [%s][%s] remains in [%s] | response [%s] received (to TU)",
                                this.source, this.branch, this.stateName(this.state), response.getStatusCode()));
                    }
                }

                notifyListener(this, response);
            } else if (response.getStatusCode() >= 200 && response.getStatusCode() < 700) {
                this.response = SipMessageFactory.getInstance().createAck(response);
                this.transport.send(id, this.response);
                if (this.state == 0) {
                    this.timerAFuture.cancel(true);
                    this.timerAFuture = null;
                } else {
                    this.timerBFuture.cancel(true);
                    this.timerBFuture = null;
                }

                // Timer D (10000 ms) keeps the transaction alive to absorb retransmitted final
                // responses before it ends normally.
                this.timerDFuture = scheduler.schedule(new TimerDTask(), timerDInterval, TimeUnit.MILLISECONDS);
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | response [%s] received (to TU); ACK sent; timer%s cancelled; timerD starts",
                            this.source, this.branch, this.stateName(this.state), this.stateName(3), response.getStatusCode(), (this.state == 0 ? "A" : "B")));
                }
                // The state is set before the listener runs, so the callback sees Completed.
                this.state = 3;
                notifyListener(this, response);
            } else {
                LOG.logDebug(String.format("Transaction [%s][%s] [%s] ERROR: invalid response [%s] received",
                        this.source, this.branch, this.stateName(this.state), response.getStatusCode()));
            }
        } else if (this.state == 3) {
            if (response.getStatusCode() >= 100 && response.getStatusCode() < 700) {
                this.transport.send(id, this.response);
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] remains in [%s] | response [%s] received; ACK sent",
                            this.source, this.branch, this.stateName(this.state), response.getStatusCode()));
                }
            } else {
                LOG.logDebug(String.format("Transaction [%s][%s] [%s] ERROR: invalid response [%s] received",
                        this.source, this.branch, this.stateName(this.state), response.getStatusCode()));
            }
        } else {
            // States -1 and 5 land here: a response before start or after termination is only
            // logged.
            LOG.logInfo(String.format("Transaction [%s][%s] [%s]: unexpected response [%s] received in this state",
                    this.source, this.branch, this.stateName(this.state), response.getStatusCode()));
        }
    }

    @Override
    public void reset() {
        // Each pending timer is cancelled with interruption and nulled, so none fires later into a
        // recycled transaction; the state is untouched.
        if (timerAFuture != null) {
            this.timerAFuture.cancel(true);
            this.timerAFuture = null;
        }

        if (timerBFuture != null) {
            timerBFuture.cancel(true);
            timerBFuture = null;
        }

        if (timerDFuture != null) {
            timerDFuture.cancel(true);
            timerDFuture = null;
        }

        super.reset();
    }

    /**
     * Sets Terminated and reports the cause: true from timer B, false from timer D.
     */
    private void terminate(boolean timeout) {
        this.state = 5;
        if (LOG.isTraceEnabled()) {
            LOG.logWarn(String.format("Transaction [%s][%s] terminated", this.source, this.branch));
        }
        notifyListener(this, timeout);
    }

    //重传 INVITE 请求
    private class TimerATask implements Runnable {

        @Override
        public void run() {
            // Resends only while still Calling; once a response has moved the state on, the chain
            // stops without rescheduling.
            if (InviteClientTransaction.this.state == 0) {
                transport.send(id, request);
                timerAInterval = timerAInterval * 2;
                timerAFuture = scheduler.schedule(new TimerATask(), timerAInterval, TimeUnit.MILLISECONDS);
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] remains in [%s] | timerA fires; request resent; timerA restarts",
                            source, branch, stateName(state)));
                }
            }
        }

    }

    // 事务过时
    private class TimerBTask implements Runnable {

        @Override
        public void run() {
            // Gives up with a timeout if no final response arrived within 32000 ms of start.
            if (InviteClientTransaction.this.state == 0 || InviteClientTransaction.this.state == 2) {
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | timerB fires",
                            source, branch, stateName(state), stateName(5)));
                }
                terminate(true);
            }
        }

    }

    // 事务结束
    private class TimerDTask implements Runnable {

        @Override
        public void run() {
            // Ends normally only if still Completed when the wait expires.
            if (InviteClientTransaction.this.state == 3) {
                if (LOG.isDebugEnabled()) {
                    LOG.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | timerD fires",
                            source, branch, stateName(state), stateName(5)));
                }
                terminate(false);
            }
        }

    }

}
