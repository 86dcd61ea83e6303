/*
 * Plain holder of a channel key, session id and party id.
 */
package com.veltetro.flashchat.app.notice;

public class NoticeMessage {
    public String channelKey;
    public String sessionId;
    public long partyId;
}
