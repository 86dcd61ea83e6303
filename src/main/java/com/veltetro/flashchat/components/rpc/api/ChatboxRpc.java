package com.veltetro.flashchat.components.rpc.api;

import com.google.protobuf.Any;
import com.veltetro.flashchat.proto.chatbox.AuvChatbox;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;

/**
 * Chat box requests of the group-event screen. The event request has no constant in the message
 * schema's Type, so it goes out under its raw number; the server answers CommonRsp.
 */
public class ChatboxRpc {

    public static final int UPDATE_CHATBOX_EVENT_REQ = 314;

    /**
     * A null frequency is sent as NEVER.
     */
    public static void updateChatboxEvent(long chatboxId, boolean isPublic, long eventTime,
                                          AuvObject.Chatbox.EventFrequency frequency,
                                          TcpConnectionManager.ResponseCallback cb) {
        AuvChatbox.UpdateChatboxEventReq req = AuvChatbox.UpdateChatboxEventReq.newBuilder()
                .setChatboxId(chatboxId)
                .setIsPublic(isPublic)
                .setEventTime(eventTime)
                .setEventFrequency(frequency != null ? frequency : AuvObject.Chatbox.EventFrequency.NEVER)
                .build();
        AuvMessage.Message message = AuvMessage.Message.newBuilder()
                .setMessageTypeValue(UPDATE_CHATBOX_EVENT_REQ)
                .setMessageObject(Any.pack(req))
                .setSeqno(TcpConnectionManager.nextSeqno())
                .build();
        RpcClient.sendWithCallback(message, cb);
    }
}
