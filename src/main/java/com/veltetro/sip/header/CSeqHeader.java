/*
 * Parses a CSeq header line into a sequence number and a method name, and toString writes the pair
 * back as "CSeq: <number> <method>". The no-argument constructor plus the setters builds one from
 * scratch instead.
 */
package com.veltetro.sip.header;

import java.text.ParseException;

/**
 * CSeqHeader是SIP请求头中描述客户端在该Dialog会话中所发送的请求数目
 * <p/>
 * CSeq头部分格式为： CSeq: <请求数> <方法>
 * 组成：请求数和方法
 * <p/>
 */
public class CSeqHeader {
    private long   number;
    private String method;

    public CSeqHeader() {
    }

    public CSeqHeader(String str) throws ParseException {
        // 不含冒号，不是头部格式
        if (str.indexOf(':') < 0) {
            throw new ParseException("Not Via header", 0);
        }

        // 去掉开始字符 'CSeq:'
        String cseqStr = str.substring(5).trim();

        // 将剩余部分用空格分隔，得到请求数和方法
        String[] array = cseqStr.split(" ");
        // For "CSeq: 42 INVITE", the text after the first five chars trims to "42 INVITE" and
        // splits into ["42", "INVITE"]. A double space between them yields an empty middle token
        // and three parts, so that input is rejected.
        if (array.length != 2) {
            throw new ParseException("Error format of CSeq value: " + cseqStr, 0);
        }

        // Parse请求数
        String numStr = array[0];
        try {
            number = Long.parseLong(numStr);
        } catch (NumberFormatException e) {
            throw new ParseException("CSeq number is not long: " + numStr, 0);
        }

        // 方法，直接赋值
        method = array[1];

    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;

    }

    /**
     * @return the method
     */
    public String getMethod() {
        return method;
    }

    /**
     * @param method the method to set
     */
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String toString() {
        return "CSeq: " + number + ' ' + method;
    }
}
