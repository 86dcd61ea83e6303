package com.veltetro.flashchat.app.notice;

/**
 * Plain holder of a label, url and timestamp; no field is checked for null.
 */
public class NoticeItem {
    public String label;

    public String url;

    public long timestamp;

}
