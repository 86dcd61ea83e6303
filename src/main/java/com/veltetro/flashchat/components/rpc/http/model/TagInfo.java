/*
 * A mutable tag group that can be passed between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the fields in the same order. The static parseColor
 * turns a color string, such as getColor()'s, into a color int.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One tag group of a profile, as held in tag_json: its id, name and color (e.g. "#FF8800") and
 * the tags chosen from it.
 */
public class TagInfo implements Parcelable {
    private long id;
    private String name;
    private String color;
    private List<String> tags;

    public TagInfo() {
    }

    /**
     * Reads id, name, color and tags in exactly the order writeToParcel writes them. Reordering
     * either side without the other makes the fields read wrong values.
     */
    protected TagInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        color = in.readString();
        // A null list written by writeStringList comes back as null here, not as an empty list.
        tags = in.createStringArrayList();
    }

    /**
     * The color as an int; a missing or unreadable color gives Color.GRAY.
     */
    public static int parseColor(String color) {
        if (color == null) {
            return Color.GRAY;
        }
        try {
            // A hex string such as "#FF8800" gets full alpha, giving 0xFFFF8800. An unknown format
            // throws, which becomes GRAY below.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.GRAY;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(color);
        dest.writeStringList(tags);
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild TagInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel in) {
            return new TagInfo(in);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };
}
