/*
 * Carries party-room traffic between the server and the application event bus: gifts, nut and
 * diamond balances, invites, party lists, restore and status updates, kicks, locks, subjects,
 * tricks, toasts, hang-ups, video operations and popups. Each handler unpacks the message's Any
 * payload into its protobuf type and posts it. The handlers for pushes also ack by sequence
 * number, while the notify handlers do not. The balance and status handlers also write their
 * values into FCApplication. Each send method builds one request and passes it to RpcClient,
 * through sendWithCallback or through dispatchMessage.
 */
package com.veltetro.flashchat.components.rpc.api;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.proto.diamond.AuvDiamond;
import com.veltetro.flashchat.proto.gift.AuvGift;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.notify.AuvNotify;
import com.veltetro.flashchat.proto.nut.AuvNut;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.proto.party.AuvParty;
import com.veltetro.flashchat.proto.partyCoreOPS.AuvPartyCoreOPS;
import com.veltetro.flashchat.proto.trick.AuvTrick;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;

public class PartyMessageHandler {


    public static void handleGiftNotify(AuvMessage.Message msg) {

        // If the payload does not unpack as GiftNotify, only the stack trace is printed and
        // nothing is posted. Gift notifies get no ack in either case.
        try {
            Logger.log("parseGiftNotify");
            Any obj = msg.getMessageObject();
            AuvGift.GiftNotify push = obj.unpack(AuvGift.GiftNotify.class);
            FCApplication.getEventBus().post(push);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    public static void sendGift(ArrayList<Long> users, long giftID, int giftCount, long partyID, TcpConnectionManager.ResponseCallback cb) {
        // All uids in users are added as targets of this one request. An empty list still builds
        // and sends a request, with no targets.
        AuvGift.SendGiftReq.Builder builder = AuvGift.SendGiftReq.newBuilder()
                .setGiftCount(giftCount).setGiftId(giftID).setPartyId(partyID)
                .addAllTargetUids(users);
        AuvGift.SendGiftReq request = builder.build();
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.SENDGIFTREQ, request), cb);

    }

