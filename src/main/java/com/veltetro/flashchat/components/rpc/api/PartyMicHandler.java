/*
 * Handles the party mic game. The incoming state push is unpacked, posted to the event bus and
 * then acked. The outgoing requests to hang up the mic, rush the mic and change the mute setting
 * each carry the party id and go out through RpcClient.sendWithCallback with the caller's
 * callback.
 */
package com.veltetro.flashchat.components.rpc.api;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.partygame.mic.AuvPartyGameMic;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;

public class PartyMicHandler {

    public static void handleMicGameStatePSH(AuvMessage.Message msg) {

        try {
            Logger.log("parsePartyPlayerHugePSH");
            Any obj = msg.getMessageObject();
            AuvPartyGameMic.MICGameStatePSH push = obj.unpack(AuvPartyGameMic.MICGameStatePSH.class);
            // The event is posted before the ack is sent, the opposite order from the party
            // handlers. A payload that does not unpack gets neither.
            FCApplication.getEventBus().post(push);
            RpcClient.sendCommonAck(0, msg.getMessageType(), msg.getSeqno());

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    public static void sendHangupMic(long partyID, TcpConnectionManager.ResponseCallback cb) {
        AuvPartyGameMic.MICHangupMicReq request = AuvPartyGameMic.MICHangupMicReq.newBuilder().setPartyId(partyID).build();
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.MICHANGUPMICREQ, request), cb);
    }

    public static void sendRushMic(long partyID, TcpConnectionManager.ResponseCallback cb) {
        AuvPartyGameMic.MICRushMicReq request = AuvPartyGameMic.MICRushMicReq.newBuilder().setPartyId(partyID).build();
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.MICRUSHMICREQ, request), cb);
    }

    public static void sendMicMuteSetting(long partyID, int muteFlag, TcpConnectionManager.ResponseCallback cb) {
        // muteFlag goes into the mute field as given, and no range is checked here.
        AuvPartyGameMic.MICMuteSettingReq request = AuvPartyGameMic.MICMuteSettingReq.newBuilder().setPartyId(partyID).setMute(muteFlag).build();
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.MICMUTESETTINGREQ, request), cb);
    }

}
