package com.veltetro.flashchat.app.notice;

/**
 * Holds a single party id, zero until assigned.
 */
public class NoticeRef {

    public long partyId;
}
