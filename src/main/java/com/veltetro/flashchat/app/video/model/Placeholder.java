/*
 * Declares an empty class with no fields or methods.
 */
package com.veltetro.flashchat.app.video.model;

public class Placeholder {

}
