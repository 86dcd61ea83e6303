package com.veltetro.flashchat.app.party.emoji;

import android.content.Context;

import com.veltetro.commontools.FileUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.commontools.ZipUtils;
import com.veltetro.flashchat.components.rpc.http.model.HDEmojiResource;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The party emojis. They ship with the app: assets/emoji/emoji.json lists them (id, index, name)
 * and assets/emoji/<id>.zip holds each one's config and frames. load() unpacks each emoji not yet
 * unpacked into FileUtils.getEmojiDir/<id> (HDEmojiResource.getResLocalPathDir); the list holds
 * those whose config reads, in index order.
 */
public class EmojiManager {
    private static final String ASSET_DIR = "emoji";
    private static final String ASSET_LIST = ASSET_DIR + "/emoji.json";

    private static EmojiManager instance;

    private final Context context;
    private final ArrayList<HDEmojiResource> emojiList = new ArrayList<>();
    private boolean loaded;

    private EmojiManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized EmojiManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiManager(context);
        }
        return instance;
    }

    /**
     * Runs once; later calls return at once. A missing or broken asset leaves that emoji (or the
     * whole list) out.
     */
    public synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        HDEmojiResource[] listed = readList();
        if (listed == null) {
            return;
        }
        ArrayList<HDEmojiResource> ready = new ArrayList<>();
        for (HDEmojiResource emoji : listed) {
            if (emoji == null) {
                continue;
            }
            if (!emoji.isLocalFileExists(context)) {
                unpack(emoji);
            }
            if (emoji.getResConfig(context) != null) {
                ready.add(emoji);
            }
        }
        Collections.sort(ready, new Comparator<HDEmojiResource>() {
            @Override
            public int compare(HDEmojiResource a, HDEmojiResource b) {
                return a.index < b.index ? -1 : (a.index == b.index ? 0 : 1);
            }
        });
        emojiList.clear();
        emojiList.addAll(ready);
        Logger.info("EmojiManager: " + emojiList.size() + " emojis");
    }

    public synchronized List<HDEmojiResource> getEmojiList() {
        return new ArrayList<>(emojiList);
    }

    private HDEmojiResource[] readList() {
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET_LIST);
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), HDEmojiResource[].class);
        } catch (IOException | JsonSyntaxException e) {
            Logger.error("EmojiManager", "no emoji list: " + e);
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /**
     * Unpacks into a side folder first and renames it at the end, so the emoji's folder exists
     * only when complete.
     */
    private void unpack(HDEmojiResource emoji) {
        File dir = emoji.getResLocalPathDir(context);
        File zip = new File(dir.getAbsolutePath() + ".zip");
        File tmpDir = new File(dir.getAbsolutePath() + ".tmp");
        FileUtils.deleteRecursively(tmpDir);
        if (!FileUtils.copyAssetToFile(context, ASSET_DIR + "/" + emoji.id + ".zip", zip.getAbsolutePath())) {
            zip.delete();
            return;
        }
        tmpDir.mkdirs();
        ZipUtils.unzipFile(context, zip, tmpDir);
        zip.delete();
        if (!new File(tmpDir, "config").exists() || !tmpDir.renameTo(dir)) {
            FileUtils.deleteRecursively(tmpDir);
        }
    }
}
