package com.veltetro.flashchat.app.web;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.veltetro.flashchat.app.utils.WebLinkHelper;
import com.veltetro.flashchat.util.AppUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Common setup of the app's bridged web views. Pages talk to the hosting activity through the
 * "veltetro" object, whose calls arrive at the activity's handler as messages 1100 (title),
 * 1101 (close), 1102 (share) and 1103 (show the toolbar's share button).
 */
public class WebViewUtils {

    /** The site's home page; sharing it shares the app itself. */
    public static String homeUrl = "https://www.sampleapp.example/";

    public static void setupWebView(BridgeWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setUserAgentString(AppUtils.getUserAgent());
        // The token cookie is set before the first page loads.
        WebLinkHelper.syncCookies(webView);
    }

    public static void bindHandler(BridgeWebView webView, final Handler handler) {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void setTitle(String title) {
                Message msg = handler.obtainMessage(1100);
                msg.obj = title;
                handler.sendMessage(msg);
            }

            @JavascriptInterface
            public void close() {
                handler.sendEmptyMessage(1101);
            }

            @JavascriptInterface
            public void share() {
                handler.sendEmptyMessage(1102);
            }

            @JavascriptInterface
            public void showShareButton() {
                handler.sendEmptyMessage(1103);
            }
        }, "veltetro");
    }
}
