/*
 * Builds the URLs of the app's REST endpoints and the default request headers. Each getXxxUrl
 * method passes a fixed relative path to buildUrl, which joins it with a slash to the result of
 * getBaseUrl. getBaseUrl uses the flashchat.api.base system property when it is set, and
 * mainBaseUrl otherwise. resolveUrl works on its own path: it prefixes the baseUrl field, which
 * only setBaseUrl assigns.
 */
package com.veltetro.flashchat;

import android.text.TextUtils;

import com.veltetro.flashchat.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiEndpoints {
    private static String mainBaseUrl = "https://api.chatapp.example/v1";
    private static String fallbackBaseUrl = "http://api.fallback.example/v1";

    /**
     * Read only by resolveUrl; getBaseUrl and buildUrl never use it. It is null until setBaseUrl
     * runs.
     */
    private static String baseUrl;

    /**
     * The User-Agent here is only the bare version name, without the "veltetro/" prefix that
     * AppUtils.getUserAgent adds.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // getVersionName returns "" when the package lookup fails, so this header value can be
        // empty.
        headers.put("User-Agent", AppUtils.getVersionName());
        return headers;
    }

    /**
     * The system property "flashchat.api.base", when set, replaces the given hosts (e.g.
     * "http://127.0.0.1:8080/v1" for a server on this machine).
     */
    public static String getBaseUrl() {
        String override = System.getProperty("flashchat.api.base");
        // An empty property counts as unset, so the fixed host is used.
        if (!TextUtils.isEmpty(override)) {
            return override;
        }
        if ("veltetroOffline".equals("yingyongbao")) {
            return fallbackBaseUrl;
        }
        return mainBaseUrl;
    }

    /**
     * Adds exactly one slash, so paths are given without a leading slash; e.g. "account/login"
     * becomes mainBaseUrl + "/account/login".
     */
    private static String buildUrl(String path) {
        StringBuilder builder = new StringBuilder(getBaseUrl());
        builder.append("/").append(path);
        return builder.toString();
    }

    public static void setBaseUrl(String baseUrl) {
        ApiEndpoints.baseUrl = baseUrl;
    }

    /**
     * Plain concatenation with no separator added, so the path must bring its own leading slash,
     * e.g. "/a.png" after the base. A null or empty path is returned unchanged rather than turned
     * into the bare base.
     */
    public static String resolveUrl(String path) {
        if (!TextUtils.isEmpty(path)) {
            return baseUrl + path;
        }
        return path;
    }

    public static String getCaptchaUrl() {
        return buildUrl("account/captcha");
    }

    public static String getLoginUrl() {
        return buildUrl("account/login");
    }

    public static String getDeviceTokenUrl() {
        return buildUrl("account/devicetoken");
    }

    public static String getThirdLoginUrl() {
        return buildUrl("account/third_login");
    }

    public static String getBindThirdUrl() {
        return buildUrl("account/bind_third");
    }

    public static String getLogoutUrl() {
        return buildUrl("account/logout");
    }

    public static String getRebindPhoneTokenUrl() {
        return buildUrl("account/rebind_phone_token");
    }

    public static String getRebindPhoneUrl() {
        return buildUrl("account/rebind_phone");
    }

    public static String getFillInfoUrl() {
        return buildUrl("account/fill_info");
    }

    public static String getFillIdentityAttributeUrl() {
        return buildUrl("account/fill_identity_attribute");
    }

    public static String getSearchSchoolUrl() {
        return buildUrl("school/search");
    }

    public static String getNearbySchoolUrl() {
        return buildUrl("school/nearby");
    }

    public static String getSchoolAcademyUrl() {
        return buildUrl("school/academy");
    }

    public static String getProfessionListUrl() {
        return buildUrl("profession/list");
    }

    public static String getProfileUrl() {
        return buildUrl("profile/user");
    }

    public static String getTagListUrl() {
        return buildUrl("tag/taglist");
    }

    public static String getUploadImageUrl() {
        return buildUrl("upload/image");
    }

    public static String getQrGenerateUrl() {
        return buildUrl("qr/generate");
    }

    public static String getUrlInfoUrl() {
        return buildUrl("resource/url_info");
    }

    public static String getResourceListUrl() {
        return buildUrl("resource/list");
    }

    public static String getGiftListUrl() {
        return buildUrl("resource/giftlist");
    }

    public static String getCoverListUrl() {
        return buildUrl("resource/coverlist");
    }

    public static String getInviteListUrl() {
        return buildUrl("buddy/invite_list");
    }

    public static String getSearchUsersUrl() {
        return buildUrl("search/users");
    }

    public static String getFeedbackUrl() {
        return buildUrl("feedback");
    }

    public static String getDiamondListUrl() {
        return buildUrl("goods/diamondList");
    }

    public static String getPayOrderUrl() {
        return buildUrl("pay/order");
    }

    public static String getPrepayUrl() {
        return buildUrl("pay/order/prepay");
    }

    public static String getCheckOrderUrl() {
        return buildUrl("pay/order/check");
    }

    public static String getTopicListUrl() {
        return buildUrl("topic/topic_list");
    }

    public static String getBlockedListUrl() {
        return buildUrl("account/blockedList");
    }

    public static String getPartyCategoryListUrl() {
        return buildUrl("party/category_list");
    }
}
