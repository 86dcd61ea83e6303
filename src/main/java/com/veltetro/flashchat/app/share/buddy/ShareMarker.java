/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.veltetro.flashchat.app.share.buddy;

public class ShareMarker {
}
