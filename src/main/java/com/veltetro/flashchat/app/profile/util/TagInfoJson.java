/*
 * Converts between JSON text and lists of TagInfo with Gson, in both directions; parsing needs a
 * TypeToken because the list's element type is erased at runtime.
 */
package com.veltetro.flashchat.app.profile.util;

import android.text.TextUtils;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.components.rpc.http.model.TagInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TagInfoJson {

    /**
     * Returns null for null or empty input, and also when Gson throws (after logging the
     * exception), so callers must check for null.
     */
    public static List<TagInfo> parseTagList(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                Type listType = new TypeToken<List<TagInfo>>() {
                }.getType();
                Gson gson = new Gson();
                return gson.fromJson(json, listType);
            } catch (Exception e) {
                Logger.error("veltetro", "", e);
            }
        }
        return null;
    }

    public static String toJsonString(List<TagInfo> tagList) {
        Gson gson = new Gson();
        return gson.toJson(tagList);
    }
}
