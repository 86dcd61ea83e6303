/*
 * Declares an empty media configuration class with no members.
 */
package com.veltetro.flashchat.app.video.model;

public class MediaConfig
{
}
