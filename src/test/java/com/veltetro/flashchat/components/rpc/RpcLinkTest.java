/*
 * Tests of the app's network layer against the test server behind AppLink. Replies on the TCP link
 * are matched to requests by seqno. An unanswered request times out with -1, and a send while the
 * link is down fails with -2. Server pushes are acked and applied, and a SYNCNOTIFY leads to a
 * sync of only the flagged type. Signed HTTP calls go through ApiCallback, and an overdue session
 * posts an AccountChangeEvent. TcpConnectionManager's timeouts are static fields that two tests
 * shorten by reflection, and tearDown restores them.
 */
package com.veltetro.flashchat.components.rpc;


import com.android.volley.RequestQueue;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.events.AccountChangeEvent;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDData;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.diamond.AuvDiamond;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.partygame.common.AuvPartyGameCommon;
import com.veltetro.flashchat.proto.sync.AuvSync;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The TCP link (seqno replies, -1/-2/-3, pushes acked) and signed HTTP calls, on one request queue. */
@RunWith(RobolectricTestRunner.class)
public class RpcLinkTest {
    /**
     * Set only by tests that start a server; it stays null in tests that never connect, which
     * tearDown checks.
     */
    private AppLink link;

    /** What a callback was given. */
    static class Answers implements TcpConnectionManager.ResponseCallback {
        /**
         * Messages and codes are appended together in each callback, so index i of one list pairs
         * with index i of the other; the tests wait on codes.size().
         */
        final List<AuvMessage.Message> messages = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onResponse(AuvMessage.Message response, int errorCode) {
            messages.add(response);
            codes.add(errorCode);
        }
    }

    @After
    public void tearDown() throws Exception {
        // The timing fields are static, so a shortened value would otherwise carry over into later
        // tests; both are restored to 15000 ms.
        setTiming("requestTimeout", 15000);
        setTiming("heartbeatPeriod", 15000);
        if (link != null) {
            link.stop();
        } else {
            AppLink.endAppWork();
            System.clearProperty("flashchat.api.base");
        }
    }

    /**
     * The field is static, which is why setInt takes null in place of an instance.
     */
    private static void setTiming(String name, int millis) throws Exception {
        Field field = TcpConnectionManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(null, millis);
    }

