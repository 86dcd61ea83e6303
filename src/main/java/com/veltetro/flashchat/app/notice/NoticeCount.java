package com.veltetro.flashchat.app.notice;

/**
 * Pairs a party id with a code; both stay zero until assigned.
 */
public class NoticeCount {

    public long partyId;

    public int code;
}
