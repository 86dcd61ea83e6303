package com.veltetro.sip.header;

import java.text.ParseException;

/**
 * ToHeader是SIP请求头中描述该请求的接收方
 * <p/>
 * To头部分格式为： To: <proctocol:SIP URI>; tag=<tag>
 * 组成：协议和SIP URI以及tag标签;tag标签为非必须
 * <p/>
 *
 */
public class ToHeader {
    private       String uri;
    private String tag;

    public ToHeader() {
    }

    /**
     * Skips "To:" by its fixed length of three characters. The value may carry at most one ';'
     * parameter.
     */
    public ToHeader(String str) throws ParseException {
        // 不含冒号，不是头部格式
        if (str.indexOf(':') < 0) {
            throw new ParseException("Not Via header", 0);
        }

        // 去掉开始字符 'To:'
        String toHeaderStr = str.substring(3).trim();

        // 将剩余部分用分号分隔，得到SIP URI 和tag的字符串
        String[]    array    = toHeaderStr.split(";");
        // A second parameter gives three parts and is rejected.
        if (array.length != 1 && array.length != 2) {
            throw new ParseException("Error To header value format: " + toHeaderStr, 0);
        }

        // 如果含有"<"为SIP URL 的开始字符，则去掉"<"和">"
        String uriStr = array[0].trim();
        if (uriStr.length() <= 0) {
            throw new ParseException("Error SIP URI part format: " + uriStr, 0);
        }

        // 去掉开始字符 '<'
        int lt = uriStr.indexOf('<');
        if (lt >= 0) {
            // Takes the text between the angle brackets, skipping any display name before them, so
            // "Bob <sip:a@b>" becomes "sip:a@b".
            int gt = uriStr.indexOf('>', lt);
            uri = uriStr.substring(lt + 1, gt < 0 ? uriStr.length() : gt).trim();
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

    /**
     * @return the uri
     */
    public String getUri() {
        // SipRequestImpl writes this value as the request line's URI.
        return uri;
    }

    /**
     * @param uri the uri to set
     */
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
        buf.append("To: <");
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
