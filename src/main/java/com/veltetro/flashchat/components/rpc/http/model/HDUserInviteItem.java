/*
 * Holds one entry of an invite list: either a user with contact and recommendation data or, built
 * through obtainBlankTitle, a section header that carries only titleDesc. It moves between Android
 * components as a Parcelable; writeToParcel and the Parcel constructor share one fixed field
 * order, and CREATOR builds instances through that constructor.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HDUserInviteItem implements Parcelable {

    public String          name; // 是	string	名称
    public int         sex;
    public String          head_img; // 是	string	头像url
    public String          birthday; // 是	string	生日
    public long          uid; // 是	long	用户id
    public int         innerflag;
    public int         added;
    public String          phone; // 是	String	手机号
    public int         selected; // 是	int	是否被选中
    public String          kCode;
    /**
     * Starts at 0 unless set, and is parcelled last, after isContactFriend.
     */
    public int         recommendType = 0; // 是	int	推荐类型

    public String subTitle; // 是 子标题
    public String contactName; // 联系人姓名
    public boolean isContactFriend;

    /**
     * Set only by obtainBlankTitle. Together with titleDesc it is left out of the parcel, so a
     * header read back from a parcel becomes a plain item with isTitle false.
     */
    private boolean isTitle;

    public String titleDesc;

    public static HDUserInviteItem obtainBlankTitle(String titleDesc){
        HDUserInviteItem friend = new HDUserInviteItem();
        friend.isTitle = true;
        friend.titleDesc = titleDesc;
        return friend;
    }

    public boolean isBlankTitle(){
        return isTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeInt(this.innerflag);
        dest.writeInt(this.selected);
        dest.writeInt(this.sex);
        dest.writeInt(this.added);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeString(this.birthday);
        dest.writeString(this.head_img);
        dest.writeString(this.subTitle);
        dest.writeString(this.contactName);
        dest.writeString(this.kCode);
        // The flag goes as one byte, 1 for true and 0 for false; the constructor reads it back by
        // comparing with 1.
        dest.writeByte((byte) (isContactFriend?1:0));
        dest.writeInt(this.recommendType);
    }

    public HDUserInviteItem() {
    }

    /**
     * Reads in the order writeToParcel writes: long uid, four ints, seven strings, the flag byte,
     * then recommendType. A new field must go at the same place in both methods.
     */
    protected HDUserInviteItem(Parcel in) {
        this.uid = in.readLong();
        this.innerflag = in.readInt();
        this.selected = in.readInt();
        this.sex = in.readInt();
        this.added = in.readInt();
        this.phone = in.readString();
        this.name = in.readString();
        this.birthday = in.readString();
        this.head_img = in.readString();
        this.subTitle = in.readString();
        this.contactName = in.readString();
        this.kCode = in.readString();
        this.isContactFriend = in.readByte()==1;
        this.recommendType = in.readInt();
    }

    public static final Parcelable.Creator<HDUserInviteItem> CREATOR = new Parcelable.Creator<HDUserInviteItem>() {
        @Override
        public HDUserInviteItem createFromParcel(Parcel source) {
            return new HDUserInviteItem(source);
        }

        @Override
        public HDUserInviteItem[] newArray(int size) {
            return new HDUserInviteItem[size];
        }
    };
}
