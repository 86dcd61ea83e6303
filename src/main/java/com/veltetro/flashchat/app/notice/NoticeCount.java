package com.veltetro.flashchat.app.notice;

/**
 * Pairs a target id with a count; both stay zero until assigned.
 */
public class NoticeCount {

    public long targetId;

    public int count;
}
