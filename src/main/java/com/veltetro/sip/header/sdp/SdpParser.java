/*
 * Turns SDP text into an SdpBodyImpl through one shared instance, with one attribute per non-empty
 * line.
 */
package com.veltetro.sip.header.sdp;

import com.veltetro.sip.message.sdp.SdpBodyImpl;

import java.text.ParseException;

public class SdpParser {
    private static final SdpParser instance = new SdpParser();

    private SdpParser() {
    }

    public static SdpParser getInstance() {
        return instance;
    }

    public SdpBody createBody() {
        return new SdpBodyImpl();
    }

    public SdpBody parse(String str) throws ParseException {
        SdpBodyImpl bodyImpl = new SdpBodyImpl();
        // The pattern matches CR followed by LF, so text that uses only LF stays one line.
        String []   array    = str.split("\\r\\n");
        for (String line : array) {
            if (line.length() > 0) {
                // For "a=rtpmap:0 PCMU/8000", splitting at '=' gives ["a", "rtpmap:0 PCMU/8000"].
                // The letter before '=' is dropped, and the rest splits at ':' into the name
                // "rtpmap" and the value "0 PCMU/8000".
                String[] tmp = line.split("=");
                if (tmp.length == 2) {
                    tmp = tmp[1].trim().split(":");
                } else {
                    throw new ParseException("SDP attribute format error. expected: \"a=<name>:<value>\"", 0);
                }
                if (tmp.length == 2) {
                    bodyImpl.addAttribute(tmp[0].trim(), tmp[1].trim());
                } else {
                    throw new ParseException("SDP attribute format error. expected: \"a=<name>:<value>\"", 0);
                }
            }
        }
        return bodyImpl;
    }
}
