/*
 * Plain data holder pairing an integer type with a text value.
 */
package com.veltetro.flashchat.app.buddy;

public class BuddyEntry {

  public int type;
  public String text;

}
