/*
 * Parses an http or https link whose path is exactly /user or /chatbox into a target with a type,
 * numeric ids and an optional vcode. The host is not checked, and query values are used as they
 * appear, without URL decoding. parse returns null for any other link, for a link without the id
 * its type needs, or when building the URL throws.
 */
package com.veltetro.flashchat.app.qrcode.link;

import android.text.TextUtils;

import com.veltetro.commontools.Logger;

import java.net.URL;

public class QrLinkTarget {

    private int type;
    private long uid;
    private long cid;
    private String vcode;

    public QrLinkTarget(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public static QrLinkTarget parse(String link) {
        try {
            URL linkURL = new URL(link);
            if ("http".equals(linkURL.getProtocol()) || "https".equals(linkURL.getProtocol())) {
                QrLinkTarget target = null;
                if ("/user".equals(linkURL.getPath())) {
                    target = new QrLinkTarget(T_USER);
                } else if ("/chatbox".equals(linkURL.getPath())) {
                    target = new QrLinkTarget(T_CHATBOX);
                }
                if (target != null && !TextUtils.isEmpty(linkURL.getQuery())) {
                    String[] sections = linkURL.getQuery().split("&");
                    for (String section : sections) {
                        if (TextUtils.isEmpty(section)) {
                            continue;
                        }
                        String[] items = section.split("=");
                        // Pairs that do not split into exactly two parts are skipped. For example,
                        // "uid=" gives one part and "vcode=a=b" gives three.
                        if (items.length != 2) {
                            continue;
                        }
                        if ("uid".equals(items[0])) {
                            // A non-numeric uid is logged and leaves uid at 0, so the check below
                            // rejects the link.
                            try {
                                target.setUid(Long.parseLong(items[1]));
                            } catch (Exception e) {
                                Logger.error("veltetro", "", e);
                            }
                        } else if ("cid".equals(items[0])) {
                            try {
                                target.setCid(Long.parseLong(items[1]));
                            } catch (Exception e) {
                                Logger.error("veltetro", "", e);
                            }
                        } else if ("vcode".equals(items[0])) {
                            target.setVcode(items[1]);
                        }
                    }
                    if (target.getType() == T_USER && target.getUid() != 0) {
                        return target;
                    }
                    if (target.getType() == T_CHATBOX && target.getCid() != 0) {
                        return target;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("veltetro", "", e);
        }
        return null;
    }

    public static final int T_USER = 1;

    public static final int T_CHATBOX = 2;
}
