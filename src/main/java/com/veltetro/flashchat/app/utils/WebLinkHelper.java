/*
 * Bridges web content and app screens: it puts the session token into a WebView cookie for the
 * site's domain, and recognizes party and pay URLs so they open MainActivity or
 * UserDiamondGoodsActivity instead of loading as pages. openPartyLink pulls its pid and party_key
 * values through getQueryParam.
 */
package com.veltetro.flashchat.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.profile.diamond.UserDiamondGoodsActivity;

public class WebLinkHelper {
    public static void syncCookies(WebView webView) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView
                .getContext());
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Existing session cookies are dropped first; the token cookie set next has no expiry, so
        // it is itself a session cookie.
        cookieManager.removeSessionCookie();

        // The leading dot in Domain makes the cookie apply to the site's subdomains as well.
        String cookieString = "t=" + FCApplication.getToken() + " ; Domain=.sampleapp.example";
        cookieManager.setCookie("https://www.sampleapp.example", cookieString);

        // sync() flushes the cookie store so the WebView picks up the new value.
        cookieSyncManager.sync();
    }


    /**
     * Hands a party link to MainActivity and returns true. It returns false for any other URL or
     * when pid is empty or not a decimal number.
     */
    public static boolean openPartyLink(Context context, String url) {
        if (url != null && (url.startsWith("https://www.sampleapp.example/party?pid=") ||
                url.startsWith("https://sampleapp.example/party?pid="))) {
            String partyID = getQueryParam(url, "pid");
            String partyKey = getQueryParam(url, "party_key");
            if (!TextUtils.isEmpty(partyID)) {

                Long pid;
                try {
                    pid = Long.parseLong(partyID);
                } catch (NumberFormatException e) {
                    return false;
                }

                Intent intent = new Intent();
                if (!(context instanceof Activity)) {
                    // A context that is not an activity can only start an activity in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("invited_party_id", pid);
                if (!TextUtils.isEmpty(partyKey)) {
                    intent.putExtra("invited_party_key", partyKey);
                }
                // Source 8 marks the www host and 7 the bare host.
                intent.putExtra("invited_party_source", url.startsWith("https://www.sampleapp.example/party?pid=")?8:7);
                intent.setClass(context, MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task so
                // the invitation lands on it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    public static String getQueryParam(String url, String key) {
        String value = "";
        try {
            // Everything after the first "?" is split on "&"; with no "?" indexOf gives -1 and the
            // whole url is scanned. For "...party?pid=12&party_key=ab" and key "pid" the result is
            // "12", and a missing key gives "".
            url = url.substring(url.indexOf("?")+1);
            String[] params = url.split("&");
            for (String param : params) {
                if (param.contains(key)) {
                    value = param.replace(key + "=", "");
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static boolean openPayLink(Activity activity, String url) {
        // Only the prefix is compared, case-insensitively, so any path or query after /pay still
        // opens the diamond goods screen.
        if(url!=null&&url.toLowerCase().startsWith("https://www.sampleapp.example/pay")){
            activity.startActivity(new Intent(activity, UserDiamondGoodsActivity.class));
            return true;
        }
        return false;
    }
}
