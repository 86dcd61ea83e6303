/*
 * Static accessors over two SharedPreferences stores taken from the FCApplication singleton.
 * getUserPreferences() holds counters, flags, sync stages and the filter choice.
 * getIndependentPreferences() holds the session, device id, profile snapshot, update info and
 * permission flags. Each setter opens its own editor and calls apply(), so the next getter sees
 * the new value in memory at once while the disk write happens later. Profile fields round-trip
 * through saveUserInfo and getUserInfo, and setNut, setDiamond and clearUserInfo edit those same
 * keys between the two calls.
 */
package com.veltetro.flashchat.app;

import android.content.SharedPreferences;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.video.effect.FilterType;

public class AppPreferences {

    /**
     * Reads from the user store; an absent key yields 0, so a caller cannot tell an unset key from
     * a stored zero.
     */
    public static long getUserLong(String key){
        return FCApplication.getInstance().getUserPreferences().getLong(key,0);
    }

    /**
     * synchronized locks on the AppPreferences class, but only this method takes that lock; other
     * writers to the same store do not wait on it.
     */
    public synchronized static void putUserLong(String key,long val) {
        FCApplication.getInstance().getUserPreferences().edit().putLong(key,val).apply();
    }

    /**
     * Deletes from the independent store only; keys written through the user store, such as those
     * from putUserLong or setFlag, are not affected.
     */
    public static void remove(String key) {
        FCApplication.getInstance().getIndependentPreferences().edit().remove(key).apply();
    }

    public static String getSecretKey() {
        // Returns a fixed default string when no key has been saved under secretKey.
        return FCApplication.getInstance().getIndependentPreferences().getString("secretKey", "YOUR_SECRET_KEY");
    }

    public static void setSecretKey(String secretKey) {
        FCApplication.getInstance().getIndependentPreferences().edit().putString("secretKey", secretKey).apply();
    }

    public static String getSession() {
        // The null default makes a never-saved session read as null rather than as an empty
        // string.
        return FCApplication.getInstance().getIndependentPreferences().getString("session", null);
    }

    public static void setSession(String session) {
        FCApplication.getInstance().getIndependentPreferences().edit().putString("session", session).apply();
    }

    /**
     * Rebuilds an FCUserInfo from the keys saveUserInfo writes and never returns null, even before
     * any save. Absent keys fall back to defaults: -1 for uid, gender, relation, status and party
     * privacy; null for most profile strings; an empty string for kcode and tag JSON; 0 for nut
     * and diamond; false for every boolean flag.
     */
    public static FCUserInfo getUserInfo() {
        SharedPreferences sharedPreferences = FCApplication.getInstance().getIndependentPreferences();
        FCUserInfo userInfo = new FCUserInfo();
        long uid = sharedPreferences.getLong("my_user_info_uid", -1);
        Logger.log("SharedPreferences:uid=" + uid);
        String uname = sharedPreferences.getString("my_user_info_uname", null);
        String uhead = sharedPreferences.getString("my_user_info_uhead", null);
        String qrcode = sharedPreferences.getString("my_user_info_qrcode", null);
        String birthday = sharedPreferences.getString("my_user_info_birthday", null);
        int gender = sharedPreferences.getInt("my_user_info_gender", -1);
        String display_name = sharedPreferences.getString("my_user_info_display_name", null);
        int relation = sharedPreferences.getInt("my_user_info_relation", -1);
        String phone = sharedPreferences.getString("my_user_info_phone", null);
        int status = sharedPreferences.getInt("my_user_info_status", -1);
        String kcode = sharedPreferences.getString("my_user_kcode", "");
        long nut = sharedPreferences.getLong("my_user_nut", 0);
        long diamond = sharedPreferences.getLong("my_user_diamond", 0);
        String tagJson = sharedPreferences.getString("my_user_tag_json", "");
        // The argument order must match the FCUser constructor's parameter order; several String
        // and int parameters sit next to each other, so a swapped pair would still compile.
        FCUser fcUser = new FCUser(uid, uname, uhead, qrcode, birthday, gender, display_name, relation, phone, status, kcode, nut, diamond, tagJson);
        userInfo.setUser(fcUser);

        boolean msgnotifyflag = sharedPreferences.getBoolean("msgnotifyflag", false);
        userInfo.setMsgnotifyflag(msgnotifyflag);

        boolean onlinenotifyflag = sharedPreferences.getBoolean("onlinenotifyflag", false);
        userInfo.setOnlinenotifyflag(onlinenotifyflag);

        boolean bindStatus1 = sharedPreferences.getBoolean("wx_bindstatus", false);
        userInfo.setWeixinBindStatus(bindStatus1);
        boolean bindStatus2 = sharedPreferences.getBoolean("qq_bindstatus", false);
        userInfo.setQqBindStatus(bindStatus2);
        boolean bindStatus3 = sharedPreferences.getBoolean("wb_bindstatus", false);
        userInfo.setWeiboBindStatus(bindStatus3);

        boolean discoverMe = sharedPreferences.getBoolean("discover_me", false);
        userInfo.setDiscover_me(discoverMe);
        boolean notifyBuddy = sharedPreferences.getBoolean("online_notify_buddy", false);
        userInfo.setOnline_notify_buddy(notifyBuddy);

        int party_privacy = sharedPreferences.getInt("party_privacy", -1);
        userInfo.setParty_privacy(party_privacy);

        return userInfo;
    }


