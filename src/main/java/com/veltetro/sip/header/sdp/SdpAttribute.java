package com.veltetro.sip.header.sdp;

/**
 * One SDP attribute line "a=<name>:<value>". Neither field is validated.
 */
public class SdpAttribute {
    private String name;
    private String value;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }
}
