/*
 * Keeps the headers and SDP body shared by SIP requests and responses, and serializes them as the
 * header block and content that follow a start line. Subclasses set method and, in their toString,
 * put their own start line before this output. Fields left unset are skipped in the output, except
 * the Content-Length line, which is always written.
 */
package com.veltetro.sip.message;

import com.veltetro.a.sip.SipMessage;
import com.veltetro.sip.header.CSeqHeader;
import com.veltetro.sip.header.CallIdHeader;
import com.veltetro.sip.header.FromHeader;
import com.veltetro.sip.header.ToHeader;
import com.veltetro.sip.header.ViaHeader;
import com.veltetro.sip.header.sdp.SdpBody;

public abstract class AbstractSipMessage implements SipMessage {
    /**
     * Protected and with no setter here, so a subclass constructor assigns it.
     */
    protected       String       method;
    private         CallIdHeader callId;
    private         CSeqHeader   cSeq;
    private         FromHeader   from;
    private         ToHeader     to;
    private         String       contentType;
    private         ViaHeader    via;
    private         SdpBody      body;
    /**
     * Zero, the default, keeps the Max-Forwards line out of the output.
     */
    private         int          maxForwards;

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public CallIdHeader getCallId() {
        return callId;
    }

    @Override
    public void setCallId(CallIdHeader callId) {
        this.callId = callId;
    }

    @Override
    public CSeqHeader getCSeq() {
        return cSeq;
    }

    @Override
    public void setCSeq(CSeqHeader cSeq) {
        this.cSeq = cSeq;
    }

    @Override
    public FromHeader getFrom() {
        return from;
    }

    @Override
    public void setFrom(FromHeader from) {
        this.from = from;
    }

    @Override
    public ToHeader getTo() {
        return to;
    }

    @Override
    public void setTo(ToHeader to) {
        this.to = to;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public ViaHeader getVia() {
        return via;
    }

    @Override
    public void setVia(ViaHeader via) {
        this.via = via;
    }

    @Override
    public SdpBody getBody() {
        return body;
    }

    @Override
    public void setBody(SdpBody body) {
        this.body = body;
    }

    @Override
    public void setMaxForwards(int maxForwards) {
        this.maxForwards = maxForwards;
    }

    @Override
    public String toString() {
        // Headers come out in a fixed order (Via, Call-ID, CSeq, From, To), each ended by CRLF.
        StringBuilder builder = new StringBuilder();
        if (via != null) {
            builder.append(via.toString());
            builder.append("\r\n");
        }

        if (callId != null) {
            builder.append(callId.toString());
            builder.append("\r\n");
        }

        if (cSeq != null) {
            builder.append(cSeq.toString());
            builder.append("\r\n");
        }

        if (from != null) {
            builder.append(from.toString());
            builder.append("\r\n");
        }

        if (to != null) {
            builder.append(to.toString());
            builder.append("\r\n");
        }

        // 写头部尾部
        if (maxForwards != 0) {
            builder.append("Max-Forwards: ");
            builder.append(maxForwards);
            builder.append("\r\n");
        }

        // 写内容部分
        if (body != null) {
            builder.append("Content-Type: ");
            builder.append(contentType);
            builder.append("\r\n");

            // Content-Length is the char count of the body text: one attribute "a=x:y" renders as
            // "a=x:y\r\n", so the length is 7.
            String content    = body.toString();
            int    length = content.length();

            builder.append("Content-Length: ");
            builder.append(length);
            builder.append("\r\n");
            // This empty line ends the header block, and the content follows it with no terminator
            // beyond what the body writes.
            builder.append("\r\n");
            builder.append(content);
        } else {
            // 无内容长度为0
            builder.append("Content-Length: 0");
            // Without a body the message still ends with "Content-Length: 0" and the blank line,
            // so the header block is always closed.
            builder.append("\r\n");
            builder.append("\r\n");
        }
        return builder.toString();
    }
}
