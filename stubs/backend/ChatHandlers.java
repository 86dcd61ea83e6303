package backend;

import com.google.protobuf.Message;
import com.veltetro.flashchat.proto.chatbox.AuvChatbox;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.proto.snap.AuvSnap;
import com.veltetro.flashchat.proto.sync.AuvSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The TCP requests of chat boxes and snaps: create/delete snaps, mark read, mute, star, report,
 * exit, remove, rename, add/remove members, create chat boxes, join a group by its QR code's verify
 * code and page older snaps. Each change is written to the change logs of the members it concerns,
 * who then get SyncNotify so their SyncManager pulls it; plain results answer CommonRsp (code 0, or
 * an error code and message).
 */
public class ChatHandlers {
    static final int CODE_NOT_MEMBER = 3001;
    static final int CODE_NOT_OWNER = 3002;
    static final int CODE_NO_CHATBOX = 3003;
    static final int CODE_NO_SNAP = 3004;
    static final int CODE_BAD_VERIFY_CODE = 3005;

    private final Store store;
    private final TcpServer tcp;
    private final SessionHandlers sessions;
    /** Reports received: chat box id and the reporter's reason. */
    public final List<String> reports = new ArrayList<>();
    /** Group events by chat box id (UpdateChatboxEventReq, message type 314). */
    public final Map<Long, AuvChatbox.UpdateChatboxEventReq> events = new HashMap<>();
    static final int UPDATE_CHATBOX_EVENT_REQ = 314;



    public ChatHandlers(Store store, TcpServer tcp, SessionHandlers sessions) {
        this.store = store;
        this.tcp = tcp;
        this.sessions = sessions;
    }

