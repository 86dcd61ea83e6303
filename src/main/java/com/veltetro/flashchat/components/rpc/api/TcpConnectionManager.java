/*
 * Keeps one TCP link to the chat server alive and matches requests to replies by sequence number.
 * Outgoing packets go through sendWithRetry, which registers the caller's callback in
 * pendingCallbacks and queues a DelayedRequest in timeoutQueue. Incoming packets flow from the
 * connection listener through onPacket to dispatchMessage, which hands each one to a waiting
 * callback or else routes it by message type to the handlers below or to the party, mic, game and
 * SIP handler classes. Once connected, a Timer runs HeartbeatTask every 15 seconds to send pings,
 * force a reconnect after long silence and resend or fail expired requests. Results reach
 * callbacks as TcpResponseEvent posts on the application event bus, and each new connection clears
 * pending requests and restarts numbering.
 */
package com.veltetro.flashchat.components.rpc.api;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.components.events.AccountChangeEvent;
import com.veltetro.flashchat.components.events.TcpResponseEvent;
import com.veltetro.flashchat.proto.auth.AuvAuth;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.notify.AuvNotify;
import com.veltetro.flashchat.proto.sync.AuvSync;
import com.zenbetra.base.net.tcp.ConnectionListener;
import com.zenbetra.base.net.tcp.OutgoingMessage;
import com.zenbetra.base.net.tcp.ReconnectionManager;
import com.zenbetra.base.net.tcp.RpcClient;
import com.zenbetra.base.net.tcp.ServerAddress;
import com.zenbetra.base.net.tcp.TcpConnection;
import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class TcpConnectionManager {
    /**
     * Guards seqno so that increments and the reset done in connected() cannot interleave.
     */
    private static final Object seqLock = new Object();
    private static int seqno = 1;
    /**
     * Milliseconds a sent request may wait for its reply. Since timeouts are only checked every
     * heartbeatPeriod, an expiry is noticed between 15000 and 30000 ms after sending.
     */
    private static int requestTimeout = 15000;
    /**
     * Milliseconds before checkHeartbeat sends another ping; six times this, 180000 ms, between
     * the last ping and the last received packet triggers a reconnect.
     */
    private static int pingInterval = 30000;
    /**
     * Initial delay and period, in milliseconds, of HeartbeatTask once connected.
     */
    private static int heartbeatPeriod = 15000;
    /**
     * Static, so shared by every instance; processPacket sets both to the arrival time, so any
     * inbound traffic also postpones the next ping.
     */
    private static long lastPingTime = 0;
    private static long lastReceiveTime = 0;

    /**
     * Advances before returning, so the first number after resetSeqno is 2. At Integer.MAX_VALUE
     * it wraps to 1 instead of overflowing to a negative value, which would fall outside the seqno
     * >= 1 range that gets callbacks.
     */
    public static int nextSeqno() {
        synchronized (seqLock) {
            if (seqno < Integer.MAX_VALUE) {
                seqno += 1;
            } else {
                seqno = 1;
            }
            return seqno;
        }
    }

    public static void resetSeqno() {
        synchronized (seqLock) {
            seqno = 1;
        }
    }

    /**
     * connect() falls back to this only when no server list is available; disconnect() stops it.
     */
    private ReconnectionManager client;
    private TcpConnection connection;

    /**
     * Supplies the server list for connect(); the reconnection manager is given its own provider
     * in the constructor.
     */
    private SocketUrlProvider addressProvider = new SocketUrlProvider();
    /**
     * Replaced by a fresh Timer in connected(), because a java.util.Timer cannot schedule again
     * once cancelled, and both close callbacks cancel it.
     */
    private Timer heartbeatTimer = new Timer();

    /**
     * Codes posted with a callback: 1 when response holds the reply; -1 when the request timed
     * out, ran out of retries or was cut off by a new connection; -2 when the link is down but the
     * network is up; -3 when there is no network. response is null for every negative code.
     */
    public interface ResponseCallback {
        void onResponse(AuvMessage.Message response, int errorCode);
    }

    /**
     * Timeout entry for one sent request: the DelayQueue releases it once expireTime passes, and
     * it carries what processTimeouts needs to resend the same packet.
     */
    public static class DelayedRequest implements Delayed {
        private int seqno;
        private long expireTime;

        public boolean retryable;
        public int retryCount;
        public OutgoingMessage packet;

        @Override
        public int compareTo(Delayed o) {
            return compareDelay((Delayed) o);
        }

        /**
         * The deadline is fixed at creation as now plus requestTimeout. This short form also
         * serves as a lookup key in dispatchMessage, where only seqno matters.
         */
        public DelayedRequest(int seqno) {
            this.seqno = seqno;
            this.expireTime = System.currentTimeMillis() + requestTimeout;
        }

        public DelayedRequest(int seqno, boolean retryable, int retryCount, OutgoingMessage packet) {
            this(seqno);
            this.retryable = retryable;
            this.retryCount = retryCount;
            this.packet = packet;
        }

        @Override
        public long getDelay(TimeUnit unit) {
            // Turns zero or negative once the deadline has passed, which is when DelayQueue.poll
            // starts returning the entry.
            long d = expireTime - System.currentTimeMillis();
            return unit.convert(d, TimeUnit.MILLISECONDS);
        }

        public int getSeqno() {
            return seqno;
        }

        /**
         * Orders entries by deadline for the queue; anything that is not a DelayedRequest sorts
         * first. Two requests with the same deadline compare as 0 whatever their seqnos.
         */
        public int compareDelay(Delayed other) {
            if (other == null || !(other instanceof DelayedRequest)) {
                return -1;
            }

            if (other == this) {
                return 0;
            }

            DelayedRequest o = (DelayedRequest) other;
            if (expireTime > o.expireTime) {
                return 1;
            } else if (expireTime == o.expireTime) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public boolean equals(Object other) {
            if (other == null || !(other instanceof DelayedRequest)) {
                return false;
            }
            if (other == this) {
                return true;
            }

            DelayedRequest o = (DelayedRequest) other;
            if (seqno == o.seqno) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Consistent with equals, which compares only seqno.
            return seqno;
        }
    }

    /**
     * Maps a request's seqno to the callback awaiting its reply. Entries leave on reply, on final
     * failure or on reconnect; the two-argument remove in processTimeouts fails a callback only if
     * it is still the one registered, so a reply that took it first is not followed by a -1.
     */
    private ConcurrentHashMap<Integer, ResponseCallback> pendingCallbacks = new ConcurrentHashMap<>();
    /**
     * One entry per outstanding seqno, ordered by deadline; poll returns only expired entries.
     */
    private DelayQueue<DelayedRequest> timeoutQueue = new DelayQueue<>();

    /**
     * setMaxRetryCount is called on the ReconnectionManager class, not on client, so the limit of
     * 5 is not tied to this instance.
     */
    public TcpConnectionManager() {
        connection = new TcpConnection();
        connection.addConnectionListener(connectionListener);
        client = new ReconnectionManager(connection);
        ReconnectionManager.setMaxRetryCount(5);
        client.setAddressProvider(new SocketUrlProvider());
    }

    /**
     * Runs on the heartbeat Timer's thread, so pings, forced reconnects and timeout handling
     * happen there rather than in the connection listener.
     */
    public class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            checkHeartbeat();
            processTimeouts();
        }
    }

    /**
     * Example with checks at multiples of 15000 ms and a last packet at t=0: the check at 45000
     * pings and sets lastPingTime to 45000, and pings follow at 90000, 135000 and 180000. At
     * 225000 another ping makes lastPingTime exceed lastReceiveTime by more than 180000, so the
     * link is torn down and reopened.
     */
    private void checkHeartbeat() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastPingTime > pingInterval) {
            // Fully qualified because the imported name RpcClient refers to the network library's
            // packet type, a different class.
            com.veltetro.flashchat.components.rpc.api.RpcClient.sendHeartbeat();
            lastPingTime = System.currentTimeMillis();
        }
        // Measured from the last ping rather than from now. Only a ping or a receipt moves
        // lastPingTime, and a receipt zeroes the gap, so this fires only on a check that has just
        // pinged.
        if (lastPingTime - lastReceiveTime > pingInterval * 6) {
            Logger.debug("5次ping未收到消息,断开重连");
            // Runs synchronously on the timer thread and may wait on stateLock while a connect
            // attempt holds it.
            disconnect();
            connect();
        }
    }

    // 心跳循环中处理请求超时
    private void processTimeouts() {
        // Drains every expired entry on each heartbeat; entries not yet due stay queued.
        while (true) {
            DelayedRequest timeout = timeoutQueue.poll();
            if (timeout == null) {
                break;
            }

            int timeoutSeqno = timeout.getSeqno();
            // Null when the request was sent without a callback or with a seqno below 1; the
            // request is still resent, or dropped without an event.
            ResponseCallback callback = pendingCallbacks.get(timeoutSeqno);

            if (timeout.retryable) {
                if (timeout.retryCount > 0) {
                    Logger.debug("tcp request retry:" + timeout.packet.message);
                    // sendWithRetry re-registers the callback and queues a new entry with a fresh
                    // deadline and one fewer retry. It returns false only when sending threw, and
                    // then the callback gets -1; if the link is down it posts -2 or -3 itself and
                    // returns true. Starting from send's 5, a request goes out at most 6 times
                    // before the branch below.
                    if (!sendWithRetry(timeout.packet, callback, true, timeout.retryCount - 1)
                            && callback != null && pendingCallbacks.remove(timeoutSeqno, callback)) {
                        FCApplication.getEventBus().post(new TcpResponseEvent(callback, null, -1));
                    }
                } else {
                    // Retries exhausted: the callback gets -1 and the link is restarted.
                    if (callback != null && pendingCallbacks.remove(timeoutSeqno, callback)) {
                        FCApplication.getEventBus().post(new TcpResponseEvent(callback, null, -1));
                    }
                    disconnect();
                    connect();
                }
            } else {
                if (callback != null && pendingCallbacks.remove(timeoutSeqno, callback)) {
                    FCApplication.getEventBus().post(new TcpResponseEvent(callback, null, -1));
                }
            }
        }
    }

    // 连接状态与收包回调
    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void processPacket(RpcClient packet) {
            // Any inbound packet counts as a sign of life, so both heartbeat timestamps move to
            // its arrival time.
            lastReceiveTime = System.currentTimeMillis();
            lastPingTime = lastReceiveTime;

            onPacket(packet);
        }

        @Override
        public void connectionClosed() {
            Logger.debug("TCPConnectionManager", "connectionClosed");
            // Stops pings and timeout processing until connected() schedules a new Timer, so
            // pending requests stay in the map until then.
            heartbeatTimer.cancel();
            FCApplication.getEventBus().post(new ConnectionStateHolder(ConnectionStateHolder.ConnectionState.CLOSED_NORMAL));
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Logger.debug("TCPConnectionManager", "connectionClosedOnError", e);
            heartbeatTimer.cancel();
            FCApplication.getEventBus().post(new ConnectionStateHolder(ConnectionStateHolder.ConnectionState.CLOSED_ERROR));
        }

        @Override
        public void reconnectionFailed(Exception e) {
            Logger.debug("TCPConnectionManager", "reconnectionFailed");
            FCApplication.getEventBus().post(new ConnectionStateHolder(ConnectionStateHolder.ConnectionState.RECONN_FAILED));
        }

        @Override
        public void connected(TcpConnection mConn) {
            // Sequence numbers restart with each new connection, so requests left from the old
            // connection are answered with -1 and their timeout entries dropped.
            for (Integer pendingSeqno : pendingCallbacks.keySet()) {
                // Removing during keySet iteration is allowed on a ConcurrentHashMap; the null
                // check covers an entry another thread took first, such as a late reply.
                ResponseCallback pending = pendingCallbacks.remove(pendingSeqno);
                if (pending != null) {
                    FCApplication.getEventBus().post(new TcpResponseEvent(pending, null, -1));
                }
            }
            timeoutQueue.clear();
            resetSeqno();
            // Restarts the silence measurement so checkHeartbeat does not compare against
            // timestamps from the old link.
            lastReceiveTime = System.currentTimeMillis();
            Logger.debug("TCPConnectionManager", "connected");
            FCApplication.getEventBus().post(new ConnectionStateHolder(ConnectionStateHolder.ConnectionState.CONNECTED));

            heartbeatTimer = new Timer();
            // First run after heartbeatPeriod, then every heartbeatPeriod.
            heartbeatTimer.schedule(new HeartbeatTask(), heartbeatPeriod, heartbeatPeriod);
        }
    };

    /**
     * Set on the caller's thread and cleared by the worker, so a second connect() while an attempt
     * is starting returns at once; the worker still re-checks the link under stateLock.
     */
    private boolean connecting = false;
    /**
     * Makes connect attempts and disconnect() wait for each other.
     */
    private Object stateLock = new Object();

    /**
     * Returns before the attempt finishes; the outcome arrives through the connection listener as
     * state events.
     */
    public void connect() {
        if (connection.isConnected()) {
            Logger.error("TCPConnectionManager", "already connected");
            return;
        }

        if (connecting) return;

        connecting = true;
        new Thread() {
            public void run() {
                synchronized (stateLock) {
                    if (isConnected()) {
                        // Cleared here too, because this return skips the reset after the
                        // synchronized block.
                        connecting = false;
                        return;
                    }
                    // With a server list the connection is opened directly; with null the
                    // reconnection manager is asked to reconnect instead. Connect exceptions are
                    // only printed.
                    List<ServerAddress> serverList = addressProvider.getServerList();
                    if (serverList != null) {
                        try {
                            connection.connect(serverList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        client.reconnect();
                    }
                }
                connecting = false;
            }
        }.start();
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    /**
     * Ready means the link is up, so requests can be sent now.
     */
    public boolean isRpcReady() {
        return isConnected();
    }

    /**
     * Allows up to 5 resends after the first send when retryable; returns false only when sending
     * threw.
     */
    public boolean send(OutgoingMessage packet, ResponseCallback callback, boolean retryable) {
        return sendWithRetry(packet, callback, retryable, 5);
    }

    /**
     * Returns true both when the packet went out and when the link was down, since the second case
     * is reported through the callback.
     */
    private boolean sendWithRetry(OutgoingMessage packet,
                                  ResponseCallback callback, boolean retryable, int remainderRetry) {
        boolean ret = true;
        TcpConnection mConn = connection;
        try {
            if (mConn != null) {
                if (isConnected()) {
                    // The callback is registered before sending, so a quick reply finds it. Only
                    // seqno 1 and above gets a callback, but a timeout entry is queued either way,
                    // so a retryable request without a callback is still resent.
                    int requestSeqno = packet.message.getSeqno();
                    if (callback != null && requestSeqno >= 1) {
                        // seqno > 0 才有回调
                        pendingCallbacks.put(requestSeqno, callback);
                    }
                    connection.sendPacket(packet);

                    DelayedRequest request = new DelayedRequest(requestSeqno, retryable, remainderRetry, packet);
                    // Equality is by seqno, so a request reusing a seqno that is still queued gets
                    // no second deadline. A resend's old entry was already polled off, so it is
                    // queued again.
                    if (!timeoutQueue.contains(request)) {
                        timeoutQueue.put(request);
                    }
                } else {
                    if (callback != null) {
                        // Distinguishes a down link with a working network (-2) from no network at
                        // all (-3).
                        if (CommonUtils.isNetworkAvailable(FCApplication.getAppContext())) {
                            FCApplication.getEventBus().post(new TcpResponseEvent(callback, null, -2));
                        } else {
                            FCApplication.getEventBus().post(new TcpResponseEvent(callback, null, -3));
                        }
                    }
                    FCApplication.getInstance().syncRpcState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Runs disconnect on its own thread so the caller does not block on stateLock or the socket
     * close.
     */
    public void disconnectAsync() {
        new Thread() {
            public void run() {
                disconnect();
            }
        }.start();
    }

    /**
     * Closes the link and stops the reconnection manager under stateLock; exceptions are printed
     * and swallowed. checkHeartbeat and processTimeouts call connect() right after it.
     */
    public void disconnect() {
        try {
            synchronized (stateLock) {
                connection.disconnect();
                if(client != null) client.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 收到消息
    private void onPacket(RpcClient packet) {
        // Only the library's OutgoingMessage type carries a protobuf message; null or any other
        // packet type is logged and dropped.
        if (packet == null || !(packet instanceof OutgoingMessage)) {
            Logger.error("TCPConnectionManager", "recv packet error!");
            return;
        }

        // Handler exceptions are caught here so they do not propagate back into the connection
        // listener.
        try {
            AuvMessage.Message message = ((OutgoingMessage) packet).message;
            if (message != null) {
                Logger.debug("TCPConnectionManager","parsePacket:" + message);
                dispatchMessage(message);
            }
        } catch (Exception e) {
            Logger.error("TCPConnectionManager", "recv packet error!");
            e.printStackTrace();
        }
    }

    /**
     * Only logs; the keep-alive effect already happened when processPacket updated the timestamps.
     */
    private void handlePing() {
        long now = System.currentTimeMillis();
        Logger.debug("TCPConnectionManager","receive ping:" + now);
    }

    private void handleSync(AuvMessage.Message message) {
        try {
            // Unpacks the Any payload; a payload of another type fails to unpack, and the message
            // is dropped after the error is printed.
            AuvSync.Sync sync = message.getMessageObject().unpack(AuvSync.Sync.class);
            SyncManager.handleSync(sync);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleUnknown(AuvMessage.Message message) {
        Logger.warn("TCPConnectionManager","receive unknown message:" + message.getMessageType());
    }

    // 消息解析
    private void dispatchMessage(AuvMessage.Message message) {
        Logger.debug("TCPConnectionManager", "parseMessage:" + message.getMessageType());

        // A message whose seqno matches a queued request clears its timeout entry, found by seqno
        // equality. If a callback is waiting, the message goes to it with code 1 and is not routed
        // by type. Example: a reply with seqno 7 removes entry 7, so processTimeouts neither
        // resends nor fails it.
        int messageSeqNo = message.getSeqno();

        // 如果有回调
        timeoutQueue.remove(new DelayedRequest(messageSeqNo));
        ResponseCallback callback = pendingCallbacks.remove(messageSeqNo);
        if (callback != null) {
            FCApplication.getEventBus().post(new TcpResponseEvent(callback, message, 1));
            return;
        }

        // Reached only when no callback claimed the seqno; PARTYSIPREQ and PARTYSIPRSP share one
        // handler, and types without a case go to handleUnknown.
        switch(message.getMessageType()) {
            case HEARTBEAT:
                handlePing();
                break;
            case COMMONRSP:
                handleCommonRsp(message);
                break;
            case SYNC:
                handleSync(message);
                break;
            case SYNCNOTIFY:
                handleSyncNotify(message);
                break;
            case SNAPPLAYERSTATUSNOTIFY:
                handleSnapPlayerStatus(message);
                break;
            case SNAPRECORDSTATUSNOTIFY:
                handleSnapRecordStatus(message);
                break;
            case BUDDYONLINENOTIFY:
                handleBuddyOnline(message);
                break;
            case SESSIONINVALIDNOTIFY:
                handleSessionInvalid(message);
                break;
            case TOTALDIAMONDPSH:
                PartyMessageHandler.handleTotalDiamondPSH(message);
                break;
            case GIFTNOTIFY:
                PartyMessageHandler.handleGiftNotify(message);
                break;
            case TOTALNUTPSH:
                PartyMessageHandler.handleTotalNutPSH(message);
                break;
            case NUTAWARDNOTIFY:
                PartyMessageHandler.handleNutAwardNotify(message);
                break;
            case PARTYERRORPSH:
                PartyMessageHandler.handlePartyErrorPSH(message);
                break;
            case PARTYINVITEPSH:
                PartyMessageHandler.handlePartyInvitePSH(message);
                break;
            case PARTYLISTPSH:
                PartyMessageHandler.handlePartyListPSH(message);
                break;
            case BUDDYPARTYLISTPSH:
                PartyMessageHandler.handleBuddyPartyListPSH(message);
                break;
            case RECOMMENDPARTYLISTPSH:
                PartyMessageHandler.handleRecommendPartyListPSH(message);
                break;
            case PARTYRESTOREPSH:
                PartyMessageHandler.handlePartyRestorePSH(message);
                break;
            case PARTYSTATUSUPDATEPSH:
                PartyMessageHandler.handlePartyStatusUpdatePSH(message);
                break;
            case PARTYTOASTNOTIFY:
                PartyMessageHandler.handlePartyToastNotify(message);
                break;
            case MICGAMESTATEPSH:
                PartyMicHandler.handleMicGameStatePSH(message);
                break;
            case TRICKNOTIFY:
                PartyMessageHandler.handleTrickNotify(message);
                break;
            case PARTYSIPREQ:
            case PARTYSIPRSP:
                SipHandler.handleSipMessage(message);
                break;
            case ADVERTISEMENTNOTIFY:
                PartyMessageHandler.handleAdvertisementPopupNotify(message);
                break;
            case GAMEPLAYERREADYREQ:
                PartyGameHandler.handleGamePlayerReady(message);
                break;
            case GAMESTATEPSH:
                PartyGameHandler.handleGameState(message);
                break;
            default:
                handleUnknown(message);
        }
    }

    private void handleBuddyOnline(AuvMessage.Message message) {
        try {
            Logger.debug("BuddyOnlineNotify");

            // The unpacked notify itself is posted, so subscribers receive the protobuf type
            // directly.
            AuvNotify.BuddyOnlineNotify notify = message.getMessageObject().unpack(AuvNotify.BuddyOnlineNotify.class);
            FCApplication.getEventBus().post(notify);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleSessionInvalid(AuvMessage.Message message) {
        try {
            Logger.debug("BuddyOnlineNotify");
            // Wraps the server's message text in an AccountChangeEvent instead of posting the
            // notify.
            AuvAuth.SessionInvalidNotify notify = message.getMessageObject().unpack(AuvAuth.SessionInvalidNotify.class);
            AccountChangeEvent event = new AccountChangeEvent();
            event.text = notify.getMsg();
            FCApplication.getEventBus().post(event);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleSnapRecordStatus(AuvMessage.Message message) {
        try {
            Logger.debug("parseSnapPlayStatusNotify");
            AuvNotify.SnapRecordStatusNotify notify = message.getMessageObject().unpack(AuvNotify.SnapRecordStatusNotify.class);
            // Posted before the database row is updated.
            FCApplication.getEventBus().post(notify);

            Dao<SnapModel, Long> snapDao = FCDataBaseHelper.getInstance().getSnapDao();
            // Looks up the snap by its id; if no row exists, only the event is sent and nothing is
            // stored. Database errors are printed and dropped.
            SnapModel snap = snapDao.queryForId(notify.getSnapId());
            if(snap != null) {
                snap.setRecording(notify.getIsRecording());
                snapDao.update(snap);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void handleSnapPlayerStatus(AuvMessage.Message message) {
        try {
            Logger.debug("parseSnapPlayStatusNotify");
            AuvNotify.SnapPlayerStatusNotify notify = message.getMessageObject().unpack(AuvNotify.SnapPlayerStatusNotify.class);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleSyncNotify(AuvMessage.Message message) {
        try {
            Logger.debug("parseSyncNotify");
            AuvSync.SyncNotify notify = message.getMessageObject().unpack(AuvSync.SyncNotify.class);
            // Bit flags: bit 0 BUDDY, bit 1 CHATBOX, bit 2 SNAP, bit 3 BUDDY_REQUEST. Example:
            // types 5 (binary 101) requests BUDDY and SNAP syncs; higher bits are ignored.
            int syncType = notify.getTypes();
            Logger.debug("notify.type:" + syncType);
            if ((syncType & (1 << 0)) > 0) { // 请求BUDDY同步
                SyncManager.requestSync(AuvSync.SyncType.BUDDY);
            }
            if ((syncType & (1 << 1)) > 0) {// 请求CHATBOX同步
                SyncManager.requestSync(AuvSync.SyncType.CHATBOX);
            }
            if ((syncType & (1 << 2)) > 0) {
                SyncManager.requestSync(AuvSync.SyncType.SNAP);
            }
            if ((syncType & (1 << 3)) > 0) {
                SyncManager.requestSync(AuvSync.SyncType.BUDDY_REQUEST);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleCommonRsp(AuvMessage.Message message) {
        try {
            Logger.debug("parseCommonRsp");
            // Reached only for a common response that no pending request claimed, so it is only
            // logged.
            int seqNo = message.getSeqno();
            // 通用返回：应答
            AuvCommon.CommonRsp rsp = message.getMessageObject().unpack(AuvCommon.CommonRsp.class);
            Logger.debug("seqNo=" + seqNo + ",code=" + rsp.getCode() + ",message=" + rsp.getMsg());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
