package com.sina.weibo.sdk.auth.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Stand-in for the Weibo SDK's AccessTokenKeeper: keeps the last Weibo token in shared
 * preferences.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    /**
     * Stores only uid and token, not the expiry the SDK's keeper also saves, so a token read back
     * never passes isSessionValid.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = prefs(context);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("uid", pref.getString("uid", ""));
        bundle.putString("access_token", pref.getString("access_token", ""));
        return Oauth2AccessToken.parseAccessToken(bundle);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
