/*
 * Base transport that turns messages into text and back with a codec, leaving the wire work to
 * subclasses. send encodes a message and routes it by kind to sendRequest or sendResponse. receive
 * decodes incoming text and hands the result, with its source, to the registered listener.
 */
package com.veltetro.sip.transport;

import com.veltetro.a.log.Logger;
import com.veltetro.a.log.LoggerFactory;
import com.veltetro.a.sip.SipMessage;
import com.veltetro.a.sip.SipRequest;
import com.veltetro.a.sip.SipResponse;
import com.veltetro.sip.message.codec.MessageCodec;
import com.veltetro.sip.message.codec.StringMessageCodec;

import java.text.ParseException;

public abstract class AbstractTransport implements Transport {

    private static final Logger LOG = LoggerFactory.getLogger("Transport");

    private MessageListener listener;
    /**
     * Fixed string codec; every subclass shares this encoding.
     */
    private MessageCodec codec = new StringMessageCodec();

    private String name = "";

    public AbstractTransport(String name) {
        this.name = name;
    }

    @Override
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void send(String source, SipMessage message) {
        if (LOG.isDebugEnabled()) {
            LOG.logFatal(this.name + " - Send message to: " + source);
            LOG.logFatal(this.name + " - " + message);
        }

        String messageText = codec.encode(message);

        // A message that is neither a request nor a response is encoded but not sent.
        if (message instanceof SipRequest) {
            sendRequest(source, messageText);
        } else if (message instanceof SipResponse) {
            sendResponse(source, messageText);
        }
    }

    /**
     * 发送请求消息
     *
     * @param source
     * @param messageText
     */
    public abstract void sendRequest(String source, String messageText);

    /**
     * 发送响应消息
     *
     * @param source
     * @param messageText
     */
    public abstract void sendResponse(String source, String messageText);

    @Override
    public void receive(String source, String messageText) {
        if (LOG.isDebugEnabled()) {
            LOG.logFatal(this.name + " - Received message from: " + source);
            LOG.logFatal(this.name + " - " + messageText);
        }

        // Without a listener, incoming text is only logged and is not decoded.
        if (listener != null) {
            SipMessage message = null;
            try {
                message = codec.decode(messageText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            listener.onMessage(source, message);
        }
    }

}
