/*
 * A login reply that Gson reads into fields named after the JSON keys: the session and its secret
 * key, the account, notification flags, bind states per network, and privacy settings. All fields
 * are read-only except party_privacy, which also has a setter.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import com.veltetro.flashchat.app.base.model.FCUser;

public class HDLoginResp extends HDData {

    /**
     * Field names must match the server's JSON keys exactly, since Gson maps them by name.
     */
    private String secretkey;
    private String session;
    private int wx_bindstatus;
    private int wb_bindstatus;
    private int qq_bindstatus;
    private int discover_me;
    private int online_notify_buddy;
    private int party_privacy;

    private FCUser account;
    private int msgnotifyflag;
    private int onlinenotifyflag;

    public String getSession() {
        return session;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public FCUser getAccount() {
        return account;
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
