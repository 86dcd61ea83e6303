/*
 * Builds intents and starts the app's screens from any context. Most screen starts go through
 * startActivity or startIntentSafely. Both add FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, as Android requires for starts from outside an activity; startIntentSafely also
 * catches and prints any failure. openHome picks the first screen from the login state, and
 * handleWebIntent accepts only browser VIEW intents that this app itself sent out.
 */
package com.veltetro.flashchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.SplashActivity;
import com.veltetro.flashchat.app.addressbook.CheckAddressBookActivity;
import com.veltetro.flashchat.app.buddy.AddStarBuddyActivity;
import com.veltetro.flashchat.app.buddy.MyBuddyActivity;
import com.veltetro.flashchat.app.buddy.NewBuddyActivity;
import com.veltetro.flashchat.app.chatbox.ChatBoxRoomActivity;
import com.veltetro.flashchat.app.chatbox.ChatboxSettingActivity;
import com.veltetro.flashchat.app.chatbox.NewChatboxActivity;
import com.veltetro.flashchat.app.frame.login.CountryCodeActivity;
import com.veltetro.flashchat.app.frame.login.CreateProfileActivity;
import com.veltetro.flashchat.app.frame.login.LoginActivity;
import com.veltetro.flashchat.app.qrcode.QRCodeScanActivity;

public class Navigator {

    // 处理由本应用发出的网页链接 VIEW intent
    public static boolean handleWebIntent(Context context, Intent intent) {
        // Returns false straight away for a null intent or any action other than VIEW.
        if (intent == null || !TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) return false;
        // The browser puts the id of the app that opened the link in this extra. A link is handled
        // only when that id equals this package and the URL matches Patterns.WEB_URL; then
        // onWebOpened gets a blank title and the method returns true.
        String source = intent.getStringExtra("com.android.browser.application_id");
        if (TextUtils.equals(source, context.getPackageName())) {
            Uri data = intent.getData();
            if (data != null) {
                String url = data.toString();
                if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
                    onWebOpened(context, " ", url);
                    return true;
                }
            }
        }
        return false;
    }

    public static void onWebOpened(Context context, String title, String url) {

    }

    public static void openSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // Without an Activity there is no task to join, so the intent needs the new-task flag;
        // setFlags is safe here only because the intent is fresh and has no other flags.
        if (!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLogin(Context context) {
        startActivity(context, LoginActivity.class);
    }

    /**
     * Takes an Activity because the result returns to that activity's onActivityResult with
     * requestCode.
     */
    public static void openCountryCode(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CountryCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCreateProfile(Context context) {
        startActivity(context, CreateProfileActivity.class);
    }

    public static void openAddressBookCheck(Context context) {
        startActivity(context, CheckAddressBookActivity.class);
    }

    public static void openHome(Context context) {
        // Order matters: a logged-in user with status 0 goes to profile creation before the
        // contacts check. A user who is not logged in, or who passes both checks, gets
        // MainActivity. The && keeps getUserInfo from being called when nobody is logged in.
        if(FCApplication.isUserLoggedIn() && FCApplication.getUserInfo().getUser().getStatus() == 0)
            openCreateProfile(context);
        else if(FCApplication.isUserLoggedIn() && !AppPreferences.isContactUploaded())
            openAddressBookCheck(context);
        else
            startActivity(context, MainActivity.class);
    }

    private static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same flag rule as startActivity, but any exception from the start, such as no matching
     * activity, is printed instead of thrown.
     */
    private static void startIntentSafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 打开Chatbox
    public static void openChatbox(Context context, long chatboxId) {
        Logger.log("startChatboxActivity:" + chatboxId);
        Intent intent = new Intent(context, ChatBoxRoomActivity.class);
        // The chatbox id is stored as a long under the chatbox_id extra.
        intent.putExtra("chatbox_id", chatboxId);
        startIntentSafely(context, intent);
    }

    // 打开Chatbox设置
    public static void openChatboxSettings(Context context, long chatboxId) {
        Intent intent = new Intent(context, ChatboxSettingActivity.class);
        intent.putExtra("chatbox_id", chatboxId);
        // Unlike openChatbox, this calls context.startActivity directly, with no new-task flag and
        // no catch.
        context.startActivity(intent);
    }

    // 我的好友
    public static void openMyBuddies(Context context) {
        startActivity(context, MyBuddyActivity.class);
    }

    // 新的好友
    public static void openNewBuddy(Context context) {
        startActivity(context, NewBuddyActivity.class);
    }

    // 创建Chatbox
    public static void openNewChatbox(Context context) {
        startActivity(context, NewChatboxActivity.class);
    }

    //二维码扫描
    public static void openQrScan(Context context) {
        startActivity(context, QRCodeScanActivity.class);
    }

    //添加明星好友
    public static void openAddStarBuddy(Context context) {
        startActivity(context, AddStarBuddyActivity.class);
    }
}
