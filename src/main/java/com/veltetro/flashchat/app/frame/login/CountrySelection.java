/*
 * Holds three mutable values together, an int index, a keyword string and a CountryCode, with
 * plain getters and setters and no checks, so each field stays 0 or null until it is set.
 */
package com.veltetro.flashchat.app.frame.login;

import com.veltetro.flashchat.app.frame.model.CountryCode;

public class CountrySelection {
  private int index;
  private String keyword;
  private CountryCode country;

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getKeyword() {
    return keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public CountryCode getCountry() {
    return country;
  }

  public void setCountry(CountryCode country) {
    this.country = country;
  }
}
