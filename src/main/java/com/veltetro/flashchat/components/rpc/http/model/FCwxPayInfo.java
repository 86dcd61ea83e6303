/*
 * Holds six payment fields that only have getters; no code in the class sets them. All but
 * timestamp are strings, and timestamp is a long that stays 0 when it is never filled.
 */
package com.veltetro.flashchat.components.rpc.http.model;

/**
 * The WeChat Pay prepay parameters that ThirdPayManager copies into a PayReq.
 */
public class FCwxPayInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
