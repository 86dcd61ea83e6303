/*
 * Persists one HDResourceInfo as JSON under a single key in a private SharedPreferences file,
 * reached through an eagerly created singleton.
 */
package com.veltetro.flashchat.app.share.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.rpc.http.model.HDResourceInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ResourceInfoStore {
    /**
     * Created when the class loads, which calls FCApplication.getInstance, so first use must come
     * after the application instance exists.
     */
    private static final ResourceInfoStore INSTANCE = new ResourceInfoStore();
    private static final String RES_INFO_KEY = "resource.info";

    private SharedPreferences preferences;
    private Gson gson;

    private ResourceInfoStore() {
        gson = new Gson();
        preferences = FCApplication.getInstance().getSharedPreferences("resource.info.store", Context.MODE_PRIVATE);
    }

    public static ResourceInfoStore getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when nothing was saved or the stored JSON fails to parse; the bad JSON is
     * logged and left in place.
     */
    public HDResourceInfo getResourceInfo() {
        String resourceInfoJson = preferences.getString(RES_INFO_KEY, null);
        if (resourceInfoJson != null) {
            try {
                return gson.fromJson(resourceInfoJson, HDResourceInfo.class);
            } catch (JsonSyntaxException e) {
                // 解析出错
                Logger.error("veltetro", "json decode error: " + resourceInfoJson, e);
            }
        }

        return null;
    }

    public void saveResourceInfo(HDResourceInfo resourceInfo) {
        String json = gson.toJson(resourceInfo);
        // apply writes to disk in the background, but the in-memory value updates at once, so a
        // following getResourceInfo sees it.
        preferences.edit().putString(RES_INFO_KEY, json).apply();
    }
}
