/*
 * Splits a Call-ID header line at '@' into an id and a host, and rejoins them with '@' both for
 * the bare value and for the full header text.
 */
package com.veltetro.sip.header;

import java.text.ParseException;

/**
 * CallIdHeader是SIP请求头中描述会话的标识
 * <p/>
 * CallId头部分格式为： Call-ID: <标识>
 * 组成：会话标识@主机名或IP地址
 * <p/>
 *
 */
public class CallIdHeader {
    private String id;
    private String host;

    public CallIdHeader() {
    }

    public CallIdHeader(String str) throws ParseException {
        // 不含冒号，不是头部格式
        if (str.indexOf(':') < 0) {
            throw new ParseException("Not Via header", 0);
        }

        // 去掉开始字符 'Call-ID:'
        String calliIdStr = str.substring(8).trim();

        // 将剩余部分用@号分隔，得到标识和主机名或IP地址
        String[]    array    = calliIdStr.split("@");
        // After the first eight chars, which cover "Call-ID:", are skipped, exactly one '@' must
        // remain: "abc@pc1" gives ["abc", "pc1"], while "a@b@c" gives three parts and fails.
        if (array.length != 2) {
            throw new ParseException("Error format of Call-ID value: " + calliIdStr, 0);
        }

        // 直接赋值标识和主机名或IP地址
        id = array[0];
        host = array[1];

    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCallIdValue() {
        return id + '@' + host;
    }

    @Override
    public String toString() {
        return "Call-ID: " + id + '@' + host;
    }

}
