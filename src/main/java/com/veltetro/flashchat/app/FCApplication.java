/*
 * Process-wide application object that loads the saved session at start, sets up push, analytics,
 * location and the TCP RPC connection, and serves lazily built singletons (event bus, Volley
 * queue, picture service, preferences) through static getters that go via getInstance. Account
 * identity sits in static userId and token, backed by AppPreferences, while the separate loggedIn
 * flag tracks party sign-in confirmed over RPC. Foreground and background callbacks drive RPC
 * reconnects, the profile refresh, pausing and resuming push, and one-shot location updates;
 * logout tears this state down in a fixed order.
 */
package com.veltetro.flashchat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import cn.jpush.android.api.JPushInterface;
import cn.magicwindow.Session;

import com.alexbbb.uploadservice.UploadService;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.party.data.PartyDataManager;
import com.veltetro.flashchat.app.party.emoji.EmojiManager;
import com.veltetro.flashchat.app.party.gift.GiftManager;
import com.veltetro.flashchat.app.utils.PermissionHelper;
import com.veltetro.flashchat.app.profile.event.UserEvent;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.message.MessageCenter;
import com.veltetro.flashchat.components.events.FlagEvent;
import com.veltetro.flashchat.components.events.IntValueEvent;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.ResourceInfoLoader;
import com.veltetro.flashchat.components.rpc.http.model.HDProfileUserResp;
import com.veltetro.flashchat.components.rpc.http.model.HDResourceInfo;
import com.veltetro.flashchat.components.sip.SipCallbackHandler;
import com.veltetro.flashchat.components.sip.log.SipLogger;
import com.veltetro.flashchat.components.sip.transport.SipTransport;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.notify.AuvNotify;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.location.CommonLocation;
import com.veltetro.location.LocationCallback;
import com.veltetro.location.LocationProvider;
import com.veltetro.unitygame.UnityMsgHelper;
import com.veltetro.sip.log.LogDelegate;
import com.veltetro.a.factory.TransactionFactory;
import com.veltetro.a.log.LoggerFactory;
import com.veltetro.a.sip.SipUtil;
import com.zenbetra.base.app.ChasingApplication;
import zenbetra.com.pictureservice.PictureService;
import zenbetra.com.pictureservice.fresco.PictureFrescoSupport;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 应用入口类
 */
public class FCApplication extends ChasingApplication {

    public static long startupTimestamp;

    /**
     * A new random UUID per process start, set in onCreate; sendPartyReplay sends it as the
     * party-ready id when no account is signed in.
     */
    public static String sessionId;

    /**
     * Party sign-in state set from an RPC acknowledgement, distinct from the account login that
     * isUserLoggedIn checks; setting it false also clears inPartyRoom.
     */
    private boolean loggedIn = false;
    private boolean inPartyRoom = false;

    private SharedPreferences userPrefs;
    private SharedPreferences independentPrefs;

    /**
     * Starts at 0, is loaded from the saved user in onCreate, and is set to -1 by logout;
     * isUserLoggedIn compares against -1.
     */
    private static long userId;
    private static String token;
    /**
     * -1 means the kcode has not been parsed yet.
     */
    private static int cachedKcode = -1;
    private static LogDelegate sipUserAgent;
    private static SipCallbackHandler sipCallAgent;

    private FCUserInfo userInfo;

    private RequestQueue requestQueue;
    private EventBus eventBus;

    private PictureService pictureService;
    private static TcpConnectionManager rpcManager;

