/*
 * Builds outgoing SIP messages and parses raw SIP text into message objects. createInvite and
 * createBye both go through createRequest, which assembles the core headers and attaches any SDP
 * body. createResponse and createAck copy headers from the message they answer. parseMessage
 * splits headers from body, decides between request and response from the first line, and fills
 * headers by name prefix. It rejects any message that lacks one of the five core headers.
 */
package com.veltetro.a.sip.builder;

import com.veltetro.a.dialog.SipDialog;
import com.veltetro.a.sip.SipMessage;
import com.veltetro.a.sip.SipRequest;
import com.veltetro.a.sip.SipResponse;
import com.veltetro.sip.header.CSeqHeader;
import com.veltetro.sip.header.CallIdHeader;
import com.veltetro.sip.header.FromHeader;
import com.veltetro.sip.header.ToHeader;
import com.veltetro.sip.header.ViaHeader;
import com.veltetro.sip.header.sdp.SdpBody;
import com.veltetro.sip.header.sdp.SdpParser;
import com.veltetro.sip.message.AbstractSipMessage;
import com.veltetro.sip.message.SipRequestImpl;
import com.veltetro.sip.message.SipResponseImpl;
import com.veltetro.sip.uri.SipUri;

import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Random;

/**
 * This class is a factory for creating message. 
 */
public class SipMessageFactory
{
    
    private static final SipMessageFactory instance = new SipMessageFactory();
    
    /**
     * Shared by randomToken and randomCSeq, so all generated tags, Call-IDs and CSeq numbers come
     * from this one generator.
     */
    private Random random = new SecureRandom();
    
    /**
     * private constructor for singleton pattern usage
     */
    private SipMessageFactory()
    {
    }
    
    /**
     * It is a singleton
     * @return SipMessageFactory
     */
    public static final SipMessageFactory getInstance()
    {
        return instance;
    }
    
    /**
     * Create an INVITE request and fill its mandatory header fields.
     * 
     * @param from
     * @param to
     * @param body
     * @return SipRequest
     */
    public SipRequest createInvite(String from, String to, SdpBody body)
    {
        // A fresh 32-character Call-ID and a 7-character From tag start the new dialog; the To tag
        // is left null.
        String callId = randomCallId();
        String fromTag = randomTag();
        return createRequest(from, to, "INVITE", callId, fromTag, null, body);
    }
    
    /**
     * Create a BYE request and fill its mandatory header fields.
     * 
     * @param from
     * @param to
     * @param confirmedDialog
     * @return SipRequest
     */
    public SipRequest createBye(String from, String to, SipDialog confirmedDialog)
    {
        String callId = null;
        String callIdHost = null;
        // The dialog's Call-ID is split so that createRequest sets the id and the host can be
        // restored afterwards. A value with no '@', or with more than one, gives null. For
        // example, "abc@host" yields id "abc" and host "host".
        if (confirmedDialog.getCallId() != null)
        {
            String[] cids = confirmedDialog.getCallId().split("@");
            if (cids.length != 2)
                return null;
                
            callId = cids[0];
            callIdHost = cids[1];
        }
        
        // The dialog's local tag goes in From and its remote tag in To, matching how
        // matchesRequest checks messages this side sends.
        SipRequest request = createRequest(from, to, "BYE", callId, confirmedDialog.getLocalTag(), confirmedDialog.getRemoteTag(), null);
        // createRequest took the Call-ID host from the To URI; this replaces it with the dialog's
        // own host. When the dialog has no Call-ID, the request keeps a null id and the To URI's
        // host.
        if (request != null && callIdHost != null)
            request.getCallId().setHost(callIdHost);
        return request;
    }
    
    /**
     * Create a response from specific request.
     * 
     * @param statusCode
     * @param request
     * @return SipResponse
     */
    public SipResponse createResponse(int statusCode, SipRequest request)
    {
        return this.createResponse(statusCode, request, null);
    }
    
    /**
     * Create a response from specific request.
     * 
     * @param statusCode
     * @param request
     * @param body
     * @return SipResponse
     */
    public SipResponse createResponse(int statusCode, SipRequest request, SdpBody body)
    {
        // The request's header objects are passed to the response as they are, so Call-ID, CSeq,
        // tags and Via match the request; Max-Forwards is not set.
        SipResponse response = new SipResponseImpl();
        response.setStatusCode(statusCode);
        response.setCallId(request.getCallId());
        response.setCSeq(request.getCSeq());
        response.setFrom(request.getFrom());
        response.setTo(request.getTo());
        response.setVia(request.getVia());
        if (body != null)
        {
            response.setContentType("application/sdp");
            response.setBody(body);
        }
        
        return response;
    }
    
