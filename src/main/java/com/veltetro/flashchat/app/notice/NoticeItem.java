package com.veltetro.flashchat.app.notice;

/**
 * Plain holder of a session id, channel key and party id; no field is checked for null.
 */
public class NoticeItem {
    public String sessionId;

    public String channelKey;

    public long partyId;

}
