/*
 * Adds share tracking parameters to urls: appendShareParams inserts the user's code and a channel
 * tag into the query ahead of any fragment, then re-parses the result through stripQuery, and
 * appendChannelParams maps a numeric channel to a tag and calls it only when a user is signed in.
 */
package com.veltetro.flashchat.app.share.image;

import android.text.TextUtils;

import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class ShareUrlBuilder {
    public static String appendShareParams(String url, String kcode, String shareChannel) {
        StringBuilder shareUrl = new StringBuilder(url.length() + 64);
        // Parameters go before the first '#' and the fragment is re-attached at the end; e.g. base
        // …/p?x=1 with fragment #top, kcode "ab c" and channel "qq" becomes
        // …/p?x=1&code=ab+c&mw_ck=qq#top.
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        shareUrl.append(base);
        // Only a '?' after position 0 counts as an existing query; otherwise a new query is
        // started.
        if (base.indexOf('?') > 0) {
            shareUrl.append('&');
        } else {
            shareUrl.append('?');
        }
        shareUrl.append("code=");
        try {
            shareUrl.append(URLEncoder.encode(kcode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 写入渠道信息
        shareUrl.append("&mw_ck=");
        try {
            shareUrl.append(URLEncoder.encode(shareChannel, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (hash >= 0) {
            shareUrl.append(url.substring(hash));
        }
        // The result is rebuilt by stripQuery, so a url that java.net.URL rejects comes back as an
        // empty string.
        return stripQuery(shareUrl.toString());
    }

    public static String appendChannelParams(String url, int channel) {
        FCUserInfo user = FCApplication.getUserInfo();
        // Without a user the url is returned unchanged and is not passed through stripQuery.
        if (user != null && user.getUser() != null) {
            String shareChannel;
            switch (channel) {
                case 0:
                case 1:
                    shareChannel = "wx";
                    break;
                case 2:
                case 3:
                    shareChannel = "qq";
                    break;
                case 4:
                    shareChannel = "wb";
                    break;
                case 5:
                    shareChannel = "sms";
                    break;
                default:
                    shareChannel = "other";
                    break;
            }
            url = appendShareParams(url, user.getUser().kcode, shareChannel);
        }
        return url;
    }

    /**
     * 按协议、主机、端口、路径和查询参数重新拼接 url
     * @param url 待处理 url
     * @return 重新拼接后的 url，解析失败时返回空字符串
     */
    private static String stripQuery(String url) {
        URL _url = null;
        try {
            _url = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        if (_url == null) {
            return "";
        }

        // Protocol, host, explicit port, path, query and fragment are kept; user info is not
        // copied, and an empty path becomes "/", so a bare host gains a slash before the query.
        builder.append(_url.getProtocol());
        builder.append("://");
        builder.append(_url.getHost());
        // getPort is -1 when the url names no port, so default ports stay implicit.
        if (_url.getPort() != -1) {
            builder.append(':');
            builder.append(_url.getPort());
        }

        String p = _url.getPath();
        builder.append(TextUtils.isEmpty(p) ? "/" : p); // 补齐根目录的斜杠

        if (!TextUtils.isEmpty(_url.getQuery())) {
            builder.append('?');
            builder.append(_url.getQuery());
        }

        if (_url.getRef() != null) {
            builder.append('#');
            builder.append(_url.getRef());
        }

        return builder.toString();
    }
}
