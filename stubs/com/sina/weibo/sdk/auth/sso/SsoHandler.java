package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's SsoHandler (sign-in with Weibo). Weibo is not installed here and
 * its web sign-in page can't be shown, so a sign-in ends as one the user cancelled: the listener
 * hears onCancel on the main thread.
 */
public class SsoHandler {

    private final Activity activity;
    private final AuthInfo authInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /**
     * The outcome already went to the listener, so no activity result carries one.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
