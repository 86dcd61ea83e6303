/*
 * Encodes a message as its own string form, so a null message becomes the text "null", and decodes
 * text with the shared message factory's parser.
 */
package com.veltetro.sip.message.codec;

import com.veltetro.a.sip.SipMessage;
import com.veltetro.a.sip.builder.SipMessageFactory;

import java.text.ParseException;

public class StringMessageCodec implements MessageCodec {

    @Override
    public String encode(SipMessage message) {
        return String.valueOf(message);
    }

    @Override
    public SipMessage decode(String messageText) throws ParseException {
        return SipMessageFactory.getInstance().parseMessage(messageText);
    }

}
