/*
 * Handles JPush broadcasts and acts only on the notification-opened action. It first records the
 * click with the push id and type. With no JSON extra it opens the splash screen. Otherwise it
 * passes the extra's url to WebLinkHelper.openPartyLink and, if that returns false, starts
 * MainActivity with the url under "push_url". Any parse or launch failure falls back to the splash
 * screen.
 */
package com.veltetro.flashchat.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.utils.WebLinkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        Logger.debug("JpushReceiver:" + intent.getAction());

        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //点击通知
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            String pushId = intent.getStringExtra("push_id");
            String pushType = intent.getStringExtra("push_type");

            // A missing id or type becomes an empty string, so the analytics map never holds null
            // values.
            if (pushId != null) {
            } else {
                pushId = "";
            }

            if (pushType != null) {
            } else {
                pushType = "";
            }

            Map<String, String> params = new HashMap<>();
            params.put("pushId", pushId);
            params.put("push_type", pushType);
            AnalyticsTracker.trackWithProperties(context, "cUserClickPushStart", params);

            Logger.debug("url:" + extra);
            if (TextUtils.isEmpty(extra)) {
                Navigator.openSplash(context);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    // getString throws when the "url" key is absent, and the catch then opens the
                    // splash screen.
                    String url = jsonObject.getString("url");
                    boolean handled = WebLinkHelper.openPartyLink(context, url);
                    if (!handled) {
                        Intent i = new Intent(context, MainActivity.class);
                        // A receiver's context is not an activity, so starting an activity from it
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("push_url", url);
                        context.startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Navigator.openSplash(context);
                }
            }
        }
    }

}
