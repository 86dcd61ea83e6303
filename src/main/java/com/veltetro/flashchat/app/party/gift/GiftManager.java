package com.veltetro.flashchat.app.party.gift;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.veltetro.commontools.FileUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDGiftResource;
import com.veltetro.flashchat.components.rpc.http.model.HDGiftResourceListResp;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The party gifts: the list from resource/giftlist, kept in AppPreferences (gift_resource_list) so
 * the last one is there without the server, and each gift's zip downloaded from its download_url
 * to HDGiftResource.getResLocalPath (unpacked and read by HDGiftResource.getResConfig). Only gifts
 * whose zip is here are offered.
 */
public class GiftManager {
    private static GiftManager instance;

    private final Context context;
    private final ArrayList<HDGiftResource> gifts = new ArrayList<>();
    private final ExecutorService downloader = Executors.newSingleThreadExecutor();
    private boolean restored;
    private boolean requesting;

    private GiftManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GiftManager getInstance(Context context) {
        if (instance == null) {
            instance = new GiftManager(context);
        }
        return instance;
    }

    /**
     * Takes the stored list the first time, then asks the server for the current one (one request
     * at a time) and fetches the zips that are missing. Without the server the stored list stays.
     */
    public void load() {
        if (!restored) {
            restored = true;
            List<HDGiftResource> stored = parseList(AppPreferences.getGiftResourceList());
            if (stored != null) {
                setGifts(stored);
            }
        }
        downloadMissing();
        if (requesting) {
            return;
        }
        requesting = true;
        new ApiCallback<HDGiftResourceListResp>(HDGiftResourceListResp.class, ApiEndpoints.getGiftListUrl(), null) {
            @Override
            public void onSuccess(HDGiftResourceListResp resp) {
                requesting = false;
                ArrayList<HDGiftResource> list = resp.getGiftlist();
                if (list == null) {
                    return;
                }
                // Stored before any config is read, so only the server's fields go in.
                AppPreferences.setGiftResourceList(new Gson().toJson(list));
                setGifts(list);
                downloadMissing();
            }

            @Override
            public void onServerError(HDGiftResourceListResp error) {
                requesting = false;
                Logger.error("GiftManager", "giftlist: " + error.getCode() + " " + error.getMsg());
            }

            @Override
            public void onNetworkError(VolleyError error) {
                requesting = false;
                Logger.error("GiftManager", "giftlist: " + error);
            }
        };
    }

    /**
     * The gifts whose zip is downloaded, in the server's order.
     */
    public synchronized List<HDGiftResource> getGiftList() {
        ArrayList<HDGiftResource> ready = new ArrayList<>();
        for (HDGiftResource gift : gifts) {
            if (gift.isLocalFileExists(context)) {
                ready.add(gift);
            }
        }
        return ready;
    }

    private synchronized void setGifts(List<HDGiftResource> list) {
        gifts.clear();
        for (HDGiftResource gift : list) {
            if (gift != null) {
                gifts.add(gift);
            }
        }
    }

    private static List<HDGiftResource> parseList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<HDGiftResource>>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void downloadMissing() {
        final List<HDGiftResource> missing = new ArrayList<>();
        synchronized (this) {
            for (HDGiftResource gift : gifts) {
                if (!TextUtils.isEmpty(gift.download_url) && !gift.isLocalFileExists(context)) {
                    missing.add(gift);
                }
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        downloader.execute(new Runnable() {
            @Override
            public void run() {
                for (HDGiftResource gift : missing) {
                    if (!gift.isLocalFileExists(context)) {
                        download(ApiEndpoints.resolveUrl(gift.download_url), gift.getResLocalPath(context));
                    }
                }
            }
        });
    }

    /**
     * Writes to a side file and renames it at the end, so a broken download leaves no zip behind.
     */
    private static boolean download(String url, File target) {
        File tmp = new File(target.getAbsolutePath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error("GiftManager", "download " + url + ": " + connection.getResponseCode());
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.close();
            out = null;
            return tmp.renameTo(target);
        } catch (IOException | RuntimeException e) {
            Logger.error("GiftManager", "download " + url + ": " + e);
            return false;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
            tmp.delete();
        }
    }
}
