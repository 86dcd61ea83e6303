/*
 * Parses a Via header line into its transport, its sent-by address and an optional branch, and
 * toString rebuilds the header from them. Parsing checks the value in stages (header name, then
 * parameters, then the sent-by pair, then the protocol triple) and throws ParseException at the
 * first stage that does not fit.
 */
package com.veltetro.sip.header;

import java.text.ParseException;

/**
 * ViaHeader是SIP请求头中描述该请求消息所经过的路径
 * <p/>
 * Via头部分格式为： Via: SIP/2.0/UDP 192.168.32.35;branch=z9hG4bK1eiOnM6fZhD8vSLh
 * 组成：版本，协议，地址，以及分支项;branch项为非必须
 * <p/>
 */
public class ViaHeader {
    private       String transport;
    private String sentBy;
    private String branch;

    public ViaHeader() {
    }

    // 解析收到的外来消息的Via头
    public ViaHeader(String str) throws ParseException {
        // 不含冒号，不是头部格式
        int index = str.indexOf(':');
        // The header name can be any length, since only the text after the first ':' is kept; a
        // port after the address comes later, so it does not affect this cut.
        if (index < 0) {
            throw new ParseException("Not Via header", 0);
        }

        // 去掉开始字符 'Via:'
        String viaStr = str.substring(index + 1).trim();

        // 将剩余部分用分号分隔，得到sentBy部分和转接参数部分
        String[]    array    = viaStr.split(";");
        // At most one parameter is allowed: "x;branch=y" passes, and a second ';' gives three
        // parts and fails.
        if (array.length != 2 && array.length != 1) {
            throw new ParseException("Error Via header value format: " + viaStr, 0);
        }

        // sentBy部分用空格分隔为协议（如SIP/2.0/UDP）和地址两段
        String sentByStr = array[0].trim();
        String[] tmp    = sentByStr.split(" ");
        if (tmp.length != 2) {
            throw new ParseException("Error Via header value format: " + sentByStr, 0);
        }

        // 协议部分用斜杠分隔为3段，最后一段为传输协议
        String protocolStr = tmp[0].trim();
        String[] protocol  = protocolStr.split("/");
        if (protocol.length != 3) {
            throw new ParseException("Error Via protocol value format: " + protocolStr, 0);
        }

        // For "SIP/2.0/TCP" the parts are ["SIP", "2.0", "TCP"], and only "TCP" is kept, since
        // toString always writes SIP/2.0 itself.
        transport = protocol[2];

        sentBy = tmp[1].trim();

        if (array.length >= 2) {
            // 转接参数部分， 将转接参数用等号分隔，得到branch的字符串
            String   branchStr = array[1].trim();
            // The parameter name before '=' is not checked; whatever follows the '=' is stored as
            // the branch.
            String[] tmp0      = branchStr.split("=");
            if (tmp0.length != 2) {
                throw new ParseException("Error Via branch part format: " + branchStr, 0);
            }
            branch = tmp0[1].trim();
        }
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    /**
     * @param sentBy the sentBy to set
     */
    public void setSentBy(String sentBy) {
        this.sentBy = sentBy;
    }

    /**
     * @return the branch
     */
    public String getBranch() {
        return branch;
    }

    /**
     * @param branch the branch to set
     */
    public void setBranch(String branch) {
        this.branch = branch;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("Via: SIP/2.0/");
        buf.append(transport.toUpperCase());
        buf.append(' ');
        buf.append(sentBy);
        if (branch != null && branch.length() > 0) {
            buf.append(";branch=");
            buf.append(branch);
        }
        return buf.toString();
    }
}
