/*
 * A country entry made of a short code, a local name, an English name and an international dialing
 * number. It can be sent through a Parcel, and its natural order follows the English name
 * character by character. getRegion formats the dialing number through a string resource.
 */
package com.veltetro.flashchat.app.frame.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.flashchat.R;

public class CountryCode implements Parcelable, Comparable<CountryCode> {
  private String code; //国家缩写CN
  private String name; //国家名字“中国”
  private String name_eng; //英文名字“China”
  private int number; //国际区号，86在这里的意思是“中国 +86”

  public CountryCode() {
  }

  public CountryCode(String code, String name, String name_eng, int number) {
    this.code = code;
    this.name = name;
    this.name_eng = name_eng;
    this.number = number;
  }

  @Override
  public int compareTo(CountryCode another) {
    char[] a = getEnglishName().toCharArray();
    char[] b = another.getEnglishName().toCharArray();
    int n = a.length < b.length ? a.length : b.length;

    for (int i = 0; i < n; i++) {
      if (a[i] != b[i]) {
        return a[i] - b[i];
      }
    }

    return 0;
  }

  /**
   * Throws StringIndexOutOfBoundsException if the English name is empty.
   */
  public char getEnglishFirst() {
    return name_eng.charAt(0);
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public String getEnglishName() {
    return name_eng;
  }

  public int getNumber() {
    return number;
  }

  public String getRegion(Context context) {
    return context.getString(R.string.format_country_code, number);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.code);
    dest.writeString(this.name);
    dest.writeString(this.name_eng);
    dest.writeInt(this.number);
  }

  /**
   * Reads the fields in the order writeToParcel wrote them: code, name, English name, number.
   */
  protected CountryCode(Parcel in) {
    this.code = in.readString();
    this.name = in.readString();
    this.name_eng = in.readString();
    this.number = in.readInt();
  }

  public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
    @Override
    public CountryCode createFromParcel(Parcel source) {
      return new CountryCode(source);
    }

    @Override
    public CountryCode[] newArray(int size) {
      return new CountryCode[size];
    }
  };
}
