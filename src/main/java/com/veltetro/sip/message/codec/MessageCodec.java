/*
 * Converts between SIP message objects and their text form, in both directions.
 */
package com.veltetro.sip.message.codec;

import com.veltetro.a.sip.SipMessage;

import java.text.ParseException;

public interface MessageCodec {

    public String encode(SipMessage message);

    public SipMessage decode(String messageText) throws ParseException;

}