    /**
     * Reuses the response's headers. The CSeq keeps its number and names ACK.
     */
    public SipRequest createAck(SipResponse response)
    {
        SipRequest request = new SipRequestImpl("ACK");
        request.setCallId(response.getCallId());
        // A new CSeq object is built so that naming it ACK leaves the response's CSeq untouched;
        // the number is kept, so 4711 INVITE becomes 4711 ACK.
        CSeqHeader cseqHeader = new CSeqHeader();
        cseqHeader.setNumber(response.getCSeq().getNumber());
        cseqHeader.setMethod("ACK");
        request.setCSeq(cseqHeader);
        request.setFrom(response.getFrom());
        request.setTo(response.getTo());
        request.setVia(response.getVia());
        request.setMaxForwards(10);
        return request;
    }
    
    private SipRequest createRequest(String from, String to, String method, String callId, String fromTag, String toTag, SdpBody body)
    {
        SipRequest request = new SipRequestImpl(method);
        
        // The To URI is parsed first because its host feeds the Call-ID. An unparsable To value
        // prints the stack trace and returns null, which createBye checks for.
        SipUri uri = null;
        try
        {
            uri = new SipUri(to);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return null;
        }
        
        CallIdHeader cidHeader = new CallIdHeader();
        cidHeader.setId(callId);
        cidHeader.setHost(uri.getHost());
        request.setCallId(cidHeader);
        
        CSeqHeader cseqHeader = new CSeqHeader();
        // Each request gets a new random CSeq number from 1 to Integer.MAX_VALUE; it is not
        // incremented from earlier requests in the dialog.
        cseqHeader.setNumber(randomCSeq());
        cseqHeader.setMethod(method);
        request.setCSeq(cseqHeader);
        
        FromHeader fromHeader = new FromHeader();
        fromHeader.setUri(from);
        fromHeader.setTag(fromTag);
        request.setFrom(fromHeader);
        
        ToHeader toHeader = new ToHeader();
        toHeader.setUri(to);
        toHeader.setTag(toTag);
        request.setTo(toHeader);
        
        ViaHeader viaHeader = new ViaHeader();
        viaHeader.setTransport("UDP");
        viaHeader.setSentBy("127.0.0.1");
        request.setVia(viaHeader);
        
        request.setMaxForwards(10);
        
        if (body != null)
        {
            request.setContentType("application/sdp");
            request.setBody(body);
        }
        
        return request;
    }
    
    public SipMessage parseMessage(String message) throws ParseException
    {
        // The first blank line (CRLF CRLF) separates headers from body. String.split drops
        // trailing empty pieces, so a message ending in a blank line has one piece and no body. A
        // body that itself contains a blank line gives three or more pieces and is rejected.
        String[] headerAndBody = message.split("\\r\\n\\r\\n");
        if (headerAndBody.length != 1 && headerAndBody.length != 2)
        {
            throw new ParseException("Error SIP message format: " + message, 0);
        }
        
        String[] headerLines = headerAndBody[0].split("\\r\\n");
        if (headerLines.length <= 0)
        {
            throw new ParseException("Error SIP message format: " + message, 0);
        }
        
        String requestLine = headerLines[0].trim();//Request-Line or Response-Line
        
        AbstractSipMessage sip = null;
        // Status lines begin with SIP/, as in SIP/2.0 200 OK. Anything else is treated as a
        // request line whose first word is the method.
        if (requestLine.startsWith("SIP/"))
        {
            int statusCode = parseStatusCode(requestLine);
            sip = new SipResponseImpl();
            ((SipResponseImpl) sip).setStatusCode(statusCode);
        }
        else
        {
            String method = parseMethod(requestLine);
            sip = new SipRequestImpl(method);
        }
        
        for (int i = 1; i < headerLines.length; i++)
        {//skip the first line
            String line = headerLines[i];
            
            // Header names are matched by case-sensitive prefix in this order, so a line goes to
            // the first name it starts with. Compact names and all other headers are ignored.
            if (line.startsWith("Call-ID"))
            {
                CallIdHeader chs = new CallIdHeader(line);
                sip.setCallId(chs);
            }
            else if (line.startsWith("CSeq"))
            {
                CSeqHeader chs = new CSeqHeader(line);
                sip.setCSeq(chs);
            }
            else if (line.startsWith("From"))
            {
                FromHeader fh = new FromHeader(line);
                sip.setFrom(fh);
            }
            else if (line.startsWith("To"))
            {
                ToHeader th = new ToHeader(line);
                sip.setTo(th);
            }
            else if (line.startsWith("Via"))
            {
                ViaHeader vh = new ViaHeader(line);
                sip.setVia(vh);
            }
            else if (line.startsWith("Max-Forwards"))
            {
                sip.setMaxForwards(parseMaxForwards(line));
            }
            else if (line.startsWith("Content-Type"))
            {
                sip.setContentType(parseContentType(line));
            }
        }
        
        // Max-Forwards and Content-Type are optional, but the five headers that dialogs and
        // responses rely on must all be present.
        if (sip.getFrom() == null || sip.getCallId() == null || sip.getTo() == null || sip.getVia() == null || sip.getCSeq() == null)
        {
            throw new ParseException("Lack of headers in SIP message: " + message, 0);
        }
        
        // Any second part is parsed as SDP, whatever Content-Type value was read above.
        if (headerAndBody.length >= 2)
        {
            String body = headerAndBody[1];
            sip.setBody(SdpParser.getInstance().parse(body));
        }
        
        return sip;
    }
    
