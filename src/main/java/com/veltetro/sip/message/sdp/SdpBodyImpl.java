/*
 * Keeps SDP attributes in insertion order and writes each as an "a=name:value" line ended by CRLF.
 */
package com.veltetro.sip.message.sdp;

import com.veltetro.sip.header.sdp.SdpAttribute;
import com.veltetro.sip.header.sdp.SdpBody;

import java.util.ArrayList;
import java.util.List;

public class SdpBodyImpl implements SdpBody {
    private List<SdpAttribute> attributes = new ArrayList<>();


    @Override
    public List<SdpAttribute> getAttributes() {
        // Returns the stored list itself, so entries a caller adds or removes show up in toString.
        return attributes;
    }

    @Override
    public void addAttribute(String name, String value) {
        // Each call appends a new entry, so repeating a name keeps both entries.
        SdpAttribute attribute = new SdpAttribute();
        attribute.setName(name);
        attribute.setValue(value);
        attributes.add(attribute);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        for (SdpAttribute attribute : attributes) {
            buf.append("a=");
            buf.append(attribute.getName());
            buf.append(':');
            buf.append(attribute.getValue());
            buf.append("\r\n");
        }
        return buf.toString();
    }
}
