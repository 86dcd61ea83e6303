/*
 * A single-method callback that runs an action with no arguments and no result.
 */
package com.veltetro.flashchat.app.buddy;

public interface ItemCallback {

  void execute();
}
