/*
 * Runs the server side of a SIP non-INVITE transaction: -1 init, 1 trying, 2 proceeding, 3
 * completed and 5 terminated. onRequest passes the first request up to the listener and answers
 * later retransmissions by resending the last response. sendResponse stamps the request's branch
 * into each response from the listener and sends it. A final response moves the transaction to
 * completed and arms timer J, and when J fires the transaction terminates.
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

public class NonInviteServerTransaction extends AbstractTransaction implements ServerTransaction {

    private static Logger LOGGER = LoggerFactory.getLogger("NonInviteServerTransaction");

    /**
     * The most recently sent response. It is always set before state 2 or 3 is entered, so the
     * resend in onRequest always has one.
     */
    private SipResponse lastResponse;

    private ScheduledFuture<?> timerJFuture;
    /**
     * How long completed lasts, 32 seconds, so retransmitted requests keep getting the final
     * response.
     */
    private long timerJInterval = 32000L;

    public NonInviteServerTransaction(String source, String id, Transport transport, SipRequest request, ScheduledExecutorService scheduler) {
        super(source, id, transport, request, scheduler);
        // Uses the branch from the incoming request's Via, so the request must carry a Via with a
        // branch.
        this.branch = request.getVia().getBranch();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.logWarn(String.format("Transaction [%s][%s] created by request [%s]: ", source, branch, request.getMethod()));
        }
    }

    @Override
    public void onRequest(SipRequest request) {
        // Only the first request goes to the listener. A copy arriving in trying is dropped
        // because no response exists yet; in proceeding or completed, lastResponse is resent.
        if (state == -1) {
            // state: init -> trying
            state = 1;

            if (LOGGER.isDebugEnabled()) {
                LOGGER.logFatal(String.format("Transaction [%s][%s] into init state [%s] | request [%s] received (to TU)", source, branch, stateName(state), request.getMethod()));
            }
            // send up
            notifyListener(this, request);
        } else if (state == 2 || state == 3) {
            // resend response
            transport.send(id, lastResponse);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.logFatal(String.format("Transaction [%s][%s] remains in [%s] | request [%s] received; response [%s] sent", source, branch, stateName(state), request.getMethod(), lastResponse.getStatusCode()));
            }
        }
    }

    @Override
    public void sendResponse(SipResponse response) {
        // A response from the listener in completed or terminated is ignored, and so is a status
        // outside 100–699, with nothing logged.
        if (state == 1 || state == 2) {
            if (response.getStatusCode() >= 100 && response.getStatusCode() < 200) {
                // send response from TU: trying -> proceeding
                response.getVia().setBranch(branch);
                // Updated before sending, so a later retransmitted request replays the newest
                // provisional response.
                lastResponse = response;
                transport.send(id, response);

                if (state == 1) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | response [%s] from TU & sent", source, branch, stateName(state), stateName(2), response.getStatusCode()));
                    }

                    // A second 1xx while proceeding keeps the state and only replaces
                    // lastResponse.
                    state = 2;
                } else {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.logFatal(String.format("Transaction [%s][%s] remains in [%s] | response [%s] from TU & sent", source, branch, stateName(state), response.getStatusCode()));
                    }
                }
            } else if (response.getStatusCode() >= 200 && response.getStatusCode() < 700) {
                // send response from TU: trying/proceeding -> completed
                // timerJ
                response.getVia().setBranch(branch);
                // The final response becomes the one that is replayed throughout completed.
                lastResponse = response;
                transport.send(id, response);

                // timer
                timerJFuture = scheduler.schedule(new TimerJTask(), timerJInterval, TimeUnit.MILLISECONDS);

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | response [%s] from TU & sent; timerJ start", source, branch, stateName(state), stateName(3), response.getStatusCode()));
                }
                // Once completed, no further responses are accepted, so timer J is scheduled only
                // once.
                state = 3;
            }
        }
    }

    @Override
    public void reset() {
        // Cancels the pending timer J before the base reset, so it cannot terminate a reused
        // transaction.
        if (timerJFuture != null) {
            timerJFuture.cancel(true);
            timerJFuture = null;
        }
        super.reset();
    }

    private void terminate(boolean isTimeout) {
        // timer J has already fired, so no timer is left that could act after this.
        state = 5;
        if (LOGGER.isTraceEnabled()) {
            LOGGER.logWarn(String.format("Transaction [%s][%s] terminated", source, branch));
        }
        notifyListener(this, isTimeout);
    }

    //---------------------------------------------
    // Inner Class: TimerJ Task
    private class TimerJTask implements Runnable {
        @Override
        public void run() {
            // A firing in any other state, such as after a reset, does nothing.
            if (state == 3) {
                // timerJ fires: [completed] -> [terminated]
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.logFatal(String.format("Transaction [%s][%s] from [%s] to [%s] | timerJ fires", source, branch, stateName(state),stateName(5)));
                }
                // false marks a normal ending; this side has no timeout path.
                terminate(false);
            }
        }
    }
}
