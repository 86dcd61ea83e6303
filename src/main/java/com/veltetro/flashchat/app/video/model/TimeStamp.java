/*
 * Holds a single long value, time, in a public field.
 */
package com.veltetro.flashchat.app.video.model;

public class TimeStamp
{
    public long time;
}
