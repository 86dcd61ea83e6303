/*
 * Holds one entry of a user list that can also act as a section header: an ordinary entry carries
 * user fields, while obtainBlankTitle builds a header that carries only a title text. The object
 * moves between Android components as a Parcelable, with writeToParcel and the Parcel constructor
 * sharing one fixed field order and CREATOR rebuilding instances through that constructor.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HDRecmondItem implements Parcelable{

    public String          name; // 是	string	名称
    public int         sex;
    public String          head_img; // 是	string	头像url
    public String          birthday; // 是	string	生日
    public long          uid; // 是	long	用户id
    public int         innerflag;
    public int         added;
    public String          phone; // 是	String	手机号
    public int         selected; // 是	int	是否被选中

    /**
     * Set only by obtainBlankTitle; isBlankTitle reports it so a list can tell header rows from
     * user rows.
     */
    private boolean isTitle;

    public String titleDesc;

    public static HDRecmondItem obtainBlankTitle(String titleDesc){
        HDRecmondItem friend = new HDRecmondItem();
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
        // isTitle and titleDesc are not written, so a header sent through a parcel comes back with
        // isTitle false and titleDesc null.
        dest.writeLong(this.uid);
        dest.writeInt(this.innerflag);
        dest.writeInt(this.selected);
        dest.writeInt(this.sex);
        dest.writeInt(this.added);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeString(this.birthday);
        dest.writeString(this.head_img);
    }

    public HDRecmondItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: long uid, four ints, then four strings; a
     * new field must go at the same position in both methods.
     */
    protected HDRecmondItem(Parcel in) {
        this.uid = in.readLong();
        this.innerflag = in.readInt();
        this.selected = in.readInt();
        this.sex = in.readInt();
        this.added = in.readInt();
        this.phone = in.readString();
        this.name = in.readString();
        this.birthday = in.readString();
        this.head_img = in.readString();
    }

    public static final Parcelable.Creator<HDRecmondItem> CREATOR = new Parcelable.Creator<HDRecmondItem>() {
        @Override
        public HDRecmondItem createFromParcel(Parcel source) {
            return new HDRecmondItem(source);
        }

        @Override
        public HDRecmondItem[] newArray(int size) {
            return new HDRecmondItem[size];
        }
    };
}