    /**
     * A null argument writes nothing. Every put goes into one editor that is committed by a single
     * apply() at the end, so the fields become visible together.
     */
    public static void saveUserInfo(FCUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        SharedPreferences.Editor sp = FCApplication.getInstance().getIndependentPreferences().edit();
        // When the user object is null, only the flags and party privacy below are written, and
        // the previously saved profile keys keep their old values.
        if (userInfo.getUser() != null) {
            FCUser fuser = userInfo.getUser();
            sp.putLong("my_user_info_uid", fuser.getUid());
            sp.putString("my_user_info_uname", fuser.getUname());
            sp.putString("my_user_info_uhead", fuser.getUhead());
            sp.putString("my_user_info_qrcode", fuser.getQrcode());
            sp.putString("my_user_info_birthday", fuser.getBirthday());
            sp.putInt("my_user_info_gender", fuser.getSex());
            sp.putString("my_user_info_display_name", fuser.getDisplay_name());
            sp.putInt("my_user_info_relation", fuser.getRelation());
            sp.putString("my_user_info_phone", fuser.getPhone());
            sp.putInt("my_user_info_status", fuser.getStatus());
            // kcode is read from the field directly, while the other values go through getters.
            sp.putString("my_user_kcode", fuser.kcode);
            sp.putLong("my_user_nut", fuser.getNut());
            sp.putLong("my_user_diamond", fuser.getDiamond());
            sp.putString("my_user_tag_json", fuser.getTag_json());
        }
        sp.putBoolean("msgnotifyflag", userInfo.isMsgnotifyflag());
        sp.putBoolean("onlinenotifyflag", userInfo.isOnlinenotifyflag());
        sp.putBoolean("wx_bindstatus", userInfo.isWeixinBindStatus());
        sp.putBoolean("qq_bindstatus", userInfo.isQqBindStatus());
        sp.putBoolean("wb_bindstatus", userInfo.isWeiboBindStatus());
        sp.putBoolean("discover_me", userInfo.isDiscover_me());
        sp.putBoolean("online_notify_buddy", userInfo.isOnline_notify_buddy());

        sp.putInt("party_privacy", userInfo.getParty_privacy());
        sp.apply();
    }

    /**
     * Overwrites the same key that getUserInfo reads into FCUser, so the next getUserInfo call
     * shows the new count without a full saveUserInfo.
     */
    public static void setDiamond(long diamond) {
        FCApplication.getInstance().getIndependentPreferences().edit().putLong("my_user_diamond", diamond).apply();
    }

    /**
     * Same pattern as setDiamond, for the nut key that getUserInfo reads.
     */
    public static void setNut(long nut) {
        FCApplication.getInstance().getIndependentPreferences().edit().putLong("my_user_nut", nut).apply();
    }

    /**
     * Resets the profile keys in place instead of removing them. Numbers go back to the sentinels
     * that getUserInfo uses as defaults, but strings are stored as empty strings, so after
     * clearing getUserInfo returns empty strings where a never-saved store would give null.
     */
    public static void clearUserInfo() {
        SharedPreferences.Editor sp = FCApplication.getInstance().getIndependentPreferences().edit();
        sp.putLong("my_user_info_uid", -1);
        sp.putString("my_user_info_uname", "");
        sp.putString("my_user_info_uhead", "");
        sp.putString("my_user_info_qrcode", "");
        sp.putString("my_user_info_birthday", "");
        sp.putInt("my_user_info_gender", -1);
        sp.putString("my_user_info_display_name", "");
        sp.putInt("my_user_info_relation", -1);
        sp.putString("my_user_info_phone", "");
        sp.putInt("my_user_info_status", -1);
        sp.putString("my_user_kcode", "");
        sp.putLong("my_user_nut", 0);
        sp.putLong("my_user_diamond", 0);
        sp.putString("my_user_tag_json", "");
        // Flag and privacy keys are removed instead, so getUserInfo falls back to false and -1 for
        // them.
        sp.remove("msgnotifyflag");
        sp.remove("onlinenotifyflag");
        sp.remove("wx_bindstatus");
        sp.remove("qq_bindstatus");
        sp.remove("wb_bindstatus");
        sp.remove("discover_me");
        sp.remove("online_notify_buddy");
        sp.remove("party_privacy");
        sp.apply();
    }



