/*
 * Shows a splash layout, then after a 1500 ms delay sends the user home or hands the launch URI to
 * the MagicWindow deep-link router. onCreate first posts the delayed jump and then, still inside
 * the same call, sets up the SDK and registers the named link callbacks. This order means the
 * callbacks exist before jumpToNextScreen runs. Each callback first calls checkLoginForShare. That
 * method records an analytics event and, for logged-out users, stores the link's code and opens
 * home instead of the target screen. Callbacks for user, chat box and party links start
 * MainActivity with the link's id in an extra. Every activity launched through this class's
 * startActivity opens without a transition animation.
 */
package com.veltetro.flashchat.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;
import cn.magicwindow.mlink.MLinkCallback;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends FCBaseActivity{
    @BindView(R.id.splash_logo)
    ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A no-argument Handler uses the looper of the thread that creates it, here the main
        // thread, so jumpToNextScreen runs on the UI thread after onCreate and the registrations
        // below have finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToNextScreen();
            }
        }, 1500);

        initMagicWindow();

        // The logged kcode is whatever checkLoginForShare last stored for a logged-out user. It is
        // logged before this launch's links are routed.
        Logger.log("lzf", "kcode=" + AppPreferences.getMwKcode());
        // deferredRouter is called on a fresh API object after registerMLinkCallbacks, so any link
        // the SDK routes here is matched against those registrations.
        MLinkAPIFactory.createAPI(this).deferredRouter();
    }

    /**
     * The splash activity is finished in every branch, so it never stays in the back stack. A link
     * with the veltetro scheme opens no screen here directly.
     */
    private void jumpToNextScreen(){

        // router() hands the link to the registered MLinkCallback, which opens the next screen itself
        if (getIntent().getData() == null) {

            MLinkAPIFactory.createAPI(this).checkYYB();
            Navigator.openHome(this);
        } else {

            // Only links with the "veltetro" scheme go to the MagicWindow router; any other data
            // URI just opens home.
            if(isVeltetroScheme()){
                MLinkAPIFactory.createAPI(this).router(this, getIntent().getData());
            }else{
                Navigator.openHome(this);
            }

        }
        // finish() comes after the navigation or routing call in all three branches.
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void initMagicWindow() {
        MWConfiguration config = new MWConfiguration(SplashActivity.this);
        config.setLogEnable(Logger.debugEnabled);
        MagicWindowSDK.initSDK(config);
        registerMLinkCallbacks(this);
    }

    private boolean isVeltetroScheme() {
        // Without a data URI the result is false. The comparison is case-sensitive, and a null
        // scheme is false because equals is called on the literal.
        boolean veltetroScheme = false;
        if (getIntent().getData() != null) {
            String schema = getIntent().getData().getScheme();
            Logger.log("lzf", "schema:" + schema);
            veltetroScheme = "veltetro".equals(schema);
        }

        return veltetroScheme;
    }

    // Registers the MagicWindow deep-link handlers
    private void registerMLinkCallbacks(Context context) {
        // The single try covers every registration. If one throws, the error is only printed and
        // the registrations after it are skipped.
        try {
            MLinkAPIFactory.createAPI(context).registerDefault(new MLinkCallback() {
                @Override
                public void execute(Map<String, String> paramMap, Uri universalUrl, Context context) {

                    // Links with no registered key land here. The string passed in becomes dl_type
                    // in the analytics event.
                    if (!checkLoginForShare(paramMap, "未知")) {
                        return;
                    }
                    Navigator.openHome(context);
                }
            });

        MLinkAPIFactory.createAPI(context).register("AppShare", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri universalUrl, Context context) {
                // 获取打开App的携带参数

                Logger.log("lzf", "MKEY_APP_SHARE:" + paramMap);
                if (!checkLoginForShare(paramMap, "App")) {
                    return;
                }
                Navigator.openHome(context);
            }
        });
        MLinkAPIFactory.createAPI(context).register("SnapShare", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri universalUrl, Context context) {
                // 获取打开App的携带参数

                Logger.log("lzf", "MKEY_SNAP_SHARE:" + paramMap);
                if (!checkLoginForShare(paramMap, "Snap")) {
                    return;
                }
                Navigator.openHome(context);
            }
        });
        MLinkAPIFactory.createAPI(context).register("UserShare", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri universalUrl, Context context) {
                // 获取打开App的携带参数

                Logger.log("lzf", "MKEY_USER_SHARE:" + paramMap);
                if (!checkLoginForShare(paramMap, "User")) {
                    return;
                }
                // uid may be null if the link carries none. It is still put in the extra, and
                // MainActivity receives whatever is there.
                String uid = paramMap.get("uid");

                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK lets the start work from a non-Activity Context. CLEAR_TOP removes
                // activities above an existing MainActivity instead of stacking a new copy on top
                // of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra("MK_PARAM_U_ID", uid);
                context.startActivity(intent);
            }
        });

        MLinkAPIFactory.createAPI(context).register("ChatboxShare", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri universalUrl, Context context) {
                // 获取打开App的携带参数

                Logger.log("lzf", "MKEY_CHABOX_SHARE:" + paramMap);
                if (!checkLoginForShare(paramMap, "Chatbox")) {
                    return;
                }
                String cid = paramMap.get("cid");
                String vcode = paramMap.get("vcode");

                // Without a vcode nothing is launched and there is no fallback to home. A cid with
                // no vcode is therefore ignored.
                if (!TextUtils.isEmpty(vcode)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("MK_PARAM_CHABOX_ID", cid);
                    intent.putExtra("MK_PARAM_CHABOX_V_CODE", vcode);
                    context.startActivity(intent);
                }

            }
        });

        MLinkAPIFactory.createAPI(context).register("PartyShare", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri universalUrl, Context context) {
                // 获取打开App的携带参数

                Logger.log("lzf", "MKEY_PARTY_SHARE:" + paramMap);
                if (!checkLoginForShare(paramMap, "Party")) {
                    return;
                }
                // If the app is already in a party room, the link is dropped silently and the
                // current room is not replaced.
                if(FCApplication.getInstance().isInPartyRoom()){
                    return;
                }
                String pid = paramMap.get("pid");

                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra("MK_PARAM_PARTY_ID", pid);
                context.startActivity(intent);
            }
        });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a logged-in user. The analytics event is sent in both cases before
     * that check. For example, {"code":"ab12"} gives invite_code "ab12", while a null map or a map
     * without "code" gives invite_code "0". When the user is logged out, the kcode is saved even
     * if it is null, home opens, and the caller must stop.
     */
    private boolean checkLoginForShare(Map<String, String> paramMap, String share_obj) {
        Logger.log("lzf", "checkAppLogin");
        String kcode = "";

        if (paramMap != null) {
            kcode = paramMap.get("code");
            Logger.log("lzf", "kcode：" + kcode);
        }

        Map<String, String> params = new HashMap<>();
        params.put("dl_type",share_obj);
        params.put("invite_code",TextUtils.isEmpty(kcode)? "0" : kcode);
        AnalyticsTracker.trackWithProperties(this, "cUserClickDLStart",params);
        // The saved kcode is what onCreate logs on a later launch. Returning false makes every
        // callback return without doing its own navigation.
        if (!FCApplication.isUserLoggedIn()) {
            Logger.log("lzf", "paramMap：" + paramMap);
            AppPreferences.setMwKcode(kcode);
            Navigator.openHome(this);
            return false;
        }

        return true;
    }


    /**
     * Removing the transition affects only launches made through this activity's own
     * startActivity, including the intents started in jumpToNextScreen's branches.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
