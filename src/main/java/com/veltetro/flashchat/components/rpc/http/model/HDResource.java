/*
 * Describes one downloadable sticker resource, stored as a row of the ORMLite table
 * video_resource2 keyed by resource_id and passed between Android components as a Parcelable.
 * Besides real resources, the static obtainBlank methods make placeholder entries whose
 * displayType marks them as a recent, none or download-all slot, and the isBlank methods test that
 * value. The local copy lives under the stickers directory from FileUtils, named by hashing the
 * resolved resource URL, so getTiezhiLocalPathDir, getTiezhiLocalPath and isLocalFileExists all
 * work from the same derived name.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.commontools.FileUtils;
import com.veltetro.commontools.HashUtils;
import com.veltetro.flashchat.components.database.model.BaseModel;
import com.veltetro.flashchat.ApiEndpoints;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;

@DatabaseTable(tableName = "video_resource2")
public class HDResource extends BaseModel implements Parcelable {
    /**
     * ORMLite uses this as the row id, so each sticker needs its own resource_id.
     */
    @DatabaseField(id = true)
    private int resource_id; // 是	int	贴纸表id标
    @DatabaseField
    private int autoDownload; // 是	int	是否自动下载
    @DatabaseField
    private int isnew; // 是	int	是否显示为new
    @DatabaseField
    private int groupflag; // 是	int	分组标识
    @DatabaseField
    private String name; // 是	string	贴纸名称
    @DatabaseField
    private String resource_url; // 是	string	贴纸资源下载地址
    @DatabaseField
    private String cover_url_unselected;
    @DatabaseField
    private String cover_url; // 是	string	贴纸封面地址
    @DatabaseField
    private int groupId;
    @DatabaseField
    private int resType;
    @DatabaseField
    private boolean isRecent;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public boolean isRecent() {
        return isRecent;
    }

    public void setRecent(boolean recent) {
        isRecent = recent;
    }

    /**
     * Not a database field and not parcelled. 0 marks a real resource, while 1, 2 and 3 mark the
     * placeholders made by obtainBlankRecently, obtainBlankNone and obtainBlankDownloadAll. An
     * instance built by a constructor keeps 0.
     */
    private int displayType = 0; //0普通 1最近 2无 3全部下载

    /**
     * In-memory download state only; it is neither stored nor parcelled, so it starts as false on
     * every new instance.
     */
    private boolean isDownloading = false;

    public static final int RESTYPE_TIEZHI = 0;

    public HDResource() {
    }

    /**
     * Reads in the order writeToParcel writes: four ints, then name, resource_url, cover_url and
     * cover_url_unselected. groupId, resType, isRecent, displayType and isDownloading are not in
     * the parcel, so they keep their defaults.
     */
    protected HDResource(Parcel in) {
        this.resource_id = in.readInt();
        this.autoDownload = in.readInt();
        this.isnew = in.readInt();
        this.groupflag = in.readInt();
        this.name = in.readString();
        this.resource_url = in.readString();
        this.cover_url = in.readString();
        this.cover_url_unselected = in.readString();
    }

    public boolean isBlankRecently(){
        return displayType == 1;
    }

    public boolean isBlankNone(){
        return displayType == 2;
    }

    public boolean isBlankDownloadAll(){ return displayType == 3;}

    public boolean isNotBlank(){
        return displayType == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; a change on one side
        // needs the same change on the other.
        dest.writeInt(this.resource_id);
        dest.writeInt(this.autoDownload);
        dest.writeInt(this.isnew);
        dest.writeInt(this.groupflag);
        dest.writeString(this.name);
        dest.writeString(this.resource_url);
        dest.writeString(this.cover_url);
        dest.writeString(this.cover_url_unselected);
    }

    public int getResource_id() {
        return resource_id;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }

    public int getAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(int autoDownload) {
        this.autoDownload = autoDownload;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public int getGroupflag() {
        return groupflag;
    }

    public void setGroupflag(int groupflag) {
        this.groupflag = groupflag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public static HDResource obtainBlankRecently(){
        HDResource blank = new HDResource();
        blank.displayType = 1;
        return blank;
    }

    public static HDResource obtainBlankNone(){
        HDResource blank = new HDResource();
        blank.displayType = 2;
        return blank;
    }
    /**
     * Unlike the other placeholders, this one also records the group it was made for in groupId.
     */
    public static HDResource obtainBlankDownloadAll(int groupId){
        HDResource blank = new HDResource();
        blank.groupId = groupId;
        blank.displayType = 3;
        return blank;
    }

    public File getTiezhiLocalPath(Context context) {
        // Appends .zip to the directory's path string, which gives a sibling file: if the
        // directory is <stickers>/h, the archive is <stickers>/h.zip.
        return new File(getTiezhiLocalPathDir(context)+".zip");
    }

    public File getTiezhiLocalPathDir(Context context) {
        // The folder name is HashUtils.hash of the URL as returned by ApiEndpoints.resolveUrl, not
        // of the raw resource_url.
        String pathdir = HashUtils.hash(ApiEndpoints.resolveUrl(this.resource_url));
        File sticker = new File(FileUtils.getSenseTimeStickersDir(context), pathdir);
        return sticker;
    }

    public static final Parcelable.Creator<HDResource> CREATOR = new Parcelable.Creator<HDResource>() {
        @Override
        public HDResource createFromParcel(Parcel source) {
            return new HDResource(source);
        }

        @Override
        public HDResource[] newArray(int size) {
            return new HDResource[size];
        }
    };

    public String getCover_url_unselected() {
        return cover_url_unselected;
    }

    public void setCover_url_unselected(String cover_url_unselected) {
        this.cover_url_unselected = cover_url_unselected;
    }

    public boolean isLocalFileExists(Context context) {
        File file = getTiezhiLocalPath(context);
        // An empty file counts as missing, so a zero-length file at the archive path returns
        // false.
        if (file.exists() && file.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }
}
