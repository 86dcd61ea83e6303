package com.veltetro.sip.header.sdp;

import java.util.List;

/**
 * Holds an SDP body as a list of named attribute values.
 */
public interface SdpBody {
    public List<SdpAttribute> getAttributes();

    public void addAttribute(String name, String value);
}
