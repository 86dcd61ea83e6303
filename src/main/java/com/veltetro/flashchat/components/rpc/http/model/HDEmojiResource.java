/*
 * An emoji resource model whose files live in a folder named by its id under the emoji directory.
 * Only id, index and name cross a Parcel. The config and thumbnail path are rebuilt lazily from
 * the folder's config JSON and cached on the instance.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.commontools.FileUtils;
import com.veltetro.flashchat.app.party.emoji.EmojiConfig;
import com.veltetro.flashchat.components.database.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;

public class HDEmojiResource extends BaseModel implements Parcelable {

    public int id;
    public int index;
    public String name;

    /**
     * Cached after the first successful parse; a null result is parsed again on the next call.
     */
    private EmojiConfig config;
    private String thumbPath;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.index);
        dest.writeString(this.name);
    }

    public HDEmojiResource() {
    }

    protected HDEmojiResource(Parcel in) {
        this.id = in.readInt();
        this.index = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<HDEmojiResource> CREATOR = new Creator<HDEmojiResource>() {
        @Override
        public HDEmojiResource createFromParcel(Parcel source) {
            return new HDEmojiResource(source);
        }

        @Override
        public HDEmojiResource[] newArray(int size) {
            return new HDEmojiResource[size];
        }
    };

    public File getResLocalPathDir(Context context) {
        // For example, id 12 gives <emoji dir>/12.
        return new File(FileUtils.getEmojiDir(context), id + "");
    }

    public EmojiConfig getResConfig(Context context) {
        if (config == null) {
            config = parseConfigFromFile(getResLocalPathDir(context).getAbsolutePath());
        }
        return config;
    }

    public boolean isLocalFileExists(Context context) {
        return getResLocalPathDir(context).exists();
    }

    private EmojiConfig parseConfigFromFile(String dirPath) {
        EmojiConfig config = null;
        try {
            // A missing folder, a missing config file, empty content or malformed JSON each give
            // null.
            if (TextUtils.isEmpty(dirPath) || !new File(dirPath).exists())
                return null;
            String configFilePath = dirPath + File.separator + "config";
            if (!new File(configFilePath).exists())
                return null;
            String content = FileUtils.readFileToString(configFilePath);
            if (TextUtils.isEmpty(content))
                return null;
            Gson gson = new Gson();
            config = gson.fromJson(content, EmojiConfig.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return config;
    }

    public String getThumbPath(Context context) {
        // Cached only once a config is found; the file name is thumbnailName followed by the
        // config's dotted suffix.
        if (TextUtils.isEmpty(thumbPath)) {
            EmojiConfig config = getResConfig(context);
            if (config != null) {
                thumbPath = new File(getResLocalPathDir(context), config.thumbnailName + config.getSurfixNameWithDot()).getAbsolutePath();
            }
        }
        return thumbPath;
    }
}
