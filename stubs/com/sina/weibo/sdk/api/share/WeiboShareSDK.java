package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's share entry (WeiboShareSDK). Weibo is not installed here, so the
 * app can't register with it, and a share goes the way of the SDK's web page closed by the user:
 * the answer (errCode 1, cancelled) comes back to the sharing activity as an intent, which
 * handleWeiboResponse reads.
 */
public class WeiboShareSDK {

    static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    static final String EXTRA_ERRMSG = "_weibo_resp_errstr";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";
    static final int ERR_CANCEL = 1;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(appKey);
    }

    private static class ShareApi implements IWeiboShareAPI {
        private final String appKey;

        ShareApi(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
            response.errMsg = intent.getStringExtra(EXTRA_ERRMSG);
            response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo,
                                   String token, WeiboAuthListener authListener) {
            Intent intent = new Intent(activity, activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_ERRCODE, ERR_CANCEL);
            intent.putExtra(EXTRA_ERRMSG, "share cancelled");
            intent.putExtra(EXTRA_TRANSACTION, request.transaction);
            activity.startActivity(intent);
            return true;
        }
    }
}
