/*
 * Holds configuration returned by the server: a base URL, a list of socket endpoints, and text,
 * icon and URL values for SMS invites and for several kinds of share (app, snap, user, profile,
 * chatbox, party). The class only has getters and nothing in it assigns the fields. They keep
 * whatever values the object was built with and are null when not supplied.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDResourceInfo extends HDData {
    private String base_url;
    /**
     * Each element gives a host, port and weight. getSocket_url returns this array itself, so a
     * change a caller makes to an element is seen by every later caller.
     */
    private HDSocketUrl[] socket_url;

    private String sms_invite_template;
    private String sms_invite_url;

    private String app_share_title;
    private String app_share_desc;
    private String app_share_icon;
    private String app_share_url;

    /**
     * Snap sharing has two descriptions, one for the self case and one for the other case, where
     * each other share kind has a single desc.
     */
    private String snap_share_title;
    private String snap_share_self_desc;
    private String snap_share_other_desc;
    private String snap_share_icon;
    private String snap_share_url;

    /**
     * Only the app, snap and user groups have an icon field; profile, chatbox and party shares
     * carry a title, desc and url only.
     */
    private String user_share_title;
    private String user_share_desc;
    private String user_share_icon;
    private String user_share_url;

    private String profile_share_title;
    private String profile_share_desc;
    private String profile_share_url;

    private String chatbox_share_title;
    private String chatbox_share_desc;
    private String chatbox_share_url;

    private String party_share_title;
    private String party_share_desc;
    private String party_share_url;


    public String getBase_url() {
        return base_url;
    }

    public HDSocketUrl[] getSocket_url() {
        return socket_url;
    }

    public String getSms_invite_template() {
        return sms_invite_template;
    }

    public String getSms_invite_url() {
        return sms_invite_url;
    }

    public String getApp_share_title() {
        return app_share_title;
    }

    public String getApp_share_desc() {
        return app_share_desc;
    }

    public String getApp_share_icon() {
        return app_share_icon;
    }

    public String getApp_share_url() {
        return app_share_url;
    }

    public String getSnap_share_title() {
        return snap_share_title;
    }

    public String getSnap_share_self_desc() {
        return snap_share_self_desc;
    }

    public String getSnap_share_other_desc() {
        return snap_share_other_desc;
    }

    public String getSnap_share_icon() {
        return snap_share_icon;
    }

    public String getSnap_share_url() {
        return snap_share_url;
    }

    public String getUser_share_title() {
        return user_share_title;
    }

    public String getUser_share_desc() {
        return user_share_desc;
    }

    public String getUser_share_icon() {
        return user_share_icon;
    }

    public String getUser_share_url() {
        return user_share_url;
    }

    public String getProfile_share_title() {
        return profile_share_title;
    }

    public String getProfile_share_desc() {
        return profile_share_desc;
    }

    public String getProfile_share_url() {
        return profile_share_url;
    }

    public String getChatbox_share_title() {
        return chatbox_share_title;
    }

    public String getChatbox_share_desc() {
        return chatbox_share_desc;
    }

    public String getChatbox_share_url() {
        return chatbox_share_url;
    }

    public String getParty_share_title() {
        return party_share_title;
    }

    public String getParty_share_desc() {
        return party_share_desc;
    }

    public String getParty_share_url() {
        return party_share_url;
    }
}
