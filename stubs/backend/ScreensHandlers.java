package backend;

import com.google.protobuf.Message;
import com.veltetro.flashchat.proto.buddy.AuvBuddy;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.contact.AuvContact;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.profile.AuvProfile;
import com.veltetro.flashchat.proto.sync.AuvSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The TCP requests of the buddy and profile screens: buddy info, star, block, delete, remark,
 * buddy requests (send, confirm, delete), reports, contact invites, and the own profile's info,
 * tags, notify and privacy settings and per-buddy switches. Changes go into the change logs of
 * the users they concern, who then get SyncNotify; plain results answer CommonRsp.
 */
public class ScreensHandlers {
    static final int CODE_NO_USER = HttpApi.CODE_NO_USER;
    static final int CODE_NO_REQUEST = 2001;
    static final int CODE_NOT_BUDDY = 2002;
    static final int CODE_BLOCKED = 2003;

    private final Store store;
    private final TcpServer tcp;
    private final SessionHandlers sessions;
    /** Reports received: reporter, target, type, reason, party. */
    public final List<Object[]> reports = new ArrayList<>();



    public ScreensHandlers(Store store, TcpServer tcp, SessionHandlers sessions) {
        this.store = store;
        this.tcp = tcp;
        this.sessions = sessions;
    }

