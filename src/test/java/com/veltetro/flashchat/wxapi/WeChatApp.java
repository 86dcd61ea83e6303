package com.veltetro.flashchat.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat app's part in the tests (it is not on this machine): installed, so the app offers
 * WeChat, and answering the app as WeChat does, through the SDK's own channel with the answer's
 * toBundle.
 */
public final class WeChatApp {
    private static final String PACKAGE = "com.tencent.mm";

    /** Installs WeChat, signed with the certificate the SDK checks it by. */
    public static void install() throws Exception {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = PACKAGE;
        weChat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The intent WeChat starts the app's entry activity with to hand over this answer. */
    public static Intent answer(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        final Intent[] sent = new Intent[1];
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + args.targetPkgName;
        args.bundle = bundle;
        args.launchMode = 0;   // a plain startActivity, not the SDK's PendingIntent launch
        assertTrue(MMessageActV2.send(weChat, args));
        assertNotNull(sent[0]);
        return sent[0];
    }
}
