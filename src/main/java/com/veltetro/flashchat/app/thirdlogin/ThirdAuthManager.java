package com.veltetro.flashchat.app.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.actionsheet.ActionSheetDialog;
import com.veltetro.flashchat.ui.view.actionsheet.ActionSheetListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ThirdAuthManager {
    private Activity activity;

    private IWXAPI wxApi;
    private Tencent qqApi;
    private SsoHandler weiboApi;

    private ThirdAuthCallback callback;

    public ThirdAuthManager(Activity activity) {
        this.activity = activity;

        initWeixinApi();
        initQqApi();
        initWeiboApi();
    }

    public void startAuth(int platform) {
        if (platform == 1) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "com.veltetro.flashchat.auth";
            wxApi.sendReq(req);

            Logger.log("Send auth request to Weixin...");

        } else if (platform == 2) {
            qqApi.login(activity, "get_simple_userinfo", qqListener);

            Logger.log("Send auth request to QQ...");

        } else if (platform == 3) {

            weiboApi.authorize(new WeiboAuthHandler());

            Logger.log("Send auth request to Weibo...");
        }
    }

    public void notifyCallback(ThirdAuthCallback callback) {
        this.callback = callback;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // request codes used by the QQ SDK for login and app bar results
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        if (weiboApi != null) {
            try {
                weiboApi.authorizeCallBack(requestCode, resultCode, data);

            } catch (Exception e) {
                Logger.logError("exampleapp", "weibo sso callback exception", e);

                if (isAlwaysFinishActivities()) {
                    new ActionSheetDialog(activity.getString(R.string.weibo_auth_failure_title),
                            activity.getString(R.string.weibo_auth_failure_msg),
                            activity.getString(R.string.cancel),
                            new String[] {},
                            new String[] {
                                    activity.getString(R.string.ok)
                            },
                            activity,
                            ActionSheetDialog.ActionSheetStyle.Alert,
                            new ActionSheetListener() {
                        @Override
                        public void onClick(Object sheet, int whichButton) {
                            if (whichButton == 0) {
                                openDevSettings();
                            }
                        }
                    }).show();
                }
            }
        }
    }

    public void deliverCachedResult() {
        ThirdAuthResult result = ThirdAuthResultStore.getInstance().loadResult();
        if (result != null) {
            dispatchResult(result);
        }
    }

    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // the response carries the access token, so only its presence is logged
            Logger.log(String.format("[tid:%s] QQ Auth listener [onComplete] with response: %s",
                    Thread.currentThread().getId(), response == null ? null : "(hidden)"));

            ThirdAuthResult result = new ThirdAuthResult();
            result.setPlatform(2);

            if (response == null) {
                result.setStatus(3);
                result.setMessage("NULL response");
                dispatchResult(result);
                return;
            }

            JSONObject json = (JSONObject) response;
            if (json.length() == 0) {
                result.setStatus(3);
                result.setMessage("Zero-length response");
                dispatchResult(result);
                return;
            }

            String accessToken = json.optString("access_token");
            String payTokenSec = json.optString("expires_in");
            String openID = json.optString("openid");
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(payTokenSec) || TextUtils.isEmpty(openID)) {
                result.setStatus(3);
                result.setMessage(String.format("[%s][%s][%s]", openID, accessToken, payTokenSec));
                dispatchResult(result);
                return;
            }

            qqApi.setAccessToken(accessToken, payTokenSec);
            qqApi.setOpenId(openID);

            result.setStatus(0);
            result.setOpenId(openID);
            result.setRefreshToken(accessToken);
            dispatchResult(result);
        }

        @Override
        public void onError(UiError e) {
            Logger.log(String.format("[tid:%s] QQ Auth listener [onError] with error: [%s][%s][%s]",
                    Thread.currentThread().getId(), e.errorCode, e.errorMessage, e.errorDetail));

            ThirdAuthResult result = new ThirdAuthResult();
            result.setPlatform(2);
            result.setStatus(3);
            result.setMessage(String.format("[%s][%s]", e.errorCode, e.errorMessage));

            dispatchResult(result);
        }

        @Override
        public void onCancel() {
            Logger.log(String.format("[tid:%s] QQ Auth listener [onCancel]", Thread.currentThread().getId()));

            ThirdAuthResult result = new ThirdAuthResult();
            result.setPlatform(2);
            result.setStatus(1);

            dispatchResult(result);
        }
    };

    class WeiboAuthHandler implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            final Bundle bundle2 = bundle;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the bundle carries the access token, so only its presence is logged
                    Logger.log(String.format("[tid:%s] Weibo Auth listener [onComplete] with response: %s",
                            Thread.currentThread().getId(), bundle2 == null ? null : "(hidden)"));

                    Oauth2AccessToken response = Oauth2AccessToken.parseAccessToken(bundle2);

                    ThirdAuthResult result = new ThirdAuthResult();
                    result.setPlatform(3);

                    if (response.isSessionValid()) {
                        String uid = response.getUid();
                        String accessToken = response.getToken();

                        result.setStatus(0);
                        result.setOpenId(uid);
                        result.setRefreshToken(accessToken);

                    } else {
                        String code = bundle2.getString("code");
                        Logger.log(String.format("[tid:%s] Weibo Auth listener [onComplete] unexpected with code (no token) received: %s",
                                Thread.currentThread().getId(), code != null));

                        result.setStatus(3);
                        result.setMessage("signature mismatch");
                    }

                    dispatchResult(result);
                }
            });
        }

        @Override
        public void onCancel() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log(String.format("[tid:%s] Weibo Auth listener [onCancel]", Thread.currentThread().getId()));

                    ThirdAuthResult result = new ThirdAuthResult();
                    result.setPlatform(3);
                    result.setStatus(1);

                    dispatchResult(result);
                }
            });
        }

        @Override
        public void onWeiboException(WeiboException exception) {
            final WeiboException e2 = exception;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log(String.format("[tid:%s] Weibo Auth listener [onWeiboException]: %s", Thread.currentThread().getId(), e2));

                    ThirdAuthResult result = new ThirdAuthResult();
                    result.setPlatform(3);
                    result.setStatus(3);
                    result.setMessage(String.format("[WeiboException][%s]", e2));

                    dispatchResult(result);
                }
            });
        }

    }

    private void initWeixinApi() {
        try {
            boolean weixinProdMode = Logger.debugEnabled != true;

            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", weixinProdMode);
            wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        } catch (Throwable e) {
            Logger.logError("exampleapp", "init wxApi failed", e);
        }

    }

    private void initQqApi() {
        try {
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        } catch (Throwable e) {
            Logger.logError("exampleapp", "init QQ api failed", e);
        }
    }

    private void initWeiboApi() {
        try {
            AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                                             "http://www.sina.com",
                                             "email,friendships_groups_read,statuses_to_me_read,follow_app_official_microblog");
            weiboApi = new SsoHandler(activity, authInfo);
        } catch (Throwable e) {
            Logger.logError("exampleapp", "init Weibo api failed", e);
        }
    }

    private boolean isAlwaysFinishActivities() {
        int value;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)  {
            value = Settings.System.getInt(activity.getApplicationContext().getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        } else {
            value = Settings.System.getInt(activity.getApplicationContext().getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        return (value == 1);
    }

    private void openDevSettings() {
        Intent intent= new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }

    private void dispatchResult(ThirdAuthResult result) {
        if (callback != null) {
            try {
                callback.onAuthResult(result);
            } catch (Throwable t) {
                Logger.logError("exampleapp", "third auth callback error", t);
            }
        }
    }

    public interface ThirdAuthCallback {
        void onAuthResult(ThirdAuthResult result);
    }

}
