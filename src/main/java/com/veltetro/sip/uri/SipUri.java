/*
 * Parses a sip: or sips: URI into the user and host on either side of a single @. Any other form
 * is rejected with a ParseException at offset 0.
 */
package com.veltetro.sip.uri;

import java.text.ParseException;

public class SipUri {

    private String user;
    private String host;

    public SipUri() {
    }

    public SipUri(String sipUri) throws ParseException {
        int pos = sipUri.indexOf(':');
        if (pos < 0) {
            throw new ParseException("Error format SIP URI: " + sipUri, 0);
        }

        String schema = sipUri.substring(0, pos).trim();
        if (!"sip".equals(schema) && !"sips".equals(schema)) {
            throw new ParseException("Error format SIP URI: " + sipUri, 0);
        } else if (pos + 1 >= sipUri.length()) {
            throw new ParseException("Error format SIP URI: " + sipUri, 0);
        }

        // Example: "sip:u@h" gives user "u" and host "h". "sip:a@b@c" has three parts and is
        // rejected. A trailing "@" is also rejected, because split drops the empty last part.
        String[] pair = sipUri.substring(pos + 1).split("@");
        if (pair.length != 2) {
            throw new ParseException("Error format SIP URI: " + sipUri, 0);
        }

        this.user = pair[0].trim();
        this.host = pair[1].trim();
    }

    public String getUser() {
        return this.user;
    }

    public String getHost() {
        return this.host;
    }

}