    private int parseStatusCode(String statusLine) throws ParseException
    {
        // Takes the token after the first run of spaces. For "SIP/2.0 200 OK", the first space is
        // at 7 and the code spans 8 to 11, giving 200. A line with no space, only trailing spaces,
        // or a non-numeric code throws ParseException.
        int index = statusLine.indexOf(' ');
        if (index < 0)
        {
            throw new ParseException("Error Status Line format: " + statusLine, 0);
        }
        
        while (index < statusLine.length() && statusLine.charAt(index) == ' ')
        {//swallow SP
            index++;
        }
        
        if (index >= statusLine.length())
        {
            throw new ParseException("Error Status Line format: " + statusLine, 0);
        }
        
        int start = index;
        while (index < statusLine.length() && statusLine.charAt(index) != ' ')
        {
            index++;
        }
        
        String codeStr = statusLine.substring(start, index);
        int statusCode = 0;
        try
        {
            statusCode = Integer.parseInt(codeStr);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException("Error Status Code format: " + statusLine, 0);
        }
        
        return statusCode;
    }
    
    private String parseMethod(String requestLine) throws ParseException
    {
        // The method is everything before the first space, such as INVITE from "INVITE sip:...
        // SIP/2.0"; a line with no space throws.
        int index = requestLine.indexOf(' ');
        if (index < 0)
        {
            throw new ParseException("Error Request Line format: " + requestLine, 0);
        }
        
        return requestLine.substring(0, index);
    }
    
    private String parseContentType(String headerLine) throws ParseException
    {
        // Splitting on every colon requires exactly one, so a value that itself contains ':' is
        // rejected. "Content-Type: application/sdp" yields application/sdp.
        String[] hv = headerLine.split(":");
        if (hv.length != 2)
        {
            throw new ParseException("Error Header Line format: " + headerLine, 0);
        }
        
        return hv[1].trim();
    }
    
    private int parseMaxForwards(String headerLine) throws ParseException
    {
        // The same one-colon rule applies: "Max-Forwards: 70" yields 70, and a non-integer value
        // throws ParseException.
        String[] hv = headerLine.split(":");
        if (hv.length != 2)
        {
            throw new ParseException("Error Header Line format: " + headerLine, 0);
        }
        
        int maxForwards = 0;
        try
        {
            maxForwards = Integer.parseInt(hv[1].trim());
        }
        catch (NumberFormatException e)
        {
            throw new ParseException("Error Header Line format: " + headerLine, 0);
        }
        
        return maxForwards;
    }
    
    public String randomTag()
    {
        return randomToken(7);
    }
    
    public String randomBranch()
    {
        // A fixed seven-character prefix followed by 32 random characters, 39 in all.
        return "z9hG4bK" + randomToken(32);
    }
    
    public String randomCallId()
    {
        return randomToken(32);
    }
    
    public String randomToken(int length)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++)
        {
            // Each character is drawn from 36 symbols: values 0 to 9 map to digits and 10 to 35
            // map to a to z, so 10 gives 'a' and 35 gives 'z'.
            int c = random.nextInt(36);
            if (c < 10)
            {
                sb.append((char) (c + '0'));
            }
            else
            {
                sb.append((char) (c + 'a' - 10));
            }
        }
        return sb.toString();
    }
    
    private long randomCSeq()
    {
        // nextInt(Integer.MAX_VALUE) returns 0 to MAX_VALUE minus 1, so adding 1 gives 1 to
        // MAX_VALUE without int overflow, and zero never occurs.
        int r = random.nextInt(Integer.MAX_VALUE);
        return r + 1;
    }
    
}
