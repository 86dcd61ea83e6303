package backend;

import com.google.protobuf.Message;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.notify.AuvNotify;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.proto.party.AuvParty;
import com.veltetro.flashchat.proto.partyCoreOPS.AuvPartyCoreOPS;
import com.veltetro.flashchat.proto.partygame.mic.AuvPartyGameMic;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The party requests over TCP: ready (a user's own party, the party lists and the ads), out,
 * lock, kick, invite, subject, random match and the rush mic (rush, hang up, mute); each change is pushed to the
 * party's members as PartyStatusUpdatePSH. join is public for the call signalling (a SIP INVITE
 * to a party ends in it).
 */
public class PartyHandlers {
    /** Seats of a party: one big plus two rows of four in the room's grid. */
    public static final int MAX_MEMBERS = 9;
    static final int CODE_FAILED = 1;

    private final Store store;
    private final TcpServer tcp;
    private final SecureRandom random = new SecureRandom();

    public PartyHandlers(Store store, TcpServer tcp) {
        this.store = store;
        this.tcp = tcp;
    }

    public void register() {
        tcp.handle(AuvMessage.Message.Type.PARTYREADYPSH, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                ready(conn, message);
            }
        });
        tcp.handle(AuvMessage.Message.Type.PARTYOUTPSH, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                if (conn.uid != 0) {
                    leave(conn.uid);
                }
            }
        });
        tcp.handle(AuvMessage.Message.Type.PARTYLOCKREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvPartyCoreOPS.PartyLockReq req = message.getMessageObject().unpack(AuvPartyCoreOPS.PartyLockReq.class);
                Store.Party party;
                synchronized (store) {
                    party = memberParty(conn.uid, req.getPartyId());
                    if (party != null) {
                        party.locked = req.getLockFlag() == 1;
                    }
                }
                answer(conn, message, party, "not in this party");
            }
        });
        tcp.handle(AuvMessage.Message.Type.PARTYUPDATESUBJECTREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvParty.PartyUpdateSubjectReq req = message.getMessageObject().unpack(AuvParty.PartyUpdateSubjectReq.class);
                Store.Party party;
                synchronized (store) {
                    party = memberParty(conn.uid, req.getPartyId());
                    if (party != null) {
                        party.subject = req.getSubject();
                    }
                }
                answer(conn, message, party, "not in this party");
            }
        });
        tcp.handle(AuvMessage.Message.Type.PARTYKICKREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                kick(conn, message, message.getMessageObject().unpack(AuvPartyCoreOPS.PartyKickReq.class));
            }
        });
        tcp.handle(AuvMessage.Message.Type.PARTYINVITEREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                invite(conn, message, message.getMessageObject().unpack(AuvParty.PartyInviteReq.class));
            }
        });
        tcp.handle(AuvMessage.Message.Type.RANDOMPARTYREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                randomParty(conn, message);
            }
        });
        tcp.handle(AuvMessage.Message.Type.MICRUSHMICREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvPartyGameMic.MICRushMicReq req = message.getMessageObject().unpack(AuvPartyGameMic.MICRushMicReq.class);
                setMic(conn, message, req.getPartyId(), true);
            }
        });
        tcp.handle(AuvMessage.Message.Type.MICMUTESETTINGREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvPartyGameMic.MICMuteSettingReq req = message.getMessageObject().unpack(AuvPartyGameMic.MICMuteSettingReq.class);
                Store.Party party;
                synchronized (store) {
                    party = memberParty(conn.uid, req.getPartyId());
                }
                // Muting is the holder's own audio; the party only checks who asks.
                if (party == null) {
                    conn.replyCommon(message, CODE_FAILED, "not in this party");
                } else {
                    conn.replyCommon(message, 0, "");
                }
            }
        });
        tcp.handle(AuvMessage.Message.Type.MICHANGUPMICREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvPartyGameMic.MICHangupMicReq req = message.getMessageObject().unpack(AuvPartyGameMic.MICHangupMicReq.class);
                setMic(conn, message, req.getPartyId(), false);
            }
        });
    }

    // ---- party state

    /** The party the user is in, or null. */
    public Store.Party partyOf(long uid) {
        synchronized (store) {
            for (Store.Party p : store.parties.values()) {
                if (p.members.contains(uid)) {
                    return p;
                }
            }
            return null;
        }
    }

    /** The party with this id when the user is one of its members, else null. */
    private Store.Party memberParty(long uid, long partyId) {
        Store.Party p = store.parties.get(partyId);
        return p != null && uid != 0 && p.members.contains(uid) ? p : null;
    }

    /** A new party with the user alone in it, owned by the user. */
    private Store.Party newParty(long uid) {
        Store.Party p = new Store.Party();
        p.id = store.newId();
        p.owner = uid;
        p.startTime = System.currentTimeMillis();
        p.key = Long.toHexString(random.nextLong());
        Store.User u = store.users.get(uid);
        if (u != null) {
            p.privacy = u.partyPrivacy;
        }
        p.members.add(uid);
        store.parties.put(p.id, p);
        return p;
    }

    /**
     * Moves the user into the party. A locked party takes only the key its members hand out with
     * their invites; a full one takes nobody. Returns false when refused.
     */
    public boolean join(long uid, long partyId, String key) throws IOException {
        Store.Party from;
        Store.Party to;
        boolean micFreed;
        synchronized (store) {
            to = store.parties.get(partyId);
            if (to == null) {
                return false;
            }
            if (to.members.contains(uid)) {
                return true;
            }
            if (to.members.size() >= MAX_MEMBERS || (to.locked && !to.key.equals(key))) {
                return false;
            }
            from = partyOf(uid);
            micFreed = from != null && removeMember(from, uid);
            to.members.add(uid);
        }
        if (from != null) {
            pushStatus(from);
            if (micFreed) {
                pushMic(from, 0);
            }
        }
        pushStatus(to);
        return true;
    }

    /** The user leaves the party; an emptied party ends. */
    public void leave(long uid) throws IOException {
        Store.Party party;
        boolean micFreed;
        synchronized (store) {
            party = partyOf(uid);
            if (party == null) {
                return;
            }
            micFreed = removeMember(party, uid);
        }
        pushStatus(party);
        if (micFreed) {
            pushMic(party, 0);
        }
    }

    /** Returns true when the member held the mic, which is then free. */
    private boolean removeMember(Store.Party party, long uid) {
        party.members.remove(uid);
        boolean micFreed = party.micUid == uid;
        if (micFreed) {
            party.micUid = 0;
        }
        if (party.members.isEmpty()) {
            store.parties.remove(party.id);
        } else if (party.owner == uid) {
            party.owner = party.members.iterator().next();
        }
        return micFreed;
    }

    /** MICGameStatePSH with the holder (0 for none) to each member. */
    private void pushMic(Store.Party party, long holder) {
        List<Long> members;
        synchronized (store) {
            members = new ArrayList<>(party.members);
        }
        AuvPartyGameMic.MICGameStatePSH push = AuvPartyGameMic.MICGameStatePSH.newBuilder().setMicUid(holder).build();
        for (long uid : members) {
            tcp.pushTo(uid, AuvMessage.Message.Type.MICGAMESTATEPSH, push);
        }
    }

    /** PartyStatusUpdatePSH to each member of the party, each seeing it as a viewer. */
    private void pushStatus(Store.Party party) throws IOException {
        List<Long> members;
        synchronized (store) {
            members = new ArrayList<>(party.members);
        }
        for (long uid : members) {
            AuvParty.PartyStatusUpdatePSH push;
            synchronized (store) {
                push = AuvParty.PartyStatusUpdatePSH.newBuilder().setParty(Protos.party(store, uid, party)).build();
            }
            tcp.pushTo(uid, AuvMessage.Message.Type.PARTYSTATUSUPDATEPSH, push);
        }
        pushLists();
    }

    /** The party lists, as each user sees them, to every user online: a party changed. */
    private void pushLists() {
        List<Long> uids;
        synchronized (store) {
            uids = new ArrayList<>(store.users.keySet());
        }
        for (long uid : uids) {
            if (tcp.connsOf(uid).isEmpty()) {
                continue;
            }
            AuvParty.PartyListPSH lists;
            synchronized (store) {
                lists = partyLists(uid);
            }
            tcp.pushTo(uid, AuvMessage.Message.Type.PARTYLISTPSH, lists);
        }
    }

    private AuvParty.PartyListPSH partyLists(long viewer) {
        return AuvParty.PartyListPSH.newBuilder()
                .addAllRecommendList(recommendParties(viewer))
                .addAllBuddyList(buddyParties(viewer))
                .build();
    }

    /** Code 0 and a status push when the party was found, else the failure message. */
    private void answer(TcpServer.Conn conn, AuvMessage.Message message, Store.Party party, String failure) throws IOException {
        if (party == null) {
            conn.replyCommon(message, CODE_FAILED, failure);
            return;
        }
        conn.replyCommon(message, 0, "");
        pushStatus(party);
    }

    // ---- requests

    /**
     * A logged-in user gets a party of their own when in none, and its state; everyone gets the
     * party lists and the ads. Answered with a CommonACK.
     */
    private void ready(TcpServer.Conn conn, AuvMessage.Message message) throws IOException {
        conn.reply(message, AuvMessage.Message.Type.COMMONACK, AuvCommon.CommonACK.newBuilder()
                .setCode(0).setOriginalMsgType(AuvMessage.Message.Type.PARTYREADYPSH).build());
        Store.Party party = null;
        if (conn.uid != 0) {
            synchronized (store) {
                party = partyOf(conn.uid);
                if (party == null) {
                    party = newParty(conn.uid);
                }
            }
            pushStatus(party);
        }
        AuvParty.PartyListPSH lists;
        AuvNotify.AdvertisementPopupNotify ads;
        synchronized (store) {
            lists = partyLists(conn.uid);
            ads = adsNow();
        }
        if (party == null) {
            // A guest; a user's lists came with the status push.
            conn.push(AuvMessage.Message.Type.PARTYLISTPSH, lists);
        }
        if (ads.getAdvertisementListCount() > 0) {
            conn.push(AuvMessage.Message.Type.ADVERTISEMENTNOTIFY, ads);
        }
    }

    /** Open parties the viewer is not in, fullest first. */
    private List<AuvObject.Party> recommendParties(long viewer) {
        List<Store.Party> open = new ArrayList<>();
        for (Store.Party p : store.parties.values()) {
            if (!p.locked && !p.members.contains(viewer) && p.members.size() < MAX_MEMBERS) {
                open.add(p);
            }
        }
        Collections.sort(open, new Comparator<Store.Party>() {
            @Override
            public int compare(Store.Party a, Store.Party b) {
                return b.members.size() - a.members.size();
            }
        });
        List<AuvObject.Party> list = new ArrayList<>();
        for (Store.Party p : open) {
            list.add(Protos.party(store, viewer, p));
        }
        return list;
    }

    /** Parties, other than the viewer's, with one of the viewer's buddies in them. */
    private List<AuvObject.Party> buddyParties(long viewer) {
        List<AuvObject.Party> list = new ArrayList<>();
        Map<Long, Store.Buddy> mine = viewer != 0 ? store.buddies.get(viewer) : null;
        if (mine == null) {
            return list;
        }
        for (Store.Party p : store.parties.values()) {
            if (p.members.contains(viewer)) {
                continue;
            }
            for (long member : p.members) {
                if (mine.containsKey(member)) {
                    list.add(Protos.party(store, viewer, p));
                    break;
                }
            }
        }
        return list;
    }

    /** The ads showing now: started, and not ended (an end time of 0 never ends). */
    private AuvNotify.AdvertisementPopupNotify adsNow() {
        long now = System.currentTimeMillis();
        AuvNotify.AdvertisementPopupNotify.Builder b = AuvNotify.AdvertisementPopupNotify.newBuilder();
        for (Store.Ad ad : store.ads.values()) {
            if (ad.startTime <= now && (ad.endTime == 0 || ad.endTime > now)) {
                b.addAdvertisementList(AuvObject.Advertisement.newBuilder()
                        .setId(ad.id).setType(ad.type)
                        .setImgUrl(Protos.nz(ad.imgUrl)).setContentUrl(Protos.nz(ad.contentUrl))
                        .setStartTime(ad.startTime).setEndTime(ad.endTime)
                        .setResidenceTime(ad.residenceTime));
            }
        }
        return b.build();
    }

    /**
     * The owner puts a member out: the member is told (PartyErrorPSH) and gets a party of their
     * own; the rest see the party without them.
     */
    private void kick(TcpServer.Conn conn, AuvMessage.Message message, AuvPartyCoreOPS.PartyKickReq req) throws IOException {
        Store.Party party;
        Store.Party own;
        boolean micFreed = false;
        long target = req.getTargetUid();
        synchronized (store) {
            party = memberParty(conn.uid, req.getPartyId());
            if (party == null || party.owner != conn.uid || target == conn.uid || !party.members.contains(target)) {
                party = null;
                own = null;
            } else {
                micFreed = removeMember(party, target);
                own = newParty(target);
            }
        }
        answer(conn, message, party, "not allowed");
        if (micFreed) {
            pushMic(party, 0);
        }
        if (own != null) {
            tcp.pushTo(target, AuvMessage.Message.Type.PARTYERRORPSH, AuvParty.PartyErrorPSH.newBuilder().build());
            pushStatus(own);
        }
    }

    /**
     * Tells the target about the party (the given one, or without an id the inviter's own) with
     * the key that opens it even when locked.
     */
    private void invite(TcpServer.Conn conn, AuvMessage.Message message, AuvParty.PartyInviteReq req) throws IOException {
        Store.Party party;
        synchronized (store) {
            party = req.getPartyId() != 0 ? memberParty(conn.uid, req.getPartyId()) : partyOf(conn.uid);
        }
        if (party == null || conn.uid == 0 || !store.users.containsKey(req.getTargetUid())) {
            conn.replyCommon(message, CODE_FAILED, "no party to invite to");
            return;
        }
        conn.replyCommon(message, 0, "");
        tcp.pushTo(req.getTargetUid(), AuvMessage.Message.Type.PARTYINVITEPSH, AuvParty.PartyInvitePSH.newBuilder()
                .setPartyId(party.id).setPartyKey(party.key).setFromUid(conn.uid).build());
    }

    /**
     * Answers with a party to shake into (as a PartyStatusUpdatePSH): an open one the user is not
     * in, picked at random; a CommonRsp with a failure code when there is none.
     */
    private void randomParty(TcpServer.Conn conn, AuvMessage.Message message) throws IOException {
        Message answer = null;
        synchronized (store) {
            List<Store.Party> open = new ArrayList<>();
            for (Store.Party p : store.parties.values()) {
                if (!p.locked && p.members.size() < MAX_MEMBERS && (conn.uid == 0 || !p.members.contains(conn.uid))) {
                    open.add(p);
                }
            }
            if (!open.isEmpty()) {
                Store.Party p = open.get(random.nextInt(open.size()));
                answer = AuvParty.PartyStatusUpdatePSH.newBuilder().setParty(Protos.party(store, conn.uid, p)).build();
            }
        }
        if (answer == null) {
            conn.replyCommon(message, CODE_FAILED, "no party found");
        } else {
            conn.reply(message, AuvMessage.Message.Type.PARTYSTATUSUPDATEPSH, answer);
        }
    }

    /**
     * Rush: the mic goes to the user when free; hang up: the holder frees it. The members get
     * MICGameStatePSH with the holder (0 for none).
     */
    private void setMic(TcpServer.Conn conn, AuvMessage.Message message, long partyId, boolean rush) throws IOException {
        Store.Party party;
        long holder = 0;
        synchronized (store) {
            party = memberParty(conn.uid, partyId);
            if (party != null) {
                if (rush ? party.micUid != 0 && party.micUid != conn.uid : party.micUid != conn.uid) {
                    party = null;
                } else {
                    party.micUid = rush ? conn.uid : 0;
                    holder = party.micUid;
                }
            }
        }
        if (party == null) {
            conn.replyCommon(message, CODE_FAILED, rush ? "mic taken" : "mic not held");
            return;
        }
        conn.replyCommon(message, 0, "");
        pushMic(party, holder);
    }
}
