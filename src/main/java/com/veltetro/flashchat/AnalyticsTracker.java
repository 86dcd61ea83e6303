/*
 * Sends product analytics through the Sensors Analytics SDK. init must run first: it creates the
 * SDK's shared instance with the server address and debug mode, then enableAutoTracking turns on
 * app start and end events and trackInstallation records an install event with the install
 * channel. Every tracking method looks up that same shared instance, puts its arguments into a
 * JSONObject under fixed property names and tracks a named event. In those methods failures never
 * reach the caller, because each catch either prints the stack trace or drops the exception
 * silently.
 */
package com.veltetro.flashchat;

import android.content.Context;
import android.content.pm.PackageManager;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.StoragePaths;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsTracker
{

    /**
     * The tracking methods below only look up the shared instance that this call creates, by
     * context alone.
     */
    public static void init(Context context) {
        String serverURL = "http://analytics.example:8006/sa?project=default&token=YOUR_SENSORS_TOKEN";
        String configUrl = "http://analytics.example:8006/config/?project=default";

        // In debug builds the SDK logs in debug mode and still sends events; in other builds debug
        // mode is off.
        // SensorsAnalyticsSDK 4.x takes no remote configure URL; configUrl is no longer sent.
        SensorsDataAPI.sharedInstance(
                context,
                serverURL,
                Logger.debugEnabled ? SensorsDataAPI.DebugMode.DEBUG_AND_TRACK: SensorsDataAPI.DebugMode.DEBUG_OFF);

        enableAutoTracking(context);
    }

    /**
     * Only APP_START and APP_END are listed, so the SDK auto-tracks just those two types. The
     * install event is then sent from here, inside the same init call.
     */
    private static void enableAutoTracking(Context context)
    {
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);
        trackInstallation(context);
    }

    /**
     * Reads the CHANNEL entry from this package's manifest meta-data and sends it as $utm_source,
     * with the current time as FirstUseTime, under the AppInstall event. If the package lookup
     * fails, or the application has no meta-data bundle so that getString is called on null, the
     * catch prints the trace and no install event is sent.
     */
    private static void trackInstallation(Context context) {

        JSONObject  properties = new JSONObject();
        try {
            String channel = context
                    .getPackageManager()
                    .getApplicationInfo(StoragePaths.getAppPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getString("CHANNEL");

            properties.put("$utm_source", channel);
            properties.put("FirstUseTime", new Date());
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends cUserShare with share_content_type and share_channel properties; a JSONException or
     * SDK error is printed and dropped.
     */
    public static void trackShare(Context context, String contentType, String contentId, String channel) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("share_content_type", contentType);
            obj.put("share_channel", channel);
            SensorsDataAPI.sharedInstance(context).track("cUserShare", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEventPair(Context context, String event, String label) {
    }

    public static void trackEventFlag(Context context, String event, String label, boolean success) {


    }

    public static void trackEventKeyValue(Context context, String event, String key) {

    }

    public static void trackEventKeyValueB(Context context, String event, String key) {

    }

    public static void trackEventBoolLabel(Context context, boolean b1, String label) {

    }

    public static void trackJoinPartyDetail(Context context, String pid, int type, String position, boolean willJoin) {


    }

    public static void trackJoinPartyEntry(Context context, String pid, int type, String position) {

    }

    public static void trackJoinParty(Context context, String pid, int type) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("pid", pid);
            // Starts empty, so a type outside 1 to 8 still sends join_entry, with an empty string
            // as its value.
            String entry = "";
            // Each type from 1 to 8 maps to one fixed label; for example, type 6 yields Chatbox
            // and type 8 yields DeepLink.
            if (type == 1) {
                entry = "好友";
            } else if (type == 2) {
                entry = "广场";
            } else if (type == 3) {
                entry = "接受邀请";
            } else if (type == 4) {
                entry = "摇一摇";
            } else if (type == 5) {
                entry = "恢复";
            } else if (type == 6) {
                entry = "Chatbox";
            } else if (type == 7) {
                entry = "Push";
            } else if (type == 8) {
                entry = "DeepLink";
            }
            obj.put("join_entry", entry);
            SensorsDataAPI.sharedInstance(context).track("cUserClickJoinParty", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends cUserClickPartyAction with the party id and the action text exactly as given.
     */
    public static void trackPartyAction(Context context, String pid, String action) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("pid", pid);
            obj.put("party_action", action);
            SensorsDataAPI.sharedInstance(context).track("cUserClickPartyAction", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackFilterSelect(Context context, String filterName) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("fliter_name", filterName);
            SensorsDataAPI.sharedInstance(context).track("cUserSelectFilter", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackStickerSelect(Context context, String tagId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("sticker_id", tagId);
            SensorsDataAPI.sharedInstance(context).track("cUserSelectSticker", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEventComplex(Context context, String partyId, String buddyId, long giftId, String giftName, int giftCost, boolean success) {


    }

    public static void trackEventTimed(Context context, String chatboxId, long memberCount, String timeFlag, boolean success) {


    }

    public static void trackEventScore(Context context, String event, float score) {


    }

    /**
     * This method and the next two delegate to trackEventWithProperty, each sending a single
     * property under its own key; trackCaptchaClick puts its type argument under the key phone.
     */
    public static void trackLoginClick(Context context, String buttonTitle) {
        trackEventWithProperty(context, "cUserClickLogin", "button_type", buttonTitle);
    }

    public static void trackCaptchaClick(Context context, String type) {
        trackEventWithProperty(context, "cUserClickGetCaptcha", "phone", type);
    }

    public static void trackThirdPartyLogin(Context context, String partyName) {
        trackEventWithProperty(context, "cUserClickThirdPartyLogin", "third_party", partyName);
    }

    /**
     * Sends two properties in one event: type under phone and result under captcha, turned into
     * JSON by trackWithProperties.
     */
    public static void trackCompleteLogin(Context context, String type, String result) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", type);
        map.put("captcha", result);
        trackWithProperties(context, "cUserClickCompleteLogin", map);
    }

    /**
     * Builds the properties with JSONObject's map constructor, so each entry of pairs becomes one
     * property. The Map is raw, so a null or non-string key fails at runtime; that, like any SDK
     * error, lands in the catch and is swallowed without logging.
     */
    public static void trackWithProperties(Context context, String event, Map pairs) {
        try {
            JSONObject obj = new JSONObject(pairs);
            SensorsDataAPI.sharedInstance(context).track(event, obj);
        } catch (Exception e) {

        }
    }

    public static void trackEvent(Context context, String event) {
        try {
            // Null properties mean the event carries no custom properties; any exception is
            // dropped silently.
            SensorsDataAPI.sharedInstance(context).track(event, null);
        } catch (Exception e) {

        }
    }

    /**
     * Wraps one key-value pair in a JSONObject. A null key makes put throw, and that exception,
     * like any SDK error, is ignored without a trace.
     */
    public static void trackEventWithProperty(Context context, String event, String key, String value) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(key, value);
            SensorsDataAPI.sharedInstance(context).track(event, obj);
        } catch (Exception e) {

        }
    }

    /**
     * price goes in as a double while diamond stays a string, so the event carries a numeric
     * pay_price and a text pay_diamond.
     */
    public static void trackPay(Context context, String payEntry, double price, String diamond, String payChannel) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("pay_entry", payEntry);
            obj.put("pay_price", price);
            obj.put("pay_diamond", diamond);
            obj.put("pay_channel", payChannel);
            SensorsDataAPI.sharedInstance(context).track("cUserClickPay", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
