package com.veltetro.flashchat.app.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Everything one share request needs. It is parcelled so it can travel in an Intent extra, with
 * the bitmap included.
 */
public class ThirdShareInfo implements Parcelable {

	/**
	 * One of the P_ constants below. The default 0 is P_WEIXIN, so an unset platform is routed to
	 * WeChat.
	 */
	private int platform;
	private int mediaType;
	private String title;
	private	String description;
	private String extraText;
	
	private String targetUrl;
	private String imagePath;
	
	private Bitmap bitmap;
	
	private String phone;							// SMS share only
	
	/**
	 * Forwarded to WeChat as the request transaction and appended to the Weibo request id.
	 */
	private String transaction;
	
	public ThirdShareInfo() {
		
	}
	
	/**
	 * @return the platform
	 */
	public int getPlatform() {
		return platform;
	}

	/**
	 * @param platform the platform to set
	 */
	public void setPlatform(int platform) {
		this.platform = platform;
	}

	/**
	 * @return the mediaType
	 */
	public int getMediaType() {
		return mediaType;
	}

	/**
	 * @param mediaType the mediaType to set
	 */
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the targetUrl
	 */
	public String getTargetUrl() {
		return targetUrl;
	}

	/**
	 * @param targetUrl the targetUrl to set
	 */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/**
	 * @return the imagePath
	 */
	public String getImagePath() {
		return imagePath;
	}

	/**
	 * @param imagePath the imagePath to set
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * @param bitmap the bitmap to set
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getTransaction() {
		return transaction;
	}
	
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in the Parcel constructor field for field. A new
	 * field goes at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(platform);
		dest.writeInt(mediaType);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(extraText);
		dest.writeString(targetUrl);
		dest.writeString(imagePath);
		dest.writeParcelable(bitmap, flags);
		dest.writeString(transaction);
		dest.writeString(phone);
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes.
	 */
	protected ThirdShareInfo(Parcel in) {
		platform = in.readInt();
		mediaType = in.readInt();
		title = in.readString();
		description = in.readString();
		extraText = in.readString();
		targetUrl = in.readString();
		imagePath = in.readString();
		bitmap = in.readParcelable(Bitmap.class.getClassLoader());
		transaction = in.readString();
		phone = in.readString();
	}
	
	public static final Creator<ThirdShareInfo> CREATOR = new Creator<ThirdShareInfo>() {
		@Override
		public ThirdShareInfo createFromParcel(Parcel in) {
			return new ThirdShareInfo(in);
		}

		@Override
		public ThirdShareInfo[] newArray(int size) {
			return new ThirdShareInfo[size];
		}
	};
	
	
	/* ********** static section ********** */
	
	public static final int P_WEIXIN = 0;
	public static final int P_WEIXIN_FRIENDS = 1;
	public static final int P_QQ = 2;
	public static final int P_QZONE = 3;
	public static final int P_WEIBO = 4;
	public static final int P_SMS = 5;
	
	/**
	 * Any other media type, including the default 0, is shared as a web page on WeChat and as the
	 * default type on QQ.
	 */
	public static final int MT_IMAGE = 1;
	public static final int MT_EMOJI = 2;
}