    public void register() {
        sessions.handleSynced(AuvMessage.Message.Type.DELETESNAPREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvSnap.DeleteSnapReq req = message.getMessageObject().unpack(AuvSnap.DeleteSnapReq.class);
                Store.Snap snap = store.snaps.get(req.getSnapId());
                if (snap == null) {
                    throw new SessionHandlers.Failure(CODE_NO_SNAP, "no such snap");
                }
                if (snap.owner != conn.uid) {
                    throw new SessionHandlers.Failure(CODE_NOT_OWNER, "not your snap");
                }
                store.snaps.remove(snap.id);
                Store.Chatbox box = store.chatboxes.get(snap.chatboxId);
                Set<Long> changed = new LinkedHashSet<>();
                if (box != null) {
                    for (long uid : box.members.keySet()) {
                        store.drop(uid, AuvSync.SyncType.SNAP, snap.id);
                        store.touch(uid, AuvSync.SyncType.CHATBOX, box.id);
                        changed.add(uid);
                    }
                }
                return changed;
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.UPDATECHATBOXREADEDSTATUSREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.UpdateChatboxReadedStatusReq req =
                        message.getMessageObject().unpack(AuvChatbox.UpdateChatboxReadedStatusReq.class);
                Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                Store.Member me = box.members.get(conn.uid);
                long newest = newestSnapId(box.id);
                Set<Long> changed = new LinkedHashSet<>();
                if (newest > me.lastReadSnapId) {
                    // The snaps that were unread carry a new unread flag.
                    for (Store.Snap s : store.snaps.values()) {
                        if (s.chatboxId == box.id && s.owner != conn.uid && s.id > me.lastReadSnapId) {
                            store.touch(conn.uid, AuvSync.SyncType.SNAP, s.id);
                        }
                    }
                    me.lastReadSnapId = newest;
                    store.touch(conn.uid, AuvSync.SyncType.CHATBOX, box.id);
                    changed.add(conn.uid);
                }
                return changed;
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.MUTECHATBOXREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.MuteChatboxReq req = message.getMessageObject().unpack(AuvChatbox.MuteChatboxReq.class);
                Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                box.members.get(conn.uid).muted = req.getOperation() == 1;
                store.touch(conn.uid, AuvSync.SyncType.CHATBOX, box.id);
                return SessionHandlers.one(conn.uid);
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.STARCHABOXREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.StarChaboxReq req = message.getMessageObject().unpack(AuvChatbox.StarChaboxReq.class);
                Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                box.members.get(conn.uid).starred = req.getOperation() == 1;
                store.touch(conn.uid, AuvSync.SyncType.CHATBOX, box.id);
                return SessionHandlers.one(conn.uid);
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.REPORTCHATBOXREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.ReportChatboxReq req = message.getMessageObject().unpack(AuvChatbox.ReportChatboxReq.class);
                if (!store.chatboxes.containsKey(req.getChatboxId())) {
                    throw new SessionHandlers.Failure(CODE_NO_CHATBOX, "no such chatbox");
                }
                reports.add(req.getChatboxId() + ":" + conn.uid + ":" + req.getType() + ":" + req.getReason());
                return new LinkedHashSet<>();
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.EXITCHATBOXREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.ExitChatboxReq req = message.getMessageObject().unpack(AuvChatbox.ExitChatboxReq.class);
                Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                List<Long> leaving = new ArrayList<>();
                leaving.add(conn.uid);
                return removeMembers(box, leaving);
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.REMOVECHATBOXREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.RemoveChatboxReq req = message.getMessageObject().unpack(AuvChatbox.RemoveChatboxReq.class);
                Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                // The box and its snaps go from this user's list only; a new message brings it back.
                Store.Member me = box.members.get(conn.uid);
                me.lastReadSnapId = newestSnapId(box.id);
                hideFor(conn.uid, box);
                return SessionHandlers.one(conn.uid);
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.SETCHATBOXNAMEREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.SetChatboxNameReq req = message.getMessageObject().unpack(AuvChatbox.SetChatboxNameReq.class);
                Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                box.name = req.getName();
                box.updateTime = System.currentTimeMillis();
                return touchMembers(box);
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.SETCHATBOXCOVERREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.SetChatboxCoverReq req = message.getMessageObject().unpack(AuvChatbox.SetChatboxCoverReq.class);
                Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                box.coverUrl = req.getImageUrl();
                return touchMembers(box);
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.REMOVECHATBOXMEMBERREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.RemoveChatboxMemberReq req =
                        message.getMessageObject().unpack(AuvChatbox.RemoveChatboxMemberReq.class);
                Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                if (box.owner != conn.uid) {
                    throw new SessionHandlers.Failure(CODE_NOT_OWNER, "only the owner removes members");
                }
                List<Long> leaving = new ArrayList<>();
                for (long uid : req.getMemberIdsList()) {
                    if (uid != conn.uid && box.members.containsKey(uid)) {
                        leaving.add(uid);
                    }
                }
                return removeMembers(box, leaving);
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.ADDCHATBOXMEMBERREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.AddChatboxMemberReq req = message.getMessageObject().unpack(AuvChatbox.AddChatboxMemberReq.class);
                Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                if (box.type != AuvObject.Chatbox.ChatboxType.GROUP_CHATBOX_VALUE) {
                    throw new SessionHandlers.Failure(HttpApi.CODE_BAD_PARAM, "a single chat takes no members");
                }
                List<Long> joining = new ArrayList<>();
                for (long uid : req.getMemberIdsList()) {
                    if (store.users.containsKey(uid) && !box.members.containsKey(uid)) {
                        joining.add(uid);
                    }
                }
                return addMembers(box, joining);
            }
        });
        // The group event request has no Type constant: it arrives as UNRECOGNIZED with its raw number.
        final TcpServer.Handler eventHandler = new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                if (message.getMessageTypeValue() != UPDATE_CHATBOX_EVENT_REQ) {
                    System.err.println("backend: no handler for type " + message.getMessageTypeValue());
                    return;
                }
                if (conn.uid == 0) {
                    conn.replyCommon(message, HttpApi.CODE_OVERDUE_SESSION, "not authenticated");
                    return;
                }
                AuvChatbox.UpdateChatboxEventReq req =
                        message.getMessageObject().unpack(AuvChatbox.UpdateChatboxEventReq.class);
                try {
                    synchronized (store) {
                        Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                        if (box.type != AuvObject.Chatbox.ChatboxType.GROUP_CHATBOX_VALUE) {
                            throw new SessionHandlers.Failure(HttpApi.CODE_BAD_PARAM, "only groups have events");
                        }
                        events.put(box.id, req);
                    }
                } catch (SessionHandlers.Failure f) {
                    conn.replyCommon(message, f.code, f.getMessage());
                    return;
                }
                conn.replyCommon(message, 0, "");
            }
        };
        tcp.handle(AuvMessage.Message.Type.UNRECOGNIZED, eventHandler);
        tcp.handle(AuvMessage.Message.Type.CREATECHATBOXREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.CreateChatboxReq req = message.getMessageObject().unpack(AuvChatbox.CreateChatboxReq.class);
                AuvChatbox.CreateChatboxRsp.Builder rsp = AuvChatbox.CreateChatboxRsp.newBuilder();
                Set<Long> changed = new LinkedHashSet<>();
                if (conn.uid == 0) {
                    rsp.setCode(HttpApi.CODE_OVERDUE_SESSION).setMsg("not authenticated");
                } else {
                    synchronized (store) {
                        Set<Long> others = new LinkedHashSet<>();
                        for (long uid : req.getMemberIdsList()) {
                            if (uid != conn.uid && store.users.containsKey(uid)) {
                                others.add(uid);
                            }
                        }
                        if (others.isEmpty()) {
                            rsp.setCode(HttpApi.CODE_BAD_PARAM).setMsg("no members");
                        } else {
                            Store.Chatbox box = others.size() == 1
                                    ? singleChatbox(conn.uid, others.iterator().next()) : null;
                            if (box == null) {
                                box = new Store.Chatbox();
                                box.id = store.newId();
                                box.type = others.size() == 1 ? AuvObject.Chatbox.ChatboxType.SINGLE_CHATBOX_VALUE
                                        : AuvObject.Chatbox.ChatboxType.GROUP_CHATBOX_VALUE;
                                box.owner = conn.uid;
                                box.updateTime = System.currentTimeMillis();
                                box.verifyCode = Long.toHexString(box.id * 7919 + box.updateTime);
                                store.chatboxes.put(box.id, box);
                                List<Long> joining = new ArrayList<>();
                                joining.add(conn.uid);
                                joining.addAll(others);
                                changed.addAll(addMembers(box, joining));
                            } else {
                                // An existing 1:1 comes back to the creator's list.
                                changed.addAll(showFor(conn.uid, box));
                            }
                            rsp.setCode(0).setChatbox(Protos.chatbox(store, conn.uid, box));
                        }
                    }
                }
                conn.reply(message, AuvMessage.Message.Type.CREATECHATBOXRSP, rsp.build());
                notifyMembers(changed);
            }
        });
        tcp.handle(AuvMessage.Message.Type.JOINCHATBOXREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvChatbox.JoinChatboxReq req = message.getMessageObject().unpack(AuvChatbox.JoinChatboxReq.class);
                AuvChatbox.JoinChatboxRsp.Builder rsp = AuvChatbox.JoinChatboxRsp.newBuilder();
                Set<Long> changed = new LinkedHashSet<>();
                if (conn.uid == 0) {
                    rsp.setCode(HttpApi.CODE_OVERDUE_SESSION).setMsg("not authenticated");
                } else {
                    synchronized (store) {
                        Store.Chatbox box = store.chatboxes.get(req.getChatboxId());
                        if (box == null || box.type != AuvObject.Chatbox.ChatboxType.GROUP_CHATBOX_VALUE) {
                            rsp.setCode(CODE_NO_CHATBOX).setMsg("no such chatbox");
                        } else if (!box.verifyCode.equals(req.getVerifyCode())) {
                            rsp.setCode(CODE_BAD_VERIFY_CODE).setMsg("wrong verify code");
                        } else {
                            // A member scanning again just gets the box.
                            if (!box.members.containsKey(conn.uid)) {
                                List<Long> joining = new ArrayList<>();
                                joining.add(conn.uid);
                                changed.addAll(addMembers(box, joining));
                            }
                            rsp.setCode(0).setChatbox(Protos.chatbox(store, conn.uid, box));
                        }
                    }
                }
                conn.reply(message, AuvMessage.Message.Type.JOINCHATBOXRSP, rsp.build());
                notifyMembers(changed);
            }
        });
        tcp.handle(AuvMessage.Message.Type.CREATESNAPREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvSnap.CreateSnapReq req = message.getMessageObject().unpack(AuvSnap.CreateSnapReq.class);
                AuvSnap.CreateSnapRsp.Builder rsp = AuvSnap.CreateSnapRsp.newBuilder();
                Set<Long> changed = new LinkedHashSet<>();
                try {
                    if (conn.uid == 0) {
                        throw new SessionHandlers.Failure(HttpApi.CODE_OVERDUE_SESSION, "not authenticated");
                    }
                    synchronized (store) {
                        Store.Chatbox box = memberBox(conn.uid, req.getChatboxId());
                        Store.Snap snap = new Store.Snap();
                        snap.chatboxId = box.id;
                        snap.owner = conn.uid;
                        snap.type = req.getSnapTypeValue();
                        switch (req.getSnapType()) {
                            case TXT_SNAP:
                                snap.text = req.getTextContent();
                                break;
                            case IMG_SNAP: {
                                Store.Image img = store.images.get(req.getImgId());
                                if (img == null) {
                                    throw new SessionHandlers.Failure(HttpApi.CODE_BAD_PARAM, "no such image");
                                }
                                snap.imgId = img.id;
                                snap.imgUrl = img.url;
                                snap.imgWidth = img.width;
                                snap.imgHeight = img.height;
                                break;
                            }
                            case PARTY_SNAP: {
                                Store.Party party = store.parties.get(req.getPartyId());
                                if (party == null) {
                                    throw new SessionHandlers.Failure(HttpApi.CODE_BAD_PARAM, "no such party");
                                }
                                snap.partyId = party.id;
                                snap.partyKey = party.key;
                                break;
                            }
                            default:
                                throw new SessionHandlers.Failure(HttpApi.CODE_BAD_PARAM, "unsupported snap type");
                        }
                        snap.id = store.newId();
                        snap.prevSnapId = newestSnapId(box.id);
                        snap.createTime = System.currentTimeMillis();
                        store.snaps.put(snap.id, snap);
                        box.updateTime = snap.createTime;
                        box.members.get(conn.uid).lastReadSnapId = snap.id;
                        for (long uid : box.members.keySet()) {
                            store.touch(uid, AuvSync.SyncType.SNAP, snap.id);
                            store.touch(uid, AuvSync.SyncType.CHATBOX, box.id);
                            changed.add(uid);
                        }
                        rsp.setCode(0).setSnapId(snap.id);
                    }
                } catch (SessionHandlers.Failure f) {
                    rsp.setCode(f.code).setMsg(f.getMessage());
                }
                conn.reply(message, AuvMessage.Message.Type.CREATESNAPRSP, rsp.build());
                notifyMembers(changed);
            }
        });
        tcp.handle(AuvMessage.Message.Type.GETMORESNAPSFROMREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvSnap.GetMoreSnapsFromReq req = message.getMessageObject().unpack(AuvSnap.GetMoreSnapsFromReq.class);
                AuvSnap.GetMoreSnapsFromRsp.Builder rsp = AuvSnap.GetMoreSnapsFromRsp.newBuilder();
                synchronized (store) {
                    Store.Chatbox box = store.chatboxes.get(req.getChatboxId());
                    if (box != null && box.members.containsKey(conn.uid)) {
                        // Older than the given snap (all when 0), newest first.
                        List<Store.Snap> older = new ArrayList<>();
                        for (Store.Snap s : store.snaps.values()) {
                            if (s.chatboxId == box.id && (req.getSnapId() == 0 || s.id < req.getSnapId())) {
                                older.add(0, s);
                            }
                        }
                        int count = req.getCount() > 0 ? req.getCount() : older.size();
                        for (int i = 0; i < older.size() && i < count; i++) {
                            rsp.addSnaps(Protos.snap(store, conn.uid, older.get(i)));
                        }
                    }
                }
                conn.reply(message, AuvMessage.Message.Type.GETMORESNAPSFROMRSP, rsp.build());
            }
        });
    }

    private void notifyMembers(Set<Long> uids) {
        for (long uid : uids) {
            sessions.notifySync(uid);
        }
    }

    private Store.Chatbox memberBox(long uid, long chatboxId) throws SessionHandlers.Failure {
        Store.Chatbox box = store.chatboxes.get(chatboxId);
        if (box == null) {
            throw new SessionHandlers.Failure(CODE_NO_CHATBOX, "no such chatbox");
        }
        if (!box.members.containsKey(uid)) {
            throw new SessionHandlers.Failure(CODE_NOT_MEMBER, "not a member");
        }
        return box;
    }

    private Store.Chatbox singleChatbox(long a, long b) {
        for (Store.Chatbox box : store.chatboxes.values()) {
            if (box.type == AuvObject.Chatbox.ChatboxType.SINGLE_CHATBOX_VALUE
                    && box.members.containsKey(a) && box.members.containsKey(b)) {
                return box;
            }
        }
        return null;
    }

    private long newestSnapId(long chatboxId) {
        long newest = 0;
        for (Store.Snap s : store.snaps.values()) {
            if (s.chatboxId == chatboxId && s.id > newest) {
                newest = s.id;
            }
        }
        return newest;
    }

    private Set<Long> touchMembers(Store.Chatbox box) {
        Set<Long> changed = new LinkedHashSet<>();
        for (long uid : box.members.keySet()) {
            store.touch(uid, AuvSync.SyncType.CHATBOX, box.id);
            changed.add(uid);
        }
        return changed;
    }

    /** New members get the box and its snaps; everyone sees the new member list. */
    private Set<Long> addMembers(Store.Chatbox box, List<Long> joining) {
        for (long uid : joining) {
            Store.Member m = new Store.Member();
            m.uid = uid;
            m.lastReadSnapId = newestSnapId(box.id);
            box.members.put(uid, m);
        }
        for (long uid : joining) {
            showFor(uid, box);
        }
        return touchMembers(box);
    }

    /** Leavers lose the box and its snaps; the rest see the new member list and owner. */
    private Set<Long> removeMembers(Store.Chatbox box, List<Long> leaving) {
        Set<Long> changed = new LinkedHashSet<>();
        for (long uid : leaving) {
            box.members.remove(uid);
            hideFor(uid, box);
            changed.add(uid);
        }
        if (box.members.isEmpty()) {
            store.chatboxes.remove(box.id);
            return changed;
        }
        if (!box.members.containsKey(box.owner)) {
            box.owner = box.members.keySet().iterator().next();
        }
        changed.addAll(touchMembers(box));
        return changed;
    }

    private Set<Long> showFor(long uid, Store.Chatbox box) {
        store.touch(uid, AuvSync.SyncType.CHATBOX, box.id);
        for (Store.Snap s : store.snaps.values()) {
            if (s.chatboxId == box.id) {
                store.touch(uid, AuvSync.SyncType.SNAP, s.id);
            }
        }
        return SessionHandlers.one(uid);
    }

    private void hideFor(long uid, Store.Chatbox box) {
        for (Store.Snap s : store.snaps.values()) {
            if (s.chatboxId == box.id) {
                store.drop(uid, AuvSync.SyncType.SNAP, s.id);
            }
        }
        store.drop(uid, AuvSync.SyncType.CHATBOX, box.id);
    }
}
