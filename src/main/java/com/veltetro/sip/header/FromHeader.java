package com.veltetro.sip.header;

import java.text.ParseException;

/**
 * FromHeader是SIP请求头中描述该请求的发起方
 * <p/>
 * From头部分格式为： From: <proctocol:SIP URI>; tag=<tag>
 * 组成：协议和SIP URI以及tag标签;tag标签为非必须
 * <p/>
 *
 */
public class FromHeader {
    private String uri;
    private String tag;

    public FromHeader() {
    }

    /**
     * Skips "From:" by its fixed length of five characters. The value may carry at most one ';'
     * parameter.
     */
    public FromHeader(String str) throws ParseException {
        // 不含冒号，不是头部格式
        if (str.indexOf(':') < 0) {
            throw new ParseException("Not Via header", 0);
        }

        // 去掉开始字符 'From:'
        String fromHeaderStr = str.substring(5).trim();

        // 将剩余部分用分号分隔，得到SIP URI 和tag的字符串
        String[]    array    = fromHeaderStr.split(";");
        // A second parameter, such as ";tag=x;foo=y", gives three parts and is rejected.
        if (array.length != 1 && array.length != 2) {
            throw new ParseException("Error From header value format: " + fromHeaderStr, 0);
        }

        // 如果含有"<"为SIP URL 的开始字符，则去掉"<"和">"
        String uriStr = array[0].trim();
        if (uriStr.length() <= 0) {
            throw new ParseException("Error SIP URI part format: " + uriStr, 0);
        }

        // 去掉开始字符 '<'
        int lt = uriStr.indexOf('<');
        if (lt >= 0) {
            // Drops any display name up to and including '<', and the last character, taking it to
            // be the closing angle bracket, so "Alice <sip:a@b>" becomes "sip:a@b".
            uri = uriStr.substring(lt + 1, uriStr.length() - 1).trim();
        } else {
            uri = uriStr.trim();
        }

        // 有tag部分
        if (array.length == 2) {
            // 将tag用等号分隔，得到tag的字符串
            String   tagStr = array[1].trim();
            // The parameter name is not checked. Whatever single name=value follows ';' is stored
            // as the tag.
            String[] tmp    = tagStr.split("=");
            if (tmp.length != 2) {
                throw new ParseException("Error tag part format: " + tagStr, 0);
            }
            tag = tmp[1].trim();
        }
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Always wraps the URI in angle brackets. The tag is written only when it is non-empty.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("From: <");
        buf.append(uri);
        buf.append('>');
        // 如果有tag
        if (tag != null && tag.length() > 0) {
            buf.append(";tag=");
            buf.append(tag);
        }
        return buf.toString();
    }
}