    public void register() {
        answer(AuvMessage.Message.Type.GETBUDDYINFOREQ, AuvMessage.Message.Type.GETBUDDYINFORSP, new Answer() {
            @Override
            public Message run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddy.GetBuddyInfoReq req = message.getMessageObject().unpack(AuvBuddy.GetBuddyInfoReq.class);
                Store.User u = user(req.getBuddyId());
                return AuvBuddy.GetBuddyInfoRsp.newBuilder().setCode(0)
                        .setBuddyInfo(Protos.user(store, conn.uid, u)).build();
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.STARBUDDYREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddy.StarBuddyReq req = message.getMessageObject().unpack(AuvBuddy.StarBuddyReq.class);
                Store.Buddy mine = buddyRow(conn.uid, req.getBuddyId());
                if ((mine.relation & Store.RELATION_BUDDY_ME) == 0) {
                    throw new SessionHandlers.Failure(CODE_NOT_BUDDY, "not a buddy");
                }
                mine.relation = flag(mine.relation, Store.RELATION_STAR, req.getOperation() == 1);
                return touchBuddy(conn.uid, req.getBuddyId());
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.BLOCKBUDDYREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddy.BlockBuddyReq req = message.getMessageObject().unpack(AuvBuddy.BlockBuddyReq.class);
                user(req.getBuddyId());
                Store.Buddy mine = buddyRow(conn.uid, req.getBuddyId());
                mine.relation = flag(mine.relation, Store.RELATION_BLOCKED, req.getOperation() == 1);
                return touchBuddy(conn.uid, req.getBuddyId());
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.DELETEBUDDYREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddy.DeleteBuddyReq req = message.getMessageObject().unpack(AuvBuddy.DeleteBuddyReq.class);
                long other = req.getBuddyId();
                Store.Buddy mine = buddyRow(conn.uid, other);
                mine.relation &= ~(Store.RELATION_BUDDY_ME | Store.RELATION_STAR);
                Store.Buddy theirs = buddyRow(other, conn.uid);
                theirs.relation &= ~Store.RELATION_BUDDY_OP;
                Set<Long> changed = touchBuddy(conn.uid, other);
                store.touch(other, AuvSync.SyncType.BUDDY, conn.uid);
                changed.add(other);
                return changed;
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.REMARKBUDDYREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddy.RemarkBuddyReq req = message.getMessageObject().unpack(AuvBuddy.RemarkBuddyReq.class);
                user(req.getBuddyId());
                buddyRow(conn.uid, req.getBuddyId()).remark = req.getRemarkName();
                return touchBuddy(conn.uid, req.getBuddyId());
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.SENDBUDDYREQUESTREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddyRequest.SendBuddyRequestReq req =
                        message.getMessageObject().unpack(AuvBuddyRequest.SendBuddyRequestReq.class);
                return sendRequest(conn.uid, user(req.getBuddyId()).uid, req.getFromChatboxId());
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.CONFIRMBUDDYREQUESTREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddyRequest.ConfirmBuddyRequestReq req =
                        message.getMessageObject().unpack(AuvBuddyRequest.ConfirmBuddyRequestReq.class);
                Store.BuddyRequest r = ownRequest(conn.uid, req.getBuddyrequestId());
                store.buddyRequests.remove(r.id);
                store.drop(conn.uid, AuvSync.SyncType.BUDDY_REQUEST, r.id);
                Store.Buddy mine = buddyRow(conn.uid, r.from);
                mine.relation |= Store.RELATION_BUDDY_ME | Store.RELATION_BUDDY_OP;
                mine.touchTime = System.currentTimeMillis();
                Store.Buddy theirs = buddyRow(r.from, conn.uid);
                theirs.relation |= Store.RELATION_BUDDY_ME | Store.RELATION_BUDDY_OP;
                theirs.touchTime = mine.touchTime;
                Set<Long> changed = touchBuddy(conn.uid, r.from);
                store.touch(r.from, AuvSync.SyncType.BUDDY, conn.uid);
                changed.add(r.from);
                return changed;
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.DELETEBUDDYREQUESTREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddyRequest.DeleteBuddyRequestReq req =
                        message.getMessageObject().unpack(AuvBuddyRequest.DeleteBuddyRequestReq.class);
                Store.BuddyRequest r = ownRequest(conn.uid, req.getBuddyrequestId());
                store.buddyRequests.remove(r.id);
                store.drop(conn.uid, AuvSync.SyncType.BUDDY_REQUEST, r.id);
                return SessionHandlers.one(conn.uid);
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.REPORTUSERREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddy.ReportUserReq req = message.getMessageObject().unpack(AuvBuddy.ReportUserReq.class);
                user(req.getTargetUid());
                reports.add(new Object[] {conn.uid, req.getTargetUid(), req.getType(), req.getReason(), req.getPartyId()});
                return new LinkedHashSet<>();
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.INVITECONTACTBUDDYREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddy.InviteContactBuddyReq req = message.getMessageObject().unpack(AuvBuddy.InviteContactBuddyReq.class);
                Store.User u = store.userByPhone(req.getPhone());
                if (u != null) {
                    // The contact already has an account: the invite becomes a buddy request.
                    return sendRequest(conn.uid, u.uid, 0);
                }
                Set<Long> inviters = store.screens.contactInvites.get(req.getPhone());
                if (inviters == null) {
                    inviters = new LinkedHashSet<>();
                    store.screens.contactInvites.put(req.getPhone(), inviters);
                }
                inviters.add(conn.uid);
                return new LinkedHashSet<>();
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.UPLOADCONTACTREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvContact.UploadContactReq req = message.getMessageObject().unpack(AuvContact.UploadContactReq.class);
                List<ScreensState.Contact> book = new ArrayList<>();
                for (AuvContact.Contact c : req.getContactsList()) {
                    book.add(new ScreensState.Contact(c.getName(), c.getPhone()));
                }
                store.screens.contacts.put(conn.uid, book);
                user(conn.uid).contactsUploaded = true;
                return new LinkedHashSet<>();
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.BATCHADDRECOMMENDBUDDYREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvBuddy.BatchAddRecommendBuddyReq req =
                        message.getMessageObject().unpack(AuvBuddy.BatchAddRecommendBuddyReq.class);
                Set<Long> changed = new LinkedHashSet<>();
                for (long uid : req.getBuddyIdsList()) {
                    if (store.users.containsKey(uid) && uid != conn.uid
                            && (store.relation(uid, conn.uid) & Store.RELATION_BLOCKED) == 0) {
                        changed.addAll(sendRequest(conn.uid, uid, 0));
                    }
                }
                for (AuvContact.Contact c : req.getContactList()) {
                    Set<Long> inviters = store.screens.contactInvites.get(c.getPhone());
                    if (inviters == null) {
                        inviters = new LinkedHashSet<>();
                        store.screens.contactInvites.put(c.getPhone(), inviters);
                    }
                    inviters.add(conn.uid);
                }
                return changed;
            }
        });
        answer(AuvMessage.Message.Type.UPDATEPROFILEINFOREQ, AuvMessage.Message.Type.UPDATEPROFILEINFORSP, new Answer() {
            @Override
            public Message run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvProfile.UpdateProfileInfoReq req = message.getMessageObject().unpack(AuvProfile.UpdateProfileInfoReq.class);
                Store.User me = user(conn.uid);
                if (!req.getName().isEmpty()) {
                    me.uname = req.getName();
                }
                if (req.getHeadId() != 0) {
                    me.headId = req.getHeadId();
                    me.uhead = req.getHeadUrl();
                }
                if (!req.getBirthday().isEmpty()) {
                    me.birthday = req.getBirthday();
                }
                touchSelfForBuddies(conn.uid);
                return AuvProfile.UpdateProfileInfoRsp.newBuilder().setCode(0)
                        .setProfile(Protos.user(store, conn.uid, me)).build();
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.UPDATEPROFILETAGSREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvProfile.UpdateProfileTagsReq req = message.getMessageObject().unpack(AuvProfile.UpdateProfileTagsReq.class);
                user(conn.uid).tagJson = req.getTagsJSON();
                return touchSelfForBuddies(conn.uid);
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.UPDATEPROFILENOTIFYSETTINGREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvProfile.UpdateProfileNotifySettingReq req =
                        message.getMessageObject().unpack(AuvProfile.UpdateProfileNotifySettingReq.class);
                user(conn.uid).msgNotify = req.getMessageNotify();
                return new LinkedHashSet<>();
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.UPDATEPROFILEPRIVACYSETTINGREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvProfile.UpdateProfilePrivacySettingReq req =
                        message.getMessageObject().unpack(AuvProfile.UpdateProfilePrivacySettingReq.class);
                Store.User me = user(conn.uid);
                me.partyPrivacy = req.getPartyPrivacy();
                me.onlineNotifyBuddy = req.getOnlineNotifyBuddy();
                return new LinkedHashSet<>();
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.UPDATEMEONLINENOTIFYREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvProfile.UpdateMeOnlineNotifyReq req = message.getMessageObject().unpack(AuvProfile.UpdateMeOnlineNotifyReq.class);
                // Whether this buddy is told when I come online (User.me_online_notify_buddy).
                buddyOf(conn.uid, req.getTargetId()).notifyOnline = req.getIsNotify();
                Set<Long> changed = touchBuddy(conn.uid, req.getTargetId());
                store.touch(req.getTargetId(), AuvSync.SyncType.BUDDY, conn.uid);
                changed.add(req.getTargetId());
                return changed;
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.UPDATEBUDDYONLINENOTIFYREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvProfile.UpdateBuddyOnlineNotifyReq req =
                        message.getMessageObject().unpack(AuvProfile.UpdateBuddyOnlineNotifyReq.class);
                // Whether I am told when this buddy comes online: the buddy's row for me
                // (User.buddy_online_notify_me).
                buddyOf(conn.uid, req.getTargetUid());
                buddyOf(req.getTargetUid(), conn.uid).notifyOnline = req.getIsNotify();
                Set<Long> changed = touchBuddy(conn.uid, req.getTargetUid());
                store.touch(req.getTargetUid(), AuvSync.SyncType.BUDDY, conn.uid);
                changed.add(req.getTargetUid());
                return changed;
            }
        });
        sessions.handleSynced(AuvMessage.Message.Type.UPDATEBUDDYINVISIBLEREQ, new SessionHandlers.SyncAction() {
            @Override
            public Set<Long> run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvProfile.UpdateBuddyInvisibleReq req = message.getMessageObject().unpack(AuvProfile.UpdateBuddyInvisibleReq.class);
                buddyOf(conn.uid, req.getTargetId()).invisible = req.getIsInvisible();
                return touchBuddy(conn.uid, req.getTargetId());
            }
        });
    }

    private interface Answer {
        /** Runs with the store locked; returns the reply's payload. */
        Message run(TcpServer.Conn conn, AuvMessage.Message message) throws Exception;
    }

    private Set<Long> sendRequest(long from, long to, long chatboxId) throws SessionHandlers.Failure {
        if (from == to) {
            throw new SessionHandlers.Failure(HttpApi.CODE_BAD_PARAM, "cannot add yourself");
        }
        if ((store.relation(to, from) & Store.RELATION_BLOCKED) != 0) {
            throw new SessionHandlers.Failure(CODE_BLOCKED, "blocked");
        }
        Store.BuddyRequest r = null;
        for (Store.BuddyRequest existing : store.buddyRequests.values()) {
            if (existing.from == from && existing.to == to) {
                r = existing;
            }
        }
        if (r == null) {
            r = new Store.BuddyRequest();
            r.id = store.newId();
            r.from = from;
            r.to = to;
            store.buddyRequests.put(r.id, r);
        }
        r.chatboxId = chatboxId;
        r.updateTime = System.currentTimeMillis();
        store.touch(to, AuvSync.SyncType.BUDDY_REQUEST, r.id);
        return SessionHandlers.one(to);
    }

    private void answer(AuvMessage.Message.Type type, final AuvMessage.Message.Type replyType, final Answer answer) {
        tcp.handle(type, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                if (conn.uid == 0) {
                    conn.replyCommon(message, HttpApi.CODE_OVERDUE_SESSION, "not authenticated");
                    return;
                }
                Message payload;
                try {
                    synchronized (store) {
                        payload = answer.run(conn, message);
                    }
                } catch (SessionHandlers.Failure f) {
                    conn.replyCommon(message, f.code, f.getMessage());
                    return;
                }
                conn.reply(message, replyType, payload);
            }
        });
    }

    private Store.User user(long uid) throws SessionHandlers.Failure {
        Store.User u = store.users.get(uid);
        if (u == null) {
            throw new SessionHandlers.Failure(CODE_NO_USER, "no such user");
        }
        return u;
    }

    /** The owner's row for the other user, made (with no relation) when missing. */
    private Store.Buddy buddyRow(long owner, long other) {
        Map<Long, Store.Buddy> mine = store.buddies.get(owner);
        if (mine == null) {
            mine = new HashMap<>();
            store.buddies.put(owner, mine);
        }
        Store.Buddy b = mine.get(other);
        if (b == null) {
            b = new Store.Buddy();
            b.owner = owner;
            b.buddy = other;
            mine.put(other, b);
        }
        return b;
    }

    /** The owner's row for an actual buddy. */
    private Store.Buddy buddyOf(long owner, long other) throws SessionHandlers.Failure {
        Store.Buddy b = store.buddy(owner, other);
        if (b == null || (b.relation & Store.RELATION_BUDDY_ME) == 0) {
            throw new SessionHandlers.Failure(CODE_NOT_BUDDY, "not a buddy");
        }
        return b;
    }

    private Store.BuddyRequest ownRequest(long uid, long id) throws SessionHandlers.Failure {
        Store.BuddyRequest r = store.buddyRequests.get(id);
        if (r == null || r.to != uid) {
            throw new SessionHandlers.Failure(CODE_NO_REQUEST, "no such buddy request");
        }
        return r;
    }

    private Set<Long> touchBuddy(long owner, long other) {
        store.touch(owner, AuvSync.SyncType.BUDDY, other);
        return SessionHandlers.one(owner);
    }

    /** The user's own profile changed: each buddy pulls the user again. */
    private Set<Long> touchSelfForBuddies(long uid) {
        Set<Long> changed = new LinkedHashSet<>();
        Map<Long, Store.Buddy> mine = store.buddies.get(uid);
        if (mine != null) {
            for (Store.Buddy b : mine.values()) {
                if ((b.relation & Store.RELATION_BUDDY_OP) != 0) {
                    store.touch(b.buddy, AuvSync.SyncType.BUDDY, uid);
                    changed.add(b.buddy);
                }
            }
        }
        return changed;
    }

    private static int flag(int relation, int bit, boolean on) {
        return on ? relation | bit : relation & ~bit;
    }
}
