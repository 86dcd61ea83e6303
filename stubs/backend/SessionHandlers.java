package backend;

import com.google.protobuf.Any;
import com.veltetro.flashchat.proto.auth.AuvAuth;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.sync.AuvSync;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The TCP requests of a session: AuthReq (a logged-in user; the answer says whether the client's
 * version must or may update), GuideAuthReq (no user yet), Sync pulls and SyncKeyConfirmNotify;
 * and the SyncNotify push that tells the app to pull.
 */
public class SessionHandlers {
    private final Store store;
    private final TcpServer tcp;

    public SessionHandlers(Store store, TcpServer tcp) {
        this.store = store;
        this.tcp = tcp;
    }

    /** A request that changes the store: runs with it locked; returns the users whose sync changed. */
    public interface SyncAction {
        Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception;
    }

    /** A refused request: answered by CommonRsp with this code. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request answered by CommonRsp; the users whose sync changed get SyncNotify after it. */
    public void handleSynced(AuvMessage.Message.Type type, final SyncAction action) {
        tcp.handle(type, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                if (conn.uid == 0) {
                    conn.replyCommon(message, HttpApi.CODE_OVERDUE_SESSION, "not authenticated");
                    return;
                }
                Set<Long> changed;
                try {
                    synchronized (store) {
                        changed = action.run(conn, message);
                    }
                } catch (Failure f) {
                    conn.replyCommon(message, f.code, f.getMessage());
                    return;
                }
                conn.replyCommon(message, 0, "");
                for (long uid : changed) {
                    notifySync(uid);
                }
            }
        });
    }

    /** The one user whose sync changed. */
    public static Set<Long> one(long uid) {
        Set<Long> set = new LinkedHashSet<>();
        set.add(uid);
        return set;
    }

    public void register() {
        tcp.handle(AuvMessage.Message.Type.AUTHREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                auth(conn, message, message.getMessageObject().unpack(AuvAuth.AuthReq.class));
            }
        });
        tcp.handle(AuvMessage.Message.Type.GUIDEAUTHREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                guideAuth(conn, message, message.getMessageObject().unpack(AuvAuth.GuideAuthReq.class));
            }
        });
        tcp.handle(AuvMessage.Message.Type.SYNC, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                if (conn.uid == 0) {
                    conn.replyCommon(message, HttpApi.CODE_OVERDUE_SESSION, "not authenticated");
                    return;
                }
                AuvSync.Sync request = message.getMessageObject().unpack(AuvSync.Sync.class);
                conn.reply(message, AuvMessage.Message.Type.SYNC, delta(conn.uid, request.getType(), request.getLastKey()));
            }
        });
        tcp.handle(AuvMessage.Message.Type.SYNCKEYCONFIRMNOTIFY, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                if (conn.uid != 0) {
                    AuvSync.SyncKeyConfirmNotify notify =
                            message.getMessageObject().unpack(AuvSync.SyncKeyConfirmNotify.class);
                    store.confirm(conn.uid, notify.getType(), notify.getLastKey());
                }
            }
        });
    }

    /** The signature RpcClient puts on AuthReq/GuideAuthReq (CommonParameters.buildSignature). */
    static String authSignature(String idKey, String id, String version, String deviceId, String model,
                                String os, String timestamp, int pVer, String secret) {
        List<String[]> p = new ArrayList<>();
        p.add(new String[]{idKey, id});
        p.add(new String[]{"version", version});
        p.add(new String[]{"device_id", deviceId});
        p.add(new String[]{"model", model});
        p.add(new String[]{"os", os});
        p.add(new String[]{"timestamp", timestamp});
        p.add(new String[]{"p_ver", String.valueOf(pVer)});
        return Signer.sign(p, secret);
    }

    private void auth(TcpServer.Conn conn, AuvMessage.Message message, AuvAuth.AuthReq req) throws Exception {
        Store.Session session = store.session(req.getSession());
        if (session == null) {
            conn.reply(message, AuvMessage.Message.Type.AUTHRSP,
                    AuvAuth.AuthRsp.newBuilder().setCode(HttpApi.CODE_OVERDUE_SESSION).build());
            conn.push(AuvMessage.Message.Type.SESSIONINVALIDNOTIFY,
                    AuvAuth.SessionInvalidNotify.newBuilder().setMsg("session expired").build());
            return;
        }
        String expected = authSignature("session", req.getSession(), req.getVersion(), req.getDeviceId(),
                req.getModel(), req.getOs(), req.getTimestamp(), req.getPVer(), session.secretKey);
        if (!expected.equals(req.getSig())) {
            conn.reply(message, AuvMessage.Message.Type.AUTHRSP,
                    AuvAuth.AuthRsp.newBuilder().setCode(HttpApi.CODE_BAD_SIGN).build());
            return;
        }
        conn.uid = session.uid;
        conn.guestId = null;
        AuvAuth.AuthRsp.Builder rsp = AuvAuth.AuthRsp.newBuilder().setCode(0);
        synchronized (store) {
            // 2: older than the minimum, a forced update; 1: older than the latest, a suggested one.
            int needUpdate = compareVersions(req.getVersion(), store.minVersion) < 0 ? 2
                    : compareVersions(req.getVersion(), store.latestVersion) < 0 ? 1 : 0;
            if (needUpdate > 0) {
                rsp.setNeedUpdate(needUpdate).setUpdateIntro(store.latestIntro)
                        .setAppUrl(store.webBase + "/download?v=" + store.latestVersion);
            }
        }
        conn.reply(message, AuvMessage.Message.Type.AUTHRSP, rsp.build());
        notifySync(session.uid);
    }

    /** Dotted versions compared part by part as numbers ("1.10" after "1.9"); a missing part is 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private void guideAuth(TcpServer.Conn conn, AuvMessage.Message message, AuvAuth.GuideAuthReq req) throws Exception {
        List<String> secrets = new ArrayList<>();
        synchronized (store) {
            secrets.add(Store.DEFAULT_SECRET);
            secrets.addAll(store.issuedSecrets);
        }
        for (String secret : secrets) {
            String expected = authSignature("uuid", req.getUuid(), req.getVersion(), req.getDeviceId(),
                    req.getModel(), req.getOs(), req.getTimestamp(), req.getPVer(), secret);
            if (expected.equals(req.getSig())) {
                conn.uid = 0;
                conn.guestId = req.getUuid();
                conn.replyCommon(message, 0, "");
                return;
            }
        }
        conn.replyCommon(message, HttpApi.CODE_BAD_SIGN, "sign error");
    }

    /**
     * What changed for the user since base: entries added after base, entries the app had that
     * changed, and entries the app had that are gone (sent with only their id). base_key echoes
     * the app's key, last_key is the user's current version.
     */
    public AuvSync.Sync delta(long uid, AuvSync.SyncType type, long base) {
        synchronized (store) {
            AuvSync.Sync.Builder b = AuvSync.Sync.newBuilder().setType(type).setBaseKey(base);
            long current = store.version(uid);
            // A key ahead of the server's (the server started afresh) gets everything.
            long from = base > current ? 0 : base;
            for (Map.Entry<Long, Store.Change> e : store.changesAfter(uid, type, from).entrySet()) {
                long id = e.getKey();
                Store.Change c = e.getValue();
                if (c.deleted) {
                    if (c.addedVersion <= from) {
                        b.addDelete(Any.pack(idOnly(type, id)));
                    }
                    continue;
                }
                com.google.protobuf.Message entity = entity(uid, type, id);
                if (entity == null) {
                    continue;
                }
                if (c.addedVersion > from) {
                    b.addAdd(Any.pack(entity));
                } else {
                    b.addUpdate(Any.pack(entity));
                }
            }
            return b.setLastKey(current).build();
        }
    }

    private com.google.protobuf.Message entity(long uid, AuvSync.SyncType type, long id) {
        switch (type) {
            case BUDDY: {
                Store.User u = store.users.get(id);
                return u == null ? null : Protos.user(store, uid, u);
            }
            case BUDDY_REQUEST: {
                Store.BuddyRequest r = store.buddyRequests.get(id);
                return r == null ? null : Protos.buddyRequest(store, uid, r);
            }
            case CHATBOX: {
                Store.Chatbox c = store.chatboxes.get(id);
                return c == null ? null : Protos.chatbox(store, uid, c);
            }
            case SNAP: {
                Store.Snap s = store.snaps.get(id);
                return s == null ? null : Protos.snap(store, uid, s);
            }
            default:
                return null;
        }
    }

    private static com.google.protobuf.Message idOnly(AuvSync.SyncType type, long id) {
        switch (type) {
            case BUDDY:
                return com.veltetro.flashchat.proto.object.AuvObject.User.newBuilder().setId(id).build();
            case BUDDY_REQUEST:
                return com.veltetro.flashchat.proto.object.AuvObject.BuddyRequest.newBuilder().setId(id).build();
            case CHATBOX:
                return com.veltetro.flashchat.proto.object.AuvObject.Chatbox.newBuilder().setId(id).build();
            default:
                return com.veltetro.flashchat.proto.object.AuvObject.Snap.newBuilder().setId(id).build();
        }
    }

    /**
     * Pushes SyncNotify to the user's connections when some sync type has changes the user has not
     * confirmed; types is a bit mask, 1 << SyncType number. Returns the push seqnos.
     */
    public List<Integer> notifySync(long uid) {
        int types = 0;
        for (AuvSync.SyncType t : store.unconfirmedTypes(uid)) {
            types |= 1 << t.getNumber();
        }
        if (types == 0) {
            return new ArrayList<>();
        }
        return tcp.pushTo(uid, AuvMessage.Message.Type.SYNCNOTIFY,
                AuvSync.SyncNotify.newBuilder().setTypes(types).build());
    }
}
