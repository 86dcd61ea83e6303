package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's CallBackFunction: receives the page's answer to a native call.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
