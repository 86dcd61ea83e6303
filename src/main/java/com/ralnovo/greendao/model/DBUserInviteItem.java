package com.ralnovo.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for one invite entry. Fields are written and read by position, not by name.
 */
public class DBUserInviteItem implements Parcelable {

    public long            time;
    public int             status;
    public int             type;
    public int             role;
    public int             source;
    public String          name;
    public String          avatar;
    public String          remark;
    public String          phone;
    public String          inviterName;
    public String          inviteCode;
    public String          message;
    public boolean         accepted;
    public int             count;


    @Override public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in DBUserInviteItem(Parcel) field for field. Adding,
     * removing or reordering a field on one side only shifts every later value.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeInt(this.role);
        dest.writeInt(this.source);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.remark);
        dest.writeString(this.phone);
        dest.writeString(this.inviterName);
        dest.writeString(this.inviteCode);
        dest.writeString(this.message);
        // A boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.accepted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.count);
    }

    public DBUserInviteItem() {
    }

    protected DBUserInviteItem(Parcel in) {
        this.time = in.readLong();
        this.status = in.readInt();
        this.type = in.readInt();
        this.role = in.readInt();
        this.source = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.remark = in.readString();
        this.phone = in.readString();
        this.inviterName = in.readString();
        this.inviteCode = in.readString();
        this.message = in.readString();
        // Only a byte of exactly 1 reads back as true. Any other value gives false.
        this.accepted = in.readByte() == 1;
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<DBUserInviteItem> CREATOR = new Parcelable.Creator<DBUserInviteItem>() {
        @Override public DBUserInviteItem createFromParcel(Parcel source) {
            return new DBUserInviteItem(source);
        }

        @Override public DBUserInviteItem[] newArray(int size) {
            return new DBUserInviteItem[size];
        }
    };
}