    private MessageCenter messageBus;
    private PartyDataManager partyManager;
    private LocationProvider locationManager;
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if(null != intent && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                onConnectivityChanged();
            }
        }
    };

    /**
     * Bound to the looper of the thread that builds the application, the main thread; used to
     * write the profile fetch fields and to run the delayed background check.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * profileFetchTime and profileFetched are written only on the main handler, after a resource
     * load with code 0.
     */
    private long profileFetchTime;
    private boolean profileFetched;
    private boolean locationListening = false;
    private FCParty currentParty;
    /**
     * -1 means setPartyState has never been called; sendPartyReplay does nothing until then.
     */
    private int pendingPartyState = -1;

    /**
     * Adds are not checked for existing ids, so the list can hold duplicates.
     */
    private ArrayList<Long> onlineBuddyIds = new ArrayList<>();

    static {
        Logger.setDebugEnabled(false);
    }

    public static FCApplication getInstance() {
        return (FCApplication) ChasingApplication.getApp();
    }

    public static EventBus getEventBus() {
        // Created on first call and reused; onCreate hands this same bus to UnityMsgHelper.
        if (null == getInstance().eventBus) {
            getInstance().eventBus = new EventBus();
        }
        return getInstance().eventBus;
    }

    // Background threads (ResourceInfoLoader) ask for the queue too: one queue for all.
    public static synchronized RequestQueue getRequestQueue() {
        if (null == getInstance().requestQueue) {
            getInstance().requestQueue = Volley.newRequestQueue(getApp());
        }
        return getInstance().requestQueue;
    }

    public static TcpConnectionManager getRpcManager() {
        // Null until onCreate assigns it.
        return rpcManager;
    }

    public static PictureService getPictureService() {
        // onCreate fills this field, so the fallback here only runs while it is still null.
        if (null == getInstance().pictureService) {
            getInstance().pictureService = PictureFrescoSupport.getInstance(getInstance());
        }

        return getInstance().pictureService;
    }

    public static long getCurrentUserId() {
        return userId;
    }

    public static void setUserId(long userId1) {
        userId = userId1;
    }

    public static FCUserInfo getUserInfo() {
        if (getInstance().userInfo == null) {
            getInstance().userInfo = AppPreferences.getUserInfo();
        }

        return getInstance().userInfo;
    }

    public int getKcode() {
        if (cachedKcode == -1) {
            // Parsed once and cached; a parse result of -1 looks uncached and is parsed again on
            // the next call. setUserInfo leaves this cache as is; only clearUserInfo resets it.
            cachedKcode = CommonUtils.parseNumberAfterPrefix(getUserInfo().getUser().kcode);
        }
        return cachedKcode;
    }

    public static void setUserInfo(FCUserInfo userInfo) {
        // userId changes only when both userInfo and its user are non-null, yet a null userInfo is
        // still stored and saved.
        if (null != userInfo && null != userInfo.getUser()) {
            userId = userInfo.getUser().getUid();
        }

        getInstance().userInfo = userInfo;
        AppPreferences.saveUserInfo(userInfo);
    }

    public static void clearUserInfo() {
        AppPreferences.clearUserInfo();
        // Re-read from preferences after clearing, so the cached value matches whatever the
        // cleared store returns.
        getInstance().userInfo = AppPreferences.getUserInfo();
        cachedKcode = -1;
    }

    public static String getToken() {
        // Reloaded from preferences whenever the cached token is null or empty, so setToken(null)
        // makes the next read consult the saved session.
        if (TextUtils.isEmpty(token)) {
            token = AppPreferences.getSession();
        }
        return token;
    }

    public static void setToken(String t) {
        token = t;
        AppPreferences.setSession(t);
    }

    public static LogDelegate getSipUserAgent() {
        return sipUserAgent;
    }

    public static boolean sendSipMessage(String msg) {
        // false tells the caller the message was not handed to any agent.
        if (null != sipUserAgent) {
            sipUserAgent.answer(msg);
            return true;
        }
        return false;
    }

    public static LogDelegate initSipUserAgent() {
        // Any existing agent is closed first, so only one transaction stays open.
        if (null != sipUserAgent) {
            destroySipUserAgent();
        }

        // Skipped while userId is 0, the value before any user is loaded; every path returns null,
        // and callers read the agent through getSipUserAgent.
        if (0 != userId) {
            LoggerFactory.setLoggerClass(SipLogger.class);
            String user = SipUtil.buildUri(userId, "acme.example");
            SipTransport transport = new SipTransport("transport-" + userId);
            sipUserAgent = TransactionFactory.getInstance().createTransaction(user, transport);
            sipCallAgent = new SipCallbackHandler(user);
            sipUserAgent.setCallback(sipCallAgent);
            Logger.logDebug("SIP User Agent created");
        }

        return null;
    }

    public static void destroySipUserAgent() {
        // A second call after teardown does nothing because the field is already null.
        if (null != sipUserAgent) {
            sipUserAgent.close();
            sipUserAgent = null;
            sipCallAgent = null;
            Logger.logDebug("SIP User Agent destroyed");
        }
    }

    public static void logout(boolean startLogin)
    {
        // Party-out is sent while still party-signed-in, before the flag and current party are
        // cleared.
        if (getInstance().isLoggedIn()) {
            PartyMessageHandler.sendPartyOut();
            getInstance().setLoggedIn(false);
            getInstance().setCurrentParty(null);
        }
        destroySipUserAgent();
        setUserId(-1);
        setToken(null);
        // Drops the cached per-user preferences so the next account opens its own file.
        getInstance().userPrefs = null;
        AppPreferences.remove("9aa343be");
        clearUserInfo();
        // Removes the push alias that onUserLogin set to the user id.
        JPushInterface.deleteAlias(getInstance(), 0);
        SensorsDataAPI.sharedInstance(getInstance()).logout();
        if(startLogin)
            startLoginActivity();
    }

    public static void startLoginActivity()
    {
        Navigator.openSplash(getApp());
    }

    /**
     * 获取用户是否登录状态
     *
     * @return user is logged in
     */
    public static boolean isUserLoggedIn() {
        // Example: after logout userId is -1, so this is false even if a token were present; with
        // userId 42 and an empty saved token it is also false.
        return getCurrentUserId() != -1 && !TextUtils.isEmpty(getToken());
    }

    @Override public void onCreate() {
        super.onCreate();
        sessionId = UUID.randomUUID().toString();
        // Token and user are loaded before initAnalytics and restoreSession, because both call
        // isUserLoggedIn.
        token = AppPreferences.getSession();
        userInfo = AppPreferences.getUserInfo();
        if (null != userInfo && null != userInfo.getUser()) {
            userId = userInfo.getUser().getUid();
        }
        UploadService.NAMESPACE = StoragePaths.getAppPackageName();

        pictureService = PictureFrescoSupport.getInstance(this);
        try {
            // 100 * 1024 * 1024 = 104,857,600 bytes of HTTP cache; a failure is only printed and
            // the app runs without the cache.
            HttpResponseCache.install(new File(StoragePaths.getHttpCacheDir(this)),
                100 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageBus = new MessageCenter();
        partyManager = PartyDataManager.getInstance();
        // Only created here; the connection is opened by syncRpcState.
        rpcManager = new TcpConnectionManager();
        locationManager = new LocationProvider(this);
        UnityMsgHelper.getIntance().init(this, getEventBus());

        initAnalytics();
        restoreSession();
        registerConnectivityReceiver();
        registerActivityLifecycleCallbacks(this);
        relaxStrictMode();
    }

    private void relaxStrictMode() {
        try {
            // A VmPolicy built with nothing enabled detects nothing, so this turns off every VM
            // check; any Throwable is ignored.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Throwable ignored) {

        }
    }

    private void initAnalytics() {
        Fabric
            .with(new Fabric
                .Builder(this)
                .kits(new Kit[] { new com.crashlytics.android.Crashlytics() })
                .debuggable(Logger.debugEnabled)
                .build());
        com.crashlytics.android.Crashlytics.setBool("debug", Logger.debugEnabled);
        com.crashlytics.android.Crashlytics.setString("device_id", AppUtils.getDeviceId(this));
        // Crashlytics user fields are set only for a signed-in account, whose user info is
        // expected to hold a user.
        if (FCApplication.isUserLoggedIn()) {
            com.crashlytics.android.Crashlytics.setUserIdentifier(userId + "");
            com.crashlytics.android.Crashlytics.setUserName(FCApplication.getUserInfo().getUser().getUname());
        }

        // Magic Window
        Session.setAutoSession(this);

        // JPush
        JPushInterface.setDebugMode(Logger.debugEnabled);
        JPushInterface.init(this);
        // Keeps at most 3 notifications shown at once.
        JPushInterface.setLatestNotificationNumber(this,3);

        AnalyticsTracker.init(this);
    }

    private void restoreSession() {
        Logger.logInfo("isunserlogin:" + isUserLoggedIn());

        // A saved session gets a SIP agent and the login-time setup; otherwise any old push alias
        // is removed.
        if (isUserLoggedIn()) {
            initSipUserAgent();
            onUserLogin();
        } else {
            JPushInterface.deleteAlias(this, 0);
        }
        // Emoji data loads whether or not a user is signed in.
        EmojiManager.getInstance(this).load();
    }

    public void onUserLogin() {
        GiftManager.getInstance(this).load();
        // The alias is the user id as text; logout deletes it.
        JPushInterface.setAlias(this, 0, userId + "");
        // sensor data
        SensorsDataAPI.sharedInstance(this).login(getCurrentUserId()+"");
    }

    @Override
    public void onAppWakeUp() {
        // false marks the app as in the foreground; onAppInBackground posts true.
        getEventBus().post(new FlagEvent(false));

        syncRpcState();

        // Reload the resource info at most once a day
        if (!profileFetched || Math.abs(System.currentTimeMillis() - profileFetchTime) > 24 * 60 * 60 * 1000) {
            // The load runs off the main thread; the time is recorded only when the result has
            // code 0, so a failed load is retried on the next wake, and a wake before it finishes
            // can start another load.
            executor.execute(new Runnable() {
                @Override public void run() {
                    HDResourceInfo info = ResourceInfoLoader.load();
                    if (null == info || info.getCode() != 0) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override public void run() {
                            profileFetchTime = System.currentTimeMillis();
                            profileFetched = true;
                        }
                    });
                }
            });

        }
        fetchUserProfile();

        // Push is stopped while in the foreground and resumed in the delayed check in
        // onAppInBackground.
        JPushInterface.stopPush(getApp());
        Logger.logInfo("onAppWakeUp");
        // Replays party state only if the connection is already up at this moment.
        if (rpcManager.isConnected()) {
            FCApplication.getInstance().sendPartyReplay();
        }
        // Starts listening only when permission is already granted; otherwise the helper handles
        // the request.
        if (PermissionHelper.hasLocationPermissionOrRequest(this)) {
            startLocationListening();
        }
    }

    @Override
    public void onAppInBackground() {
        Logger.logInfo("onAppInBackground");
        getEventBus().post(new FlagEvent(true));
        // Party-out is sent only outside a party room, so a user in a room keeps the party session
        // while backgrounded.
        if (!isInPartyRoom() && isLoggedIn()) {
            PartyMessageHandler.sendPartyOut();
            setLoggedIn(false);
            setCurrentParty(null);
        }
        // A 20,000 ms grace period: if the app returns to the foreground first, push and location
        // are left as they are.
        mainHandler.postDelayed(new Runnable() {
            @Override public void run() {
                if (!isForeground()) {
                    JPushInterface.resumePush(getApp());
                    stopLocationListening();
                }
            }
        }, 1000 * 20);
    }

    public void syncRpcState() {
        // Called on every wake and on each connectivity change while disconnected.
        getRpcManager().connect();
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here because this runs before onCreate and before classes in
        // secondary dex files are needed.
        MultiDex.install(this);
    }

    public void registerConnectivityReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // On failure the error is only printed and network changes no longer trigger
            // reconnects.
            registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onConnectivityChanged() {
        // Reconnects only when a network is available and the RPC link is down.
        if (CommonUtils.isNetworkAvailable(this)) {
            TcpConnectionManager mgr = getRpcManager();
            if (!mgr.isConnected()) {
                syncRpcState();
            }
        }
    }

    public boolean isProfileStale() {
        long profileUpdateTime = AppPreferences.getLocationUpdateTime();
        long current = System.currentTimeMillis();
        long diff = current - profileUpdateTime;
        long halfHour = 30 * 60 * 1000;
        // 30 * 60 * 1000 = 1,800,000 ms. Example: last update at 0, now 1,860,000 gives a diff
        // above the limit, so the profile is stale.
        return diff > halfHour;
    }

    public void updateProfileLocation(boolean force) {
        // force skips the staleness check; no location fix means nothing is sent.
        if (isProfileStale() || force) {
            AuvObject.Location mylocation = getCurrentLocation();
            Logger.logInfo("updateProfileLocation:" + mylocation);
            if (mylocation != null) {
                RpcClient.updateProfileLocation(mylocation, new TcpConnectionManager.ResponseCallback() {
                    @Override public void onResponse(AuvMessage.Message response, int statusCode) {
                        // Only a status of 1 records the time, so a failed update leaves the
                        // profile stale and it is sent again next time.
                        if (statusCode != 1) return;
                        AppPreferences.setLocationUpdateTime(System.currentTimeMillis());
                    }
                });
            }
        }
    }

    public void startLocationListening() {
        Logger.logInfo("dev", "startListenLoaction:" + locationListening);
        // The flag keeps repeated calls from registering a second listener.
        if (!locationListening) {
            try {
                locationManager.startUpdates(new LocationCallback() {
                    @Override public void onLocationChanged(CommonLocation location) {
                        // Every provider callback except onLocationError records location
                        // permission as granted and posts IntValueEvent(3).
                        AppPreferences.setHasDevicePermission("location", true);
                        FCApplication.getEventBus().post(new IntValueEvent(3));
                        Logger.logInfo("dev", "onLocationChanged:");
                        // The first fix sends a forced update and stops listening, so each start
                        // yields one location.
                        updateProfileLocation(true);
                        stopLocationListening();
                    }

                    @Override public void onProviderEnabled(String provider) {
                        AppPreferences.setHasDevicePermission("location", true);
                        FCApplication.getEventBus().post(new IntValueEvent(3));
                    }

                    @Override public void onProviderDisabled(String provider) {
                        AppPreferences.setHasDevicePermission("location", true);
                        FCApplication.getEventBus().post(new IntValueEvent(3));
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        AppPreferences.setHasDevicePermission("location", true);
                        FCApplication.getEventBus().post(new IntValueEvent(3));
                    }

                    @Override public void onLocationError(String err) {
                        AppPreferences.setHasDevicePermission("location", false);
                        FCApplication.getEventBus().post(new IntValueEvent(3));
                    }
                });
                // Set only after startUpdates returns; an exception leaves it false so a later
                // call tries again.
                locationListening = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopLocationListening() {
        Logger.logInfo("stopListenLocation:" + locationListening);
        if (locationListening) {
            // The flag is cleared before stopping, so stopUpdates runs once per active session.
            locationListening = false;
            locationManager.stopUpdates();
        }
    }

    public AuvObject.Location getCurrentLocation() {
        CommonLocation loc = LocationProvider.getLastLocation();
        AuvObject.Location mylocation = null;

        // A last-known fix also records location permission as granted; without one the result is
        // null.
        if (loc != null) {
            AppPreferences.setHasDevicePermission("location", true);
            mylocation = AuvObject.Location.newBuilder()
                .setLatitude(loc.getLatitude())
                .setLongitude(loc.getLongitude())
                .build();
            Logger.logInfo("getCurrLocation:" + loc.getLatitude());
        }
        return mylocation;
    }

    // party manager

    public void setPartyState(int state) {
        // sendPartyReplay only tests whether this has been set, not its value.
        this.pendingPartyState = state;
    }

    /**
     * party user related
     */

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        if (!loggedIn) {
            inPartyRoom = false;
        }
    }

    public void sendPartyReplay() {
        Logger.logInfo("sendPartyReay");
        // Nothing is sent until setPartyState has stored a state.
        if (pendingPartyState == -1) return;
        final String sid = sessionId;
        // Without an account the process sessionId is sent; for a signed-in user whose status is 0
        // nothing is sent at all.
        if (!FCApplication.isUserLoggedIn()) {
            PartyMessageHandler.sendPartyReady(sid, new TcpConnectionManager.ResponseCallback() {
                @Override public void onResponse(AuvMessage.Message response, int statusCode) {
                    if (statusCode != 1) return;
                    if (ProtoConverter.unpackCommonACK(response).getCode() != 0) return;
                    setLoggedIn(true);
                }
            });
        } else if (FCApplication.getUserInfo().getUser().getStatus() != 0) {
            // Signed-in users send an empty id; success needs status 1 and an ACK code of 0.
            PartyMessageHandler.sendPartyReady("", new TcpConnectionManager.ResponseCallback() {
                @Override public void onResponse(AuvMessage.Message response, int statusCode) {
                    if (statusCode != 1) return;
                    if (ProtoConverter.unpackCommonACK(response).getCode() != 0) return;
                    setLoggedIn(true);
                }
            });
        }
    }

    public boolean isInPartyRoom() {
        return inPartyRoom;
    }

    public void setInPartyRoom(boolean inPartyRoom) {
        this.inPartyRoom = inPartyRoom;
    }

    public void setCurrentParty(FCParty currentParty) {
        this.currentParty = currentParty;
    }

    public FCParty getCurrentParty() {
        return currentParty;
    }

    public long getCurrentPartyId() {
        // -1 when no party is set.
        return currentParty != null ? currentParty.id : -1;
    }

    public SharedPreferences getUserPreferences() {
        // Uses a per-user file named after userId, cached on first use until logout. Without a
        // login, it falls back to the shared file.
        if (isUserLoggedIn()) {
            if (userPrefs == null) {
                userPrefs = getSharedPreferences("user.data_" + userId, MODE_PRIVATE);
            }

            return userPrefs;
        }

        return getIndependentPreferences();
    }

    public SharedPreferences getIndependentPreferences() {
        if (independentPrefs == null) {
            // One file shared by every user and kept across logouts.
            independentPrefs = getSharedPreferences("app.independent", MODE_PRIVATE);
        }

        return independentPrefs;
    }

    public void onBuddyOnlineNotify(AuvNotify.BuddyOnlineNotify notify) {
        // Flags 1 and 3 add the ids, 0 removes them, and any other flag is ignored.
        if (notify.getOnlineFlag() == 3 ||
            notify.getOnlineFlag() == 1) {
            onlineBuddyIds.addAll(notify.getBuddyIdsList());
        } else if (notify.getOnlineFlag() == 0) {
            // removeAll drops every copy of each id, including duplicates added earlier.
            onlineBuddyIds.removeAll(notify.getBuddyIdsList());
        }
    }

    public boolean isBuddyOnline(long uid) {
        // uid is boxed to Long, so contains matches by value against the stored ids.
        return onlineBuddyIds.contains(uid);
    }

    public void updateDiamond(long diamond ) {
        // Updates the in-memory user and the saved diamond value separately; getUserInfo must hold
        // a user here.
        getUserInfo().getUser().setDiamond(diamond);
        AppPreferences.setDiamond(diamond);
    }

    public void updateNut(long nut) {
        getUserInfo().getUser().setNut(nut);
        AppPreferences.setNut(nut);
    }

    private void fetchUserProfile() {
        if (FCApplication.isUserLoggedIn()) {
            String url = ApiEndpoints.getProfileUrl();
            Map<String, Object> params = new HashMap<>();
            params.put("uid", FCApplication.getCurrentUserId());
            new ApiCallback<HDProfileUserResp>(HDProfileUserResp.class, null, url, null, params) {
                @Override public void onServerError(HDProfileUserResp respObj) {
                    // Shows the server's message when present, otherwise a generic failure text.
                    if (!TextUtils.isEmpty(respObj.getMsg())) {
                        AppUtils.showToast(respObj.getMsg());
                    } else {
                        AppUtils.showToast(R.string.operate_failure);
                    }
                }

                @Override public void onSuccess(HDProfileUserResp response) {
                    FCUserInfo userinfo = new FCUserInfo();
                    userinfo.setUser(response.getAccount());
                    // Each server flag equal to 1 becomes true; any other value becomes false.
                    userinfo.setMsgnotifyflag(response.getMsgnotifyflag() == 1);
                    userinfo.setOnlinenotifyflag(response.getOnlinenotifyflag() == 1);
                    userinfo.setWeixinBindStatus(response.getWx_bindstatus() == 1);
                    userinfo.setQqBindStatus(response.getQq_bindstatus() == 1);
                    userinfo.setWeiboBindStatus(response.getWb_bindstatus() == 1);
                    userinfo.setDiscover_me(response.getDiscover_me() == 1);
                    userinfo.setOnline_notify_buddy(response.getOnline_notify_buddy() == 1);
                    userinfo.setParty_privacy(response.getParty_privacy());
                    // setUserInfo also updates userId and saves the record before listeners
                    // receive the UserEvent.
                    FCApplication.setUserInfo(userinfo);

                    UserEvent event = new UserEvent(userinfo.getUser());
                    getEventBus().post(event);
                }
            };
        }
    }
}
