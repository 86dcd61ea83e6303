package com.veltetro.flashchat.app.notice;

/**
 * Plain data holder; fields are public, assigned directly and never checked.
 */
public class NoticeMessage {
    public String imageUrl;
    public String text;
    public long time;
}
