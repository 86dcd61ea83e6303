/*
 * Holds the result of a login: a session string and secret key, the FCUser account, notification
 * flags, a bind status int per platform, the bound openid and privacy options. Only session,
 * secretkey, account and party_privacy have setters; every other field can only be read through
 * its getter.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import com.veltetro.flashchat.app.base.model.FCUser;

public class HDThirdLoginResp extends HDData {
    private String       session;
    private String       secretkey;
    private FCUser       account;
    private int          msgnotifyflag;
    private int          onlinenotifyflag;

    /**
     * Each bind status is a separate int per platform, kept apart from bind_openid, which holds
     * the one openid of the current binding.
     */
    private int          wx_bindstatus;
    private int          wb_bindstatus;
    private int          qq_bindstatus;
    private String bind_openid;  //当前绑定的openid

    /**
     * These privacy and notification options are plain ints; their meanings come from the comments
     * beside them and the class does not check them.
     */
    private int discover_me; //能否被搜索
    private int online_notify_buddy; //好友上线通知
    private int party_privacy; // party隐私选项

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }


    public String getSecretkey() {
        return secretkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public FCUser getAccount() {
        return account;
    }

    public void setAccount(FCUser account) {
        this.account = account;
    }

    public int getMsgnotifyflag() {
        return msgnotifyflag;
    }

    public int getOnlinenotifyflag() {
        return onlinenotifyflag;
    }

    public int getWx_bindstatus() {
        return wx_bindstatus;
    }

    public int getWb_bindstatus() {
        return wb_bindstatus;
    }

    public int getQq_bindstatus() {
        return qq_bindstatus;
    }

    public String getBind_openid() {
        return bind_openid;
    }

    public int getDiscover_me() {
        return discover_me;
    }

    public int getOnline_notify_buddy() {
        return online_notify_buddy;
    }

    public int getParty_privacy() {
        return party_privacy;
    }

    public void setParty_privacy(int party_privacy) {
        this.party_privacy = party_privacy;
    }
}
