/*
 * Runs the client side of a SIP non-INVITE transaction as a state machine: -1 init, 1 trying, 2
 * proceeding, 3 completed and 5 terminated. start sends the request once and arms timer E for
 * retransmission and timer F for the overall timeout. onResponse passes 1xx and 2xx–6xx responses
 * up to the listener. A final response cancels E and F and arms timer K. Whichever of F or K fires
 * first in the matching state calls terminate, which reports whether the end came from a timeout.
 * The timer tasks run on the shared scheduler and read the same state field, so each task checks
 * the state before acting.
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

public class NonInviteClientTransaction extends AbstractTransaction implements ClientTransaction {

    private static Logger LOGGER = LoggerFactory.getLogger("NonInviteClientTransaction");

    private ScheduledFuture<?> timerEFuture;
    /**
     * Delay before the next resend. It starts at t1, doubles on each firing in trying up to t2,
     * and is held at t2 once proceeding.
     */
    private long timerEInterval = t1;

    private ScheduledFuture<?> timerFFuture;
    /**
     * Total time, 32 seconds, from start for a final response to arrive before the transaction
     * ends as a timeout.
     */
    private long timerFInterval = 32000L;

    private ScheduledFuture<?> timerKFuture;
    /**
     * Time spent in completed, absorbing stray responses, before the transaction terminates
     * without a timeout.
     */
    private long timerKInterval = t4;

    public NonInviteClientTransaction(String source, String id, Transport transport, SipRequest request, ScheduledExecutorService scheduler) {
        super(source, id, transport, request, scheduler);
        // Each client transaction gets its own fresh branch; start writes it into the request's
        // Via before sending.
        this.branch = SipMessageFactory.getInstance().randomBranch();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.logWarn(String.format("Transaction [%s][%s] created by request [%s]: ", source, branch, request.getMethod()));
        }
    }

    @Override
    public void start() {
        // Only the first call from init does anything; a second call sends nothing and only logs.
        if (state == -1) {
            // state: init -> trying
            request.getVia().setBranch(branch);
            transport.send(id, request);

            // timer
            timerEFuture = scheduler.schedule(new TimerETask(), timerEInterval, TimeUnit.MILLISECONDS);
            timerFFuture = scheduler.schedule(new TimerFTask(), timerFInterval, TimeUnit.MILLISECONDS);

            // Set after both timers are scheduled; each timer fires no sooner than its delay and
            // checks for state 1 or 2, so it sees the new state.
            state = 1;
            if (LOGGER.isDebugEnabled()) {
                LOGGER.logFatal(String.format("Transaction [%s][%s] into init state [%s] | timerE, timerF start; request sent", source, branch, stateName(state)));
            }
        } else {
            LOGGER.logDebug(String.format("Transaction [%s][%s] ERROR: request comes from TU multiple times in client transaction!", source, branch));
        }
    }

    @Override
    public void onResponse(SipResponse response) {
        // Responses are acted on only in trying or proceeding; completed ignores them and other
        // states log them.
        if (state == 1 || state == 2) {
            if (response.getStatusCode() >= 100 && response.getStatusCode() < 200) {
                // response received and going to TU: trying -> proceeding
                if (state == 1) {
                    // state: trying -> proceeding
                    // reset timerE
                    timerEInterval = t2;

                    // The change to t2 affects only the next rescheduling; the timer E already
                    // pending keeps its old delay.
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | response [%s] received (to TU)", source, branch, stateName(state), stateName(2), response.getStatusCode()));
                    }
                    state = 2;
                } else {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.logFatal(String.format("Transaction [%s][%s] remains in [%s] | response [%s] received (to TU)", source, branch, stateName(state), response.getStatusCode()));
                    }
                }

                // send up
                notifyListener(this, response);
            } else if (response.getStatusCode() >= 200 && response.getStatusCode() < 700) {
                // response received and going to TU: trying/proceeding -> completed
                // state: trying/proceeding -> completed
                // cancel timerE, timerF
                timerEFuture.cancel(true);
                // The futures are always set here, because states 1 and 2 are reached only through
                // start; nulling them lets reset skip them.
                timerEFuture = null;
                timerFFuture.cancel(true);
                timerFFuture = null;
                // timer
                timerKFuture = scheduler.schedule(new TimerKTask(), timerKInterval, TimeUnit.MILLISECONDS);

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | response [%s] received (to TU); timerE & timerF cancelled; timerK starts", source, branch, stateName(state), stateName(3), response.getStatusCode()));
                }
                // Set before the listener is notified, so the listener already sees the completed
                // state.
                state = 3;

                // send up
                notifyListener(this, response);
            } else {
                // invalid response
                LOGGER.logDebug(String.format("Transaction [%s][%s] [%s] ERROR: invalid response [%s] received", source, branch, stateName(state), response.getStatusCode()));
            }
        } else if (state == 3) {
            // Retransmitted final responses in completed are absorbed and are not passed to the
            // listener again.
            if (LOGGER.isTraceEnabled()) {
                LOGGER.logWarn(String.format("Transaction [%s][%s] [%s]: extra response [%s] received in this state", source, branch, stateName(state), response.getStatusCode()));
            }
        } else {
            LOGGER.logInfo(String.format("Transaction [%s][%s] [%s]: unexpected response [%s] received in this state", source, branch, stateName(state), response.getStatusCode()));
        }
    }

    @Override
    public void reset() {
        // All three timers are cancelled before the base reset, so none fires against a reused
        // transaction.
        if (timerEFuture != null) {
            timerEFuture.cancel(true);
            timerEFuture = null;
        }
        if (timerFFuture != null) {
            timerFFuture.cancel(true);
            timerFFuture = null;
        }
        if (timerKFuture != null) {
            timerKFuture.cancel(true);
            timerKFuture = null;
        }
        super.reset();
    }

    private void terminate(boolean isTimeout) {
        // The pending timers are not cancelled here; any E, F or K task that still fires finds
        // state 5 and does nothing.
        state = 5;
        if (LOGGER.isTraceEnabled()) {
            LOGGER.logWarn(String.format("Transaction [%s][%s] terminated", source, branch));
        }
        notifyListener(this, isTimeout);
    }

    //---------------------------------------------
    // Inner Class: TimerE Task
    private class TimerETask implements Runnable {
        @Override
        public void run() {
            // Resends only while no final response has arrived; a firing after completion or
            // termination stops the chain.
            if (state == 1 || state == 2) {
                transport.send(id, request);

                // restart timerE
                if (state == 1) {
                    // request retransmit, double interval (until T2)
                    timerEInterval = Math.min(2 * timerEInterval, t2);
                } else {
                    // transaction in [proceeding] state, reset timerE interval to T2
                    timerEInterval = t2;
                }
                // Each firing schedules the next and replaces the stored future, so cancelling it
                // in onResponse always stops the newest one.
                timerEFuture = scheduler.schedule(new TimerETask(), timerEInterval, TimeUnit.MILLISECONDS);

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.logFatal(String.format("Transaction [%s][%s] remains in [%s] | timerE fires; request resent; timerE restarts", source, branch,  stateName(state)));
                }
            }
        }
    }

    //---------------------------------------------
    // Inner Class: TimerF Task
    private class TimerFTask implements Runnable {
        @Override
        public void run() {
            // timerF fires: terminated with timeout
            if (state == 1 || state == 2) {
                // timerF fires: [trying]/[proceeding] -> [terminated]
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | timerF fires", source, branch, stateName(state),stateName(5)));
                }
                // true marks the ending as a timeout, because no final response arrived within
                // timerFInterval.
                terminate(true);
            }
        }
    }

    //---------------------------------------------
    // Inner Class: TimerK Task
    private class TimerKTask implements Runnable {
        @Override
        public void run() {
            // timerK fires: [completed] -> [terminated]
            if (state == 3) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | timerK fires", source, branch, stateName(state),stateName(5)));
                }
                // false marks a normal ending after the completed wait.
                terminate(false);
            }
        }
    }
}
