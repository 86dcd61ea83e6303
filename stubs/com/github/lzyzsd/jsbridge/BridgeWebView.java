package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for JsBridge's BridgeWebView: a WebView through which native code calls handlers the
 * page registers and gets their answers. Once a page has loaded, a small bridge script gives it
 * window.WebViewJavascriptBridge (init, registerHandler); native calls go in as JSON messages
 * {handlerName, data, callbackId} and answers {responseId, responseData} come back through
 * "yy://" URLs the page loads: "yy://__QUEUE_MESSAGE__/" says answers wait, and
 * "yy://return/_fetchQueue/" followed by the URL-encoded JSON array delivers them. Calls made
 * before the page has loaded wait for it.
 */
public class BridgeWebView extends WebView {

    private static final String SCHEME = "yy://";
    private static final String RETURN_DATA = SCHEME + "return/_fetchQueue/";
    /**
     * This script is built inline and gives the page only init, registerHandler and the two
     * internal calls. The library instead loads its own WebViewJavascriptBridge.js, which also
     * gives the page callHandler and send for calls into native code.
     */
    private static final String BRIDGE_SCRIPT = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},defaultHandler=null,queue=[],frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function send(m){queue.push(m);frame.src='" + SCHEME + "__QUEUE_MESSAGE__/';}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];"
            + "frame.src='" + RETURN_DATA + "'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "var h=handlers[m.handlerName]||defaultHandler;"
            + "var cb=function(r){if(m.callbackId){send({responseId:m.callbackId,responseData:r});}};"
            + "if(h){h(m.data,cb);}else{cb(null);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(RETURN_DATA)) {
                    handleReturnData(url.substring(RETURN_DATA.length()));
                    return true;
                }
                if (url.startsWith(SCHEME)) {
                    loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadUrl(BRIDGE_SCRIPT);
                List<String> waiting = startupMessages;
                startupMessages = null;
                if (waiting != null) {
                    for (String message : waiting) {
                        dispatch(message);
                    }
                }
            }
        });
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        if (startupMessages != null) {
            startupMessages.add(message.toString());
        } else {
            dispatch(message.toString());
        }
    }

    private void dispatch(String json) {
        String escaped = json.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + escaped + "');");
    }

    private void handleReturnData(String encoded) {
        try {
            JSONArray messages = new JSONArray(URLDecoder.decode(encoded, "UTF-8"));
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                String responseId = message.optString("responseId", null);
                // Messages without a responseId are skipped here. In the library these are the
                // page's own calls, and they are routed to handlers registered on the native side;
                // this stub has no native registerHandler.
                if (responseId == null) {
                    continue;
                }
                CallBackFunction callBack = responseCallbacks.remove(responseId);
                if (callBack != null) {
                    Object data = message.opt("responseData");
                    callBack.onCallBack(data == null || data == JSONObject.NULL ? null : data.toString());
                }
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // A malformed answer is dropped; its callback keeps waiting.
        }
    }
}
