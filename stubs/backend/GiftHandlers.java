package backend;

import com.google.protobuf.Message;
import com.veltetro.flashchat.proto.diamond.AuvDiamond;
import com.veltetro.flashchat.proto.gift.AuvGift;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.trick.AuvTrick;

import java.util.ArrayList;
import java.util.List;

/**
 * TCP: SendGiftReq (the sender pays cost x count for each target in diamonds: 1101 when that is
 * more than the balance; then TotalDiamondPSH to the sender and GiftNotify to the party) and
 * SendTrickReq (an emoji: TrickNotify to the party). Both need the sender in the party.
 */
public class GiftHandlers {
    public static final int CODE_NO_PARTY = 1001;
    public static final int CODE_NO_GIFT = 1100;
    public static final int CODE_DIAMOND_NOT_ENOUGH = 1101;

    private final Store store;
    private final TcpServer tcp;

    public GiftHandlers(Store store, TcpServer tcp) {
        this.store = store;
        this.tcp = tcp;
    }

    public void register() {
        tcp.handle(AuvMessage.Message.Type.SENDGIFTREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                sendGift(conn, message, message.getMessageObject().unpack(AuvGift.SendGiftReq.class));
            }
        });
        tcp.handle(AuvMessage.Message.Type.SENDTRICKREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                sendTrick(conn, message, message.getMessageObject().unpack(AuvTrick.SendTrickReq.class));
            }
        });
    }

    private void sendGift(TcpServer.Conn conn, AuvMessage.Message message, AuvGift.SendGiftReq req) throws Exception {
        if (conn.uid == 0) {
            conn.replyCommon(message, HttpApi.CODE_OVERDUE_SESSION, "not authenticated");
            return;
        }
        List<Long> members;
        long balance;
        synchronized (store) {
            Store.Party party = store.parties.get(req.getPartyId());
            if (party == null || !party.members.contains(conn.uid)) {
                conn.replyCommon(message, CODE_NO_PARTY, "not in this party");
                return;
            }
            GiftEndpoints.Gift gift = store.gifts.get(req.getGiftId());
            if (gift == null || req.getTargetUidsCount() == 0 || req.getGiftCount() <= 0) {
                conn.replyCommon(message, CODE_NO_GIFT, "no such gift");
                return;
            }
            for (long target : req.getTargetUidsList()) {
                if (!party.members.contains(target)) {
                    conn.replyCommon(message, CODE_NO_PARTY, "target not in this party");
                    return;
                }
            }
            Store.User sender = store.users.get(conn.uid);
            long price = (long) gift.cost * req.getGiftCount() * req.getTargetUidsCount();
            if (sender == null || sender.diamond < price) {
                conn.replyCommon(message, CODE_DIAMOND_NOT_ENOUGH, "diamond not enough");
                return;
            }
            sender.diamond -= price;
            balance = sender.diamond;
            members = new ArrayList<>(party.members);
        }
        conn.replyCommon(message, 0, "");
        tcp.pushTo(conn.uid, AuvMessage.Message.Type.TOTALDIAMONDPSH,
                AuvDiamond.TotalDiamondPSH.newBuilder().setTotalDiamond(balance).build());
        pushToAll(members, AuvMessage.Message.Type.GIFTNOTIFY, AuvGift.GiftNotify.newBuilder()
                .setFromUid(conn.uid).setGiftId(req.getGiftId()).setGiftCount(req.getGiftCount())
                .setPartyId(req.getPartyId()).addAllTargetUids(req.getTargetUidsList()).build());
    }

    private void sendTrick(TcpServer.Conn conn, AuvMessage.Message message, AuvTrick.SendTrickReq req) throws Exception {
        if (conn.uid == 0) {
            conn.replyCommon(message, HttpApi.CODE_OVERDUE_SESSION, "not authenticated");
            return;
        }
        List<Long> members;
        synchronized (store) {
            Store.Party party = store.parties.get(req.getPartyId());
            if (party == null || !party.members.contains(conn.uid)) {
                conn.replyCommon(message, CODE_NO_PARTY, "not in this party");
                return;
            }
            members = new ArrayList<>(party.members);
        }
        conn.replyCommon(message, 0, "");
        pushToAll(members, AuvMessage.Message.Type.TRICKNOTIFY, AuvTrick.TrickNotify.newBuilder()
                .setFromUid(conn.uid).setTrickId(req.getTrickId()).setPartyId(req.getPartyId()).build());
    }

    private void pushToAll(List<Long> uids, AuvMessage.Message.Type type, Message payload) {
        for (long uid : uids) {
            tcp.pushTo(uid, type, payload);
        }
    }
}
