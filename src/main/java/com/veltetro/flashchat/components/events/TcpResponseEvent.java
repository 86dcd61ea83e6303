/*
 * Pairs a response callback with its message and code, so MessageCenter can call
 * callback.onResponse(message, code) from its event handler; a null callback makes the event a
 * no-op.
 */
package com.veltetro.flashchat.components.events;

import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.message.AuvMessage;

public class TcpResponseEvent {
    public TcpConnectionManager.ResponseCallback callback;
    public AuvMessage.Message message;
    public int code;

    public TcpResponseEvent(TcpConnectionManager.ResponseCallback callback, AuvMessage.Message message, int code) {
        this.callback = callback;
        this.message = message;
        this.code = code;
    }
}