    /**
     * 发送好友关系变动通知
     */
    public static void sendBuddyRelationModify() {
        AuvParty.BuddyRelationModifyNotify.Builder builder = AuvParty.BuddyRelationModifyNotify.newBuilder();
        AuvParty.BuddyRelationModifyNotify permissionCheckReq = builder.build();
        // The notify has no fields, so only its message type goes out, and no callback is passed.
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.BUDDYRELATIONMODIFYNOTIFY, permissionCheckReq), null);
    }

    public static void handleNutAwardNotify(AuvMessage.Message msg) {

        try {
            Logger.log("NutAwardNotify");
            Any obj = msg.getMessageObject();
            // Nut awards are posted without an ack, unlike the total-nut push below.
            AuvNut.NutAwardNotify push = obj.unpack(AuvNut.NutAwardNotify.class);
            FCApplication.getEventBus().post(push);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    public static void handleTotalDiamondPSH(AuvMessage.Message msg) {
        try {
            Logger.log("parseTotalDiamondPSH");
            Object obj = msg.getMessageObject();
            AuvDiamond.TotalDiamondPSH push = ((Any) obj).unpack(AuvDiamond.TotalDiamondPSH.class);

            // The ack names the fixed diamond push type rather than reading it from the message.
            RpcClient.sendCommonAck(0, AuvMessage.Message.Type.TOTALDIAMONDPSH, msg.getSeqno());

            // The total is stored on the application before the push is posted, so a subscriber
            // that reads FCApplication while handling it already sees the new balance.
            FCApplication.getInstance().updateDiamond(push.getTotalDiamond());
            FCApplication.getEventBus().post(push);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    public static void handleTotalNutPSH(AuvMessage.Message msg) {
        try {
            Logger.log("parseTotalNutPSH");
            Object obj = msg.getMessageObject();
            AuvNut.TotalNutPSH push = ((Any) obj).unpack(AuvNut.TotalNutPSH.class);
            RpcClient.sendCommonAck(0, AuvMessage.Message.Type.TOTALNUTPSH, msg.getSeqno());
            // The same order as for diamonds applies: ack, then store the nut total, then post the
            // push.
            FCApplication.getInstance().updateNut(push.getTotalNut());
            FCApplication.getEventBus().post(push);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    public static void handlePartyErrorPSH(AuvMessage.Message msg) {
        try {
            Logger.log("PartyErrorPSH");
            Any obj = msg.getMessageObject();
            AuvParty.PartyErrorPSH push = obj.unpack(AuvParty.PartyErrorPSH.class);
            // Error pushes are acked with their fixed type before being posted. A payload that
            // fails to unpack gets neither the ack nor the event.
            RpcClient.sendCommonAck(0, AuvMessage.Message.Type.PARTYERRORPSH, msg.getSeqno());

            FCApplication.getEventBus().post(push);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    public static void handlePartyInvitePSH(AuvMessage.Message msg) {
        try {
            Logger.log("PartyInvitePSH");
            Any obj = msg.getMessageObject();
            AuvParty.PartyInvitePSH push = obj.unpack(AuvParty.PartyInvitePSH.class);
            RpcClient.sendCommonAck(0, AuvMessage.Message.Type.PARTYINVITEPSH, msg.getSeqno());
            FCApplication.getEventBus().post(push);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static void sendPartyInvite(long targetUid, long partyId, TcpConnectionManager.ResponseCallback cb) {
        AuvParty.PartyInviteReq.Builder builder = AuvParty.PartyInviteReq.newBuilder().setTargetUid(targetUid);
        // -1 means no party: the party id field is left unset rather than sent as -1. For example,
        // sendPartyInvite(42, -1, cb) sends only the target uid 42.
        if (partyId != -1) {
            builder.setPartyId(partyId);
        }

        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYINVITEREQ, builder.build()), cb);
    }


    public static void handlePartyListPSH(AuvMessage.Message msg) {
        try {
            Logger.log("parsePartyListPSH");
            Object obj = msg.getMessageObject();
            AuvParty.PartyListPSH push = ((Any) obj).unpack(AuvParty.PartyListPSH.class);
            // The ack echoes the incoming message's own type. The recommended and buddy list
            // handlers below do the same.
            RpcClient.sendCommonAck(0, msg.getMessageType(), msg.getSeqno());
            FCApplication.getEventBus().post(push);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static void handleRecommendPartyListPSH(AuvMessage.Message msg) {
        try {
            Logger.log("RecommendPartyListPSH");
            Object obj = msg.getMessageObject();
            AuvParty.RecommendPartyListPSH push = ((Any) obj).unpack(AuvParty.RecommendPartyListPSH.class);

            RpcClient.sendCommonAck(0, msg.getMessageType(), msg.getSeqno());
            FCApplication.getEventBus().post(push);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static void handleBuddyPartyListPSH(AuvMessage.Message msg) {
        try {
            Logger.log("BuddyPartyListPSH");
            Object obj = msg.getMessageObject();
            AuvParty.BuddyPartyListPSH push = ((Any) obj).unpack(AuvParty.BuddyPartyListPSH.class);

            RpcClient.sendCommonAck(0, msg.getMessageType(), msg.getSeqno());
            FCApplication.getEventBus().post(push);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static void sendPartyOut() {
        AuvParty.PartyOutPSH.Builder builder = AuvParty.PartyOutPSH.newBuilder();
        AuvParty.PartyOutPSH request = builder.build();
        // The out push carries no fields and no callback; only its message type is sent.
        RpcClient.dispatchMessage(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYOUTPSH, request), null, true);
    }


    public static void sendPartyReady(String uuid, TcpConnectionManager.ResponseCallback cb) {
        // uuid must not be null, because the generated protobuf string setter rejects null.
        AuvParty.PartyReadyPSH.Builder builder = AuvParty.PartyReadyPSH.newBuilder().setUuid(uuid);
        RpcClient.dispatchMessage(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYREADYPSH, builder.build()), cb, true);
    }


    public static void handlePartyRestorePSH(AuvMessage.Message msg) {
        try {
            Logger.log("parsePartyRestorePSH");
            Object obj = msg.getMessageObject();
            AuvParty.PartyRestorePSH push = ((Any) obj).unpack(AuvParty.PartyRestorePSH.class);
            RpcClient.sendCommonAck(0, msg.getMessageType(), msg.getSeqno());
            // This is posted sticky, so a subscriber that registers after the push arrives still
            // receives the last restore that was posted.
            FCApplication.getEventBus().postSticky(push);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event is posted sticky, so a party room created after it still gets it, and before the
     * session party is updated. A subscriber that reads the session during delivery may still see
     * the previous party.
     */
    public static void handlePartyStatusUpdatePSH(AuvMessage.Message msg) {
        try {
            Logger.log("parsePartyStatusUpdatePSH");
            Any object = msg.getMessageObject();
            AuvParty.PartyStatusUpdatePSH push = object.unpack(AuvParty.PartyStatusUpdatePSH.class);
            RpcClient.sendCommonAck(0, msg.getMessageType(), msg.getSeqno());
            FCApplication.getEventBus().postSticky(push);
            if (push != null) {
                // The party is converted with ProtoConverter.toFCParty before it is stored as the
                // application's current party.
                FCApplication.getInstance().setCurrentParty(ProtoConverter.toFCParty(push.getParty()));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    public static void sendRandomParty(AuvObject.Location location, TcpConnectionManager.ResponseCallback cb) {
        AuvParty.RandomPartyReq.Builder builder = AuvParty.RandomPartyReq.newBuilder();
        // With no location, the request is sent with the location field unset instead of failing.
        if (location != null) {
            builder.setLocatin(location);
        }
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.RANDOMPARTYREQ, builder.build()), cb);
    }

    public static void sendPartyKick(long targetUid, long partyId, TcpConnectionManager.ResponseCallback cb) {
        AuvPartyCoreOPS.PartyKickReq.Builder builder = AuvPartyCoreOPS.PartyKickReq.newBuilder()
                .setPartyId(partyId)
                .setTargetUid(targetUid);
        AuvPartyCoreOPS.PartyKickReq permissionCheckReq = builder.build();
        // The kick request is sent with the caller's callback, and the result comes back only
        // through cb.
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYKICKREQ, permissionCheckReq), cb);
    }

    public static void sendPartySubjectUpdate(String subject, TcpConnectionManager.ResponseCallback cb, long partyID, boolean isMake) {

        AuvParty.PartyUpdateSubjectReq.Builder builder = AuvParty.PartyUpdateSubjectReq.newBuilder()
                .setPartyId(partyID).setSubject(subject).setIsMakeDefault(isMake);
        AuvParty.PartyUpdateSubjectReq request = builder.build();
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYUPDATESUBJECTREQ, request), cb);

        // The analytics event is recorded right after sending, whatever the server later answers.
        // The party id is turned into a string by concatenating it with an empty string.
        AnalyticsTracker.trackPartyAction(FCApplication.getAppContext(), "" + partyID, "设置主题");
    }

    public static void sendPartyLock(int lockFlag, long partyId, TcpConnectionManager.ResponseCallback cb) {
        AuvPartyCoreOPS.PartyLockReq.Builder builder = AuvPartyCoreOPS.PartyLockReq.newBuilder()
                .setPartyId(partyId)
                .setLockFlag(lockFlag);
        AuvPartyCoreOPS.PartyLockReq req = builder.build();
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYLOCKREQ, req), cb);

        // Only lockFlag 1 is tracked. Any other flag value is still sent, but records no analytics
        // event.
        if (lockFlag == 1) {
            AnalyticsTracker.trackPartyAction(FCApplication.getAppContext(), "" + partyId, "锁房间");
        }
    }


    public static void handlePartyToastNotify(AuvMessage.Message msg) {
        try {
            Logger.log("parsePartyToastNotify");
            Object obj = msg.getMessageObject();
            AuvPartyCoreOPS.PartyToastNotify push = ((Any) obj).unpack(AuvPartyCoreOPS.PartyToastNotify.class);
            // Toast notifies are posted as they arrive and are not acked.
            FCApplication.getEventBus().post(push);


        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static void handleTrickNotify(AuvMessage.Message msg) {
        try {
            Logger.log("parseTrickNotifyy");
            Object obj = msg.getMessageObject();
            AuvTrick.TrickNotify push = ((Any) obj).unpack(AuvTrick.TrickNotify.class);
            // Trick notifies are posted without an ack, like the gift notify.
            FCApplication.getEventBus().post(push);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    public static void sendTrick(int trickID, long partyID, TcpConnectionManager.ResponseCallback cb) {

        // The trick request is built and sent in one chain, and the server's response reaches cb.
        AuvTrick.SendTrickReq request = AuvTrick.SendTrickReq.newBuilder().setPartyId(partyID).setTrickId(trickID).build();
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.SENDTRICKREQ, request), cb);
    }

    /**
     * 房间强制挂断
     */
    public static void sendForceHungup(long partyID, TcpConnectionManager.ResponseCallback cb) {
        AuvParty.PartyForceHungupPSH.Builder builder = AuvParty.PartyForceHungupPSH.newBuilder().setPartyId(partyID);
        AuvParty.PartyForceHungupPSH hungupPSH = builder.build();
        // This goes through dispatchMessage with the caller's callback and true, as do the party
        // ready and video operation sends.
        RpcClient.dispatchMessage(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYFORCEHUNGUPPSH, hungupPSH), cb, true);
    }


    public static void sendPartyVideoOpt(long partyID, AuvParty.PartyVideoOptPSH.VideoOptType opt, TcpConnectionManager.ResponseCallback cb) {
        // opt must be one of the VideoOptType values; the generated builder rejects a null enum.
        AuvParty.PartyVideoOptPSH.Builder builder = AuvParty.PartyVideoOptPSH.newBuilder()
                .setPartyId(partyID).setOptType(opt);
        AuvParty.PartyVideoOptPSH optPSH = builder.build();
        RpcClient.dispatchMessage(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYVIDEOOPTPSH, optPSH), cb, true);
    }


    public static void handleAdvertisementPopupNotify(AuvMessage.Message msg) {
        try {
            Logger.log("parseAdvertisementPopupNotify");
            Object obj = msg.getMessageObject();
            AuvNotify.AdvertisementPopupNotify notify = ((Any) obj).unpack(AuvNotify.AdvertisementPopupNotify.class);
            // Popup notifies are posted unchanged and get no ack.
            FCApplication.getEventBus().post(notify);


        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

}