    @Test
    public void eachReplyReachesTheRequestWithItsSeqno() throws Exception {
        link = new AppLink();
        link.connect();
        // The requests are sent only once the app reports it is logged in, so they do not race the
        // login.
        AppLink.await(() -> FCApplication.getInstance().isLoggedIn());
        Answers heartbeat = new Answers();
        Answers sync = new Answers();
        // Two requests in flight: the server answers the unauthenticated sync with a CommonRsp.
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.SYNC,
                AuvSync.Sync.newBuilder().setType(AuvSync.SyncType.BUDDY).build()), sync);
        // The heartbeat is built by hand and given its seqno from nextSeqno, so it shares the
        // counter used by buildMessage.
        RpcClient.sendWithCallback(AuvMessage.Message.newBuilder()
                .setMessageType(AuvMessage.Message.Type.HEARTBEAT).setSeqno(TcpConnectionManager.nextSeqno()).build(),
                heartbeat);
        AppLink.await(() -> heartbeat.codes.size() == 1 && sync.codes.size() == 1);

        assertEquals(1, (int) heartbeat.codes.get(0));
        assertEquals(AuvMessage.Message.Type.HEARTBEAT, heartbeat.messages.get(0).getMessageType());
        assertEquals(1, (int) sync.codes.get(0));
        assertEquals(AuvMessage.Message.Type.COMMONRSP, sync.messages.get(0).getMessageType());
        // 20 is the code the test server puts in the CommonRsp it returns for the unauthenticated
        // sync.
        assertEquals(20, ProtoConverter.unpackCommonRsp(sync.messages.get(0)).getCode());
    }

    @Test
    public void unansweredRequestTimesOutWithMinusOne() throws Exception {
        // The heartbeat period is shortened before connecting, so the connection starts with it.
        setTiming("heartbeatPeriod", 100);
        link = new AppLink();
        link.connect();
        // The requests the app sends on connecting (auth, then the party ready) are answered
        // first, so only this one meets the short timeout and no later request takes its seqno.
        AppLink.await(() -> FCApplication.getInstance().isLoggedIn());
        // The timeout is shortened only after login, so the login requests are not cut off by it.
        setTiming("requestTimeout", 200);
        Answers answers = new Answers();
        // The server has no handler for this type, so it never answers.
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYTOASTNOTIFY,
                AuvCommon.CommonACK.newBuilder().build()), answers);
        AppLink.await(() -> answers.codes.size() == 1);
        assertEquals(-1, (int) answers.codes.get(0));
        // A timeout reaches the callback with code -1 and a null message.
        assertNull(answers.messages.get(0));
    }

    @Test
    public void sendWhileUnconnectedAnswersMinusTwo() throws Exception {
        // No server: the base URL points at a closed loopback port, so the link stays down.
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves that port with nothing
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The app reads this property as its API base URL; tearDown clears it again.
        System.setProperty("flashchat.api.base", "http://127.0.0.1:" + closedPort + "/v1");
        Answers answers = new Answers();
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.SYNC,
                AuvSync.Sync.newBuilder().build()), answers);
        AppLink.await(() -> answers.codes.size() == 1);
        // With no connection the send fails at once with -2 and a null message, rather than
        // waiting for the timeout.
        assertEquals(-2, (int) answers.codes.get(0));
        assertNull(answers.messages.get(0));
    }

    @Test
    public void pushIsAckedAndApplied() throws Exception {
        link = new AppLink();
        Store.User me = link.logIn("+8613800000001");
        link.connect();
        // Pushing before the server has registered the app's connection would leave no connection
        // to push to.
        AppLink.await(() -> !link.server.getTcp().connsOf(me.uid).isEmpty());

        // push returns one seqno per message sent; with a single connection there is exactly one.
        List<Integer> seqnos = link.server.push(me.uid, AuvMessage.Message.Type.TOTALDIAMONDPSH,
                AuvDiamond.TotalDiamondPSH.newBuilder().setTotalDiamond(77).build());
        assertEquals(1, seqnos.size());
        // The server must record the ack under the push's own type, and the app must apply the
        // total of 77 to the cached user.
        AppLink.await(() -> link.server.getTcp().isAcked(seqnos.get(0), AuvMessage.Message.Type.TOTALDIAMONDPSH)
                && FCApplication.getUserInfo().getUser().getDiamond() == 77);
        // A game's state push is acked under its own type too.
        List<Integer> game = link.server.push(me.uid, AuvMessage.Message.Type.GAMESTATEPSH,
                AuvPartyGameCommon.GameStatePSH.newBuilder().build());
        AppLink.await(() -> link.server.getTcp().isAcked(game.get(0), AuvMessage.Message.Type.GAMESTATEPSH));
    }

    @Test
    public void syncNotifyAsksOnlyForTheFlaggedType() throws Exception {
        link = new AppLink();
        Store.User me = link.logIn("+8613800000003");
        List<AuvSync.SyncType> asked = new CopyOnWriteArrayList<>();
        // The test's handler replaces the server's SYNC handling, recording each requested type
        // and replying with the delta since the request's last key.
        link.server.getTcp().handle(AuvMessage.Message.Type.SYNC, (conn, message) -> {
            AuvSync.Sync request = message.getMessageObject().unpack(AuvSync.Sync.class);
            asked.add(request.getType());
            conn.reply(message, AuvMessage.Message.Type.SYNC,
                    link.server.getSessions().delta(conn.uid, request.getType(), request.getLastKey()));
        });
        link.connect();
        // Connecting syncs each of the four types once.
        AppLink.await(() -> asked.size() == 4);
        asked.clear();
        link.server.push(me.uid, AuvMessage.Message.Type.SYNCNOTIFY,
                AuvSync.SyncNotify.newBuilder().setTypes(1 << AuvSync.SyncType.SNAP_VALUE).build());
        AppLink.await(() -> !asked.isEmpty());
        assertEquals(AuvSync.SyncType.SNAP, asked.get(0));
    }

    /**
     * Filled from the callbacks and from the event bus, so a test can wait for both the HTTP
     * outcome and the account event.
     */
    public static class Outcome {
        HDData success;
        HDData error;
        AccountChangeEvent accountChange;

        public void onEvent(AccountChangeEvent event) {
            accountChange = event;
        }
    }

    /**
     * Creating the ApiCallback is enough to send the request; the test calls nothing else before
     * waiting for onSuccess or onServerError.
     */
    private static void getProfile(final Outcome outcome, long uid) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("uid", uid);
        new ApiCallback<HDData>(HDData.class, ApiEndpoints.getProfileUrl(), params) {
            @Override
            public void onSuccess(HDData respData) {
                outcome.success = respData;
            }

            @Override
            public void onServerError(HDData error) {
                outcome.error = error;
            }
        };
    }

    @Test
    public void signedCallSucceedsAndExpiredSessionPostsAccountChange() throws Exception {
        link = new AppLink();
        Store.User me = link.logIn("+8613800000002");
        Outcome first = new Outcome();
        getProfile(first, me.uid);
        AppLink.await(() -> first.success != null || first.error != null);
        // Code 0 marks a successful profile call with a valid session.
        assertEquals(0, first.success.getCode());

        // Ending the user's sessions on the server makes the next signed call fail as overdue.
        link.server.getStore().endSessions(me.uid);
        Outcome second = new Outcome();
        // Registering before the call ensures the AccountChangeEvent it triggers is caught.
        FCApplication.getEventBus().register(second);
        getProfile(second, me.uid);
        AppLink.await(() -> second.error != null && second.accountChange != null);
        // The server error carries the OVERDUE_SESSION code, and the event is posted alongside it.
        assertEquals(HDData.OVERDUE_SESSION, second.error.getCode());
        // MessageCenter answers the event with a logout.
        assertNull(second.success);
        AppLink.await(() -> !FCApplication.isUserLoggedIn());
    }

    /** On waking up, the resource info loads on a background thread while the main thread fetches the profile. */
    @Test
    public void callsFromSeveralThreadsAtOnceShareOneQueue() throws Exception {
        Set<RequestQueue> queues = ConcurrentHashMap.newKeySet();
        // All four threads block on the latch and are released together, so their getRequestQueue
        // calls overlap as closely as possible.
        CountDownLatch go = new CountDownLatch(1);
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Thread thread = new Thread(() -> {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    return;
                }
                queues.add(FCApplication.getRequestQueue());
            });
            thread.start();
            threads.add(thread);
        }
        go.countDown();
        for (Thread thread : threads) {
            thread.join();
        }
        // A set of exactly one means all four concurrent callers got the same RequestQueue
        // instance.
        assertEquals(1, queues.size());
    }
}
