package com.veltetro.flashchat.app.notice;

/**
 * Holds a single sequence value, zero until assigned.
 */
public class NoticeRef {

    public long sequence;
}
