/*
 * Turns a JSON object string into an instance of the given class with Gson. A null or empty string
 * gives a new instance from the no-argument constructor instead, or null if that constructor
 * fails. Input that is not a JSON object makes getAsJsonObject throw to the caller.
 */
package com.veltetro.flashchat.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonUtils {

    /**
     * 将json字符串反序列化为指定的java对象
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        JsonParser parser = new JsonParser();
        T result = null;
        if (TextUtils.isEmpty(json)) {
            try {
                result = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            JsonObject elem = parser.parse(json).getAsJsonObject();
            Gson gson = new Gson();
            result = gson.fromJson(elem, clazz);
        }
        return result;
    }
}
