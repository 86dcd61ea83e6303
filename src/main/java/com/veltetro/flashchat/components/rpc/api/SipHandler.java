/*
 * Relays SIP signalling text for a party over the RPC channel. The incoming handler picks the
 * request or the response protobuf by message type and posts it on the event bus. The two send
 * methods wrap outgoing signalling with the party id and send it with a callback.
 */
package com.veltetro.flashchat.components.rpc.api;

import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.sip.AuvSip;
import com.google.protobuf.InvalidProtocolBufferException;

public class SipHandler {

    public static void handleSipMessage(AuvMessage.Message msg) {
        try {
            // Message types other than the SIP request and response fall through without effect,
            // and neither branch sends an ack.
            if (msg.getMessageType() == AuvMessage.Message.Type.PARTYSIPREQ) {
                AuvSip.PartySIPReq sipReq = msg.getMessageObject().unpack(AuvSip.PartySIPReq.class);
                FCApplication.getEventBus().post(sipReq);

            } else if (msg.getMessageType() == AuvMessage.Message.Type.PARTYSIPRSP) {
                AuvSip.PartySIPRsp sipReq = msg.getMessageObject().unpack(AuvSip.PartySIPRsp.class);
                FCApplication.getEventBus().post(sipReq);
            }


        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    public static void sendSipReq(long partyId, String singalling, TcpConnectionManager.ResponseCallback cb) {
        AuvSip.PartySIPReq.Builder builder = AuvSip.PartySIPReq.newBuilder()
                .setPartyId(partyId).setSignalling(singalling);

        AuvSip.PartySIPReq req = builder.build();
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYSIPREQ, req), cb);

    }

    public static void sendSipRsp(int code, String ms, long partyid, String singalling, TcpConnectionManager.ResponseCallback cb) {
        AuvSip.PartySIPRsp.Builder builder = AuvSip.PartySIPRsp.newBuilder();
        // msg is optional and is left unset when null. signalling has no such guard, and the
        // generated setter rejects null, so callers must always supply it.
        if (ms != null) {
            builder.setMsg(ms);
        }
        AuvSip.PartySIPRsp ret = builder.setPartyId(partyid).setCode(code).setSignalling(singalling).build();
        RpcClient.sendWithCallback(ProtoConverter.buildMessage(AuvMessage.Message.Type.PARTYSIPRSP, ret), cb);
    }
}
