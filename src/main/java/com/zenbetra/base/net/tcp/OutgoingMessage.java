package com.zenbetra.base.net.tcp;

import com.veltetro.flashchat.proto.message.AuvMessage;

/**
 * A packet carrying one AuvMessage.Message envelope, both for messages sent and for those
 * received.
 */
public class OutgoingMessage extends RpcClient {
    public AuvMessage.Message message;

    public OutgoingMessage() {
    }

    public OutgoingMessage(AuvMessage.Message message) {
        this.message = message;
    }

    @Override
    public byte[] toBytes() {
        return message.toByteArray();
    }
}
