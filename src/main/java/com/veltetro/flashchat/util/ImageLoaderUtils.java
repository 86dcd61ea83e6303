package com.veltetro.flashchat.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.zenbetra.base.util.NetworkUtils;

import java.net.MalformedURLException;
import java.net.URL;

import zenbetra.com.pictureservice.PictureService;

public class ImageLoaderUtils {
    /**
     * 检查网络
     */
    public static boolean checkNetwork(Context context) {
        // Network type 0 is taken to mean no connection.
        if (NetworkUtils.getNetworkType(context) != 0) {
            return true;
        } else {
            AppUtils.showToast(context.getString(R.string.net_error));
        }
        return false;
    }

    /**
     * 加载图片
     */
    public static void loadImage(PictureService pictureService, String url, ImageView iv) {
        // An empty URL loads nothing, so this call leaves the view as it is.
        if (!TextUtils.isEmpty(url)) {
            loadResizedImage(pictureService, url, iv, 120, 120);
        }
    }

    public static void loadHeadImage(PictureService pictureService, String url, ImageView iv) {
        // Only FCHeadImageView gets the 80x80 resized URL; other views load the original URL.
        if (iv instanceof FCHeadImageView) {
            loadResizedImage(pictureService, url, iv, 80, 80);
        } else {
            pictureService.displayImage(url, iv);
        }
    }

    public static void loadResizedImage(PictureService pictureService, String url, ImageView iv, int width, int height) {
        String resizeUrl = buildResizeUrl(url, width, height);
        pictureService.displayImage(resizeUrl, iv);
    }

    public static void loadResourceImage(PictureService pictureService, int drawable, ImageView iv) {
        Uri uri = Uri.parse("res://com.veltetro.flashchat" + "/" + drawable);
        pictureService.displayImage(uri.toString(), iv);
    }

    public static void loadLocalImage(PictureService pictureService, String url, ImageView iv) {
        if (!TextUtils.isEmpty(url)) {
            pictureService.displayUri(iv, url.contains("://") ? Uri.parse(url) : Uri.parse("file://" + url));
        }
    }

    public static void loadImageWithOption(PictureService pictureService, String url, ImageView iv,
                                           boolean animation) {
        pictureService.displayAnimatedImage(url, iv, animation);
    }

    public static String buildResizeUrl(String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            if (width > 0 && height > 0) {
                Logger.debug("url:" + url);
                try {
                    URL u = new URL(url);
                    StringBuilder sb = new StringBuilder();
                    sb.append(u.getProtocol()).append("://").append(u.getHost());
                    if (u.getPort() > 0) {
                        sb.append(":").append(u.getPort());
                    }
                    sb.append("/resize_").append(width).append("x").append(height).append(u.getPath());
                    url = sb.toString();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            return url;
        }
        return url;
    }
}