    public static String getDeviceId() {
        // An empty string when no device id has been stored.
        return FCApplication.getInstance().getIndependentPreferences().getString("device_id", "");
    }

    public static void setDeviceId(String device_id) {
        FCApplication.getInstance().getIndependentPreferences().edit().putString("device_id", device_id).apply();
    }


    public static boolean isContactUploaded(){
        // Any stored value other than -1 counts as uploaded, including 0; an absent key reads as
        // -1 and so as not uploaded.
        return  FCApplication.getInstance().getUserPreferences().getInt("contact_uploaded", -1) != -1;
    }

    public static void setContactUploaded(int contact_uploaded) {
        FCApplication.getInstance().getUserPreferences().edit().putInt("contact_uploaded", contact_uploaded).apply();
    }

    public static boolean isPermissionDlgShowed() {
        // The key spelling premission_dlg_showed is shared with the setter below; changing it in
        // one place only would split reads from writes and lose saved values.
        return FCApplication.getInstance().getIndependentPreferences().getBoolean("premission_dlg_showed", false);
    }

    public static void setPermissionDlgShowed(boolean premission_dlg_showed) {
        FCApplication.getInstance().getIndependentPreferences().edit().putBoolean("premission_dlg_showed", premission_dlg_showed).apply();
    }

    public static void setLocationPermissionRequested(boolean location_permission_requested) {
        FCApplication.getInstance().getIndependentPreferences().edit().putBoolean("location_permission_requested", location_permission_requested).apply();
    }

    /**
     * The eat game's seed, kept in the user store when the game is started.
     */
    public static void setGameRandomValue(int game_random_value) {
        FCApplication.getInstance().getUserPreferences().edit().putInt("game_random_value", game_random_value).apply();
    }

    public static String getGiftResourceList() {
        // An empty string until a list has been stored.
        return FCApplication.getInstance().getIndependentPreferences().getString("gift_resource_list", "");
    }

    public static void setGiftResourceList(String gift_resource_list) {
        FCApplication.getInstance().getIndependentPreferences().edit().putString("gift_resource_list", gift_resource_list).apply();
    }


    /**
     * Null becomes an empty string before saving, which matches the empty-string default of
     * getMwKcode.
     */
    public static void setMwKcode(String kcode) {
        if (kcode == null) {
            kcode = "";
        }
        FCApplication.getInstance().getIndependentPreferences().edit().putString("mw_kcode", kcode).apply();
    }

    public static String getMwKcode() {
        return FCApplication.getInstance().getIndependentPreferences().getString("mw_kcode", "");
    }


    /**
     * Uses two separate editors, each applied on its own, so url and desc are written in two steps
     * rather than one.
     */
    public static void saveAppUpdateInfo(String url, String desc) {
        SharedPreferences app_update = FCApplication.getInstance().getIndependentPreferences();
        app_update.edit().putString("app_update_url", url).apply();
        app_update.edit().putString("app_update_desc", desc).apply();
    }


    public static void setAppUpdateNeeded(int app_update) {
        FCApplication.getInstance().getIndependentPreferences().edit().putInt("app_update_needed", app_update).apply();
    }

    public static int getAppUpdateNeeded() {
        // -1 when the value has never been set.
        return FCApplication.getInstance().getIndependentPreferences().getInt("app_update_needed", -1);
    }

    public static String getAppUpdateUrl() {
        return  FCApplication.getInstance().getIndependentPreferences().getString("app_update_url", "");
    }

    public static String getAppUpdateDesc() {
        return FCApplication.getInstance().getIndependentPreferences().getString("app_update_desc", "");
    }


    public static boolean isAppUpdateDlgShowed() {
        // The key app_update_dlg_showes must match the one the setter uses.
        return FCApplication.getInstance().getIndependentPreferences().getBoolean("app_update_dlg_showes", false);
    }


    public static void setAppUpdateDlgShowed(boolean app_update_dlg_showes) {
        FCApplication.getInstance().getIndependentPreferences().edit().putBoolean("app_update_dlg_showes", app_update_dlg_showes).apply();
    }

