/*
 * A gift resource model whose downloaded zip and unpacked folder are named by a hash of its
 * resolved download URL under the gift directory. Only the five public fields cross a Parcel.
 * getResConfig unpacks the zip into the folder and parses its config JSON, caching the result, and
 * getThumbPath builds on that config.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.commontools.FileUtils;
import com.veltetro.commontools.HashUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.commontools.ZipUtils;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.app.party.gift.GiftConfig;
import com.veltetro.flashchat.components.database.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;

public class HDGiftResource extends BaseModel implements Parcelable {
    public int id;
    public int cost;
    public String name;
    public String download_url;
    public String cover_url;

    /**
     * Stays null until the zip exists and its config parses, so every call until then unpacks the
     * zip again.
     */
    private GiftConfig config;
    private String thumbPath;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.cost);
        dest.writeString(this.name);
        dest.writeString(this.download_url);
        dest.writeString(this.cover_url);
    }

    public HDGiftResource() {
    }

    protected HDGiftResource(Parcel in) {
        this.id = in.readInt();
        this.cost = in.readInt();
        this.name = in.readString();
        this.download_url = in.readString();
        this.cover_url = in.readString();
    }

    public static final Creator<HDGiftResource> CREATOR = new Creator<HDGiftResource>() {
        @Override
        public HDGiftResource createFromParcel(Parcel source) {
            return new HDGiftResource(source);
        }

        @Override
        public HDGiftResource[] newArray(int size) {
            return new HDGiftResource[size];
        }
    };

    public File getResLocalPath(Context context) {
        // The zip sits beside the folder: <gift dir>/<hash>.zip next to <gift dir>/<hash>.
        return new File(getResLocalPathDir(context) + ".zip");
    }

    public File getResLocalPathDir(Context context) {

        // Hashing the resolved download URL ties the local names to the download address, not to
        // the id.
        String hash = HashUtils.hash(ApiEndpoints.resolveUrl(download_url));
        return new File(FileUtils.getGiftDir(context), hash);
    }

    public GiftConfig getResConfig(Context context) {
        if (config == null) {
            File unzipFile = getResLocalPath(context);
            // Without the zip, nothing is unpacked and null is returned.
            if (unzipFile.exists()) {
                Logger.info("getResConfig: unzipFile exists");
                File targetDir = getResLocalPathDir(context);
                if (!targetDir.exists())
                    targetDir.mkdirs();
                // Unzips into targetDir and logs the size of the collection ZipUtils returns.
                Logger.info("getResConfig:unzip:" + ZipUtils.unzipFile(context, unzipFile, targetDir).size());
                config = parseConfigFromFile(targetDir.getAbsolutePath());
            }
        }
        return config;
    }

    public boolean isLocalFileExists(Context context) {
        File file = getResLocalPath(context);
        // A zero-length file counts as not present.
        return file.exists() && file.length() > 0;
    }

    private GiftConfig parseConfigFromFile(String dirPath) {
        GiftConfig config = null;
        try {
            // Returns null when the folder, its config file or its content is missing, or when the
            // JSON is malformed.
            if (TextUtils.isEmpty(dirPath) || !new File(dirPath).exists())
                return null;
            String configFilePath = dirPath + File.separator + "config";
            if (!new File(configFilePath).exists())
                return null;
            String content = FileUtils.readFileToString(configFilePath);
            if (TextUtils.isEmpty(content))
                return null;
            Gson gson = new Gson();
            config = gson.fromJson(content, GiftConfig.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return config;
    }

    public String getThumbPath(Context context) {
        // Cached once set; the name is thumbnailName plus the dotted suffix from the config.
        if (TextUtils.isEmpty(thumbPath)) {
            GiftConfig config = getResConfig(context);
            if (config != null) {
                thumbPath = new File(getResLocalPathDir(context), config.thumbnailName + config.getSurfixNameWithDot()).getAbsolutePath();
            }
        }
        return thumbPath;
    }
}