    public static int getBuddyReqUnreadCount(){
        // Starts at 0 in a fresh user store; the key spelling is shared with the setter.
        return FCApplication.getInstance().getUserPreferences().getInt("buddy_req_unreaad_count", 0);
    }

    public static void setBuddyReqUnreadCount(int buddy_req_unreaad_count) {
        FCApplication.getInstance().getUserPreferences().edit().putInt("buddy_req_unreaad_count", buddy_req_unreaad_count).apply();
    }

    public static boolean hasDevicePermission(String type){
        // The key is built from the type, e.g. type "camera" reads has_device_permission_camera,
        // so each type keeps its own flag, which defaults to false.
        return FCApplication.getInstance().getIndependentPreferences().getBoolean("has_device_permission_" + type, false);
    }

    public static void setHasDevicePermission(String type, boolean hasPermission){
        Logger.log("setHasDevicePermission:" + type + "," + hasPermission);
        FCApplication.getInstance().getIndependentPreferences().edit().putBoolean("has_device_permission_" + type, hasPermission).apply();
    }


    public static boolean isSquareDlgShowed(){
        return FCApplication.getInstance().getUserPreferences().getBoolean("square_dlg_showed", false);
    }

    public static void setSquareDlgShowed(boolean square_dlg_showed) {
        FCApplication.getInstance().getUserPreferences().edit().putBoolean("square_dlg_showed", square_dlg_showed).apply();
    }

    /**
     * A generic boolean in the user store under a caller-supplied key; absent keys read as false.
     */
    public static boolean getFlag(String keyInUserPrefs) {
        return FCApplication.getInstance().getUserPreferences().getBoolean(keyInUserPrefs, false);
    }

    public static void setFlag(String keyInUserPrefs, boolean value) {
        FCApplication.getInstance().getUserPreferences().edit().putBoolean(keyInUserPrefs, value).apply();
    }


    public static int getCurrFilterOrdinal(){
        // The default is NONE's ordinal, so an unset store behaves as no filter.
        return FCApplication.getInstance().getUserPreferences().getInt("curr_filter_ordinal", FilterType.NONE.ordinal());
    }

    public static void setCurrFilterOrdinal(int curr_filter) {
        FCApplication.getInstance().getUserPreferences().edit().putInt("curr_filter_ordinal", curr_filter).apply();
    }

    /**
     * Maps the stored ordinal to a FilterType by indexing the array from getAllFilterType(). An
     * out-of-range value is repaired: with a 10-entry array, a stored 12 or -1 fails the bounds
     * check, so NONE is returned and NONE's ordinal is written back. Later calls then read a valid
     * index.
     */
    public static FilterType getCurrFilterType(){
        FilterType[] filterTypes = FilterType.getAllFilterType();
        int curr_filter = AppPreferences.getCurrFilterOrdinal();
        FilterType filterType;
        if (curr_filter < 0 || curr_filter >= filterTypes.length) {
            filterType = FilterType.NONE;
            AppPreferences.setCurrFilterOrdinal(FilterType.NONE.ordinal());
        } else {
            filterType = filterTypes[curr_filter];
        }
        return filterType;
    }


    /**
     * The key is is_first_sync followed by the stage number, e.g. stage 2 reads is_first_sync2. It
     * defaults to true, so a stage counts as first until it is marked false.
     */
    public static boolean isFirstSync(int stage){
        return FCApplication.getInstance().getUserPreferences().getBoolean("is_first_sync" + stage, true);
    }

    public static void setFirstSync(boolean is_first_sync, int stage){
        FCApplication.getInstance().getUserPreferences().edit().putBoolean("is_first_sync" + stage, is_first_sync).apply();
    }


    /**
     * The stage 1 and stage 2 helpers delegate to the parameterized pair above with fixed stage
     * numbers.
     */
    public static boolean isFirstSyncStage1() {
        return  isFirstSync(1);
    }

    public static void setFirstSyncStage1(boolean is_first_sync) {
        setFirstSync(is_first_sync, 1);
    }

    public static boolean isFirstSyncStage2() {
        return  isFirstSync(2);
    }

    public static void setFirstSyncStage2(boolean is_first_sync) {
        setFirstSync(is_first_sync, 2);
    }


    public static void setLocationUpdateTime(long loction_update_time) {
        FCApplication.getInstance().getIndependentPreferences().edit().putLong("loction_update_time", loction_update_time).apply();
    }

    public static long getLocationUpdateTime() {
        // -1 when no location update time has been stored; the key spelling loction_update_time is
        // shared with the setter.
        return FCApplication.getInstance().getIndependentPreferences().getLong("loction_update_time", -1);
    }
}
