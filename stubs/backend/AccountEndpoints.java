package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * HTTP: account/captcha (an SMS code made per request, readable through BackendServer), account/
 * login (phone + code: a new phone makes a user with status 0; answers a new session and secret
 * key), profile/user, and resource/url_info (this server's own HTTP base and TCP address, and the
 * share templates).
 */
public class AccountEndpoints {
    private final BackendServer server;
    private final Store store;

    public AccountEndpoints(BackendServer server) {
        this.server = server;
        this.store = server.getStore();
    }

    public void register(HttpApi http) {
        http.route("account/captcha", false, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                store.newSmsCode(call.required("phone"));
                return HttpApi.ok();
            }
        });
        http.route("account/login", false, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                return login(call);
            }
        });
        http.route("profile/user", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                Store.User u;
                synchronized (store) {
                    u = store.users.get(call.longParam("uid", call.user.uid));
                    if (u == null) {
                        throw new HttpApi.ApiError(HttpApi.CODE_NO_USER, "no such user");
                    }
                }
                server.getChatEndpoints().userQrcode(u);
                synchronized (store) {
                    return withAccount(store, HttpApi.ok(), call.user.uid, u);
                }
            }
        });
        http.route("resource/url_info", false, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) {
                JsonObject o = HttpApi.ok();
                o.addProperty("base_url", server.getBaseUrl());
                JsonArray sockets = new JsonArray();
                JsonObject socket = new JsonObject();
                socket.addProperty("host", server.getHost());
                socket.addProperty("port", server.getTcpPort());
                socket.addProperty("weight", 1);
                sockets.add(socket);
                o.add("socket_url", sockets);
                synchronized (store) {
                    addShareTemplates(o);
                }
                return o;
            }
        });
    }

    /**
     * The share templates HDResourceInfo carries, with the String.format arguments ShareLauncher
     * gives them: urls the shared id, descs the sharer's name (user desc: sharer, then the shared
     * user), the SMS template the K-code and the invite link.
     */
    private void addShareTemplates(JsonObject o) {
        String site = store.webBase;
        String icon = site + "/icon.png";
        o.addProperty("sms_invite_template", "我在" + store.appName + "，K号 %s，来加我吧：%s");
        o.addProperty("sms_invite_url", site + "/");
        o.addProperty("app_share_title", store.appName);
        o.addProperty("app_share_desc", "%s 邀请你来" + store.appName + "一起视频聊天");
        o.addProperty("app_share_icon", icon);
        o.addProperty("app_share_url", site + "/");
        o.addProperty("snap_share_title", store.appName);
        o.addProperty("snap_share_self_desc", "%s 在" + store.appName + "拍的视频");
        o.addProperty("snap_share_other_desc", "%s 分享了" + store.appName + "上的视频");
        o.addProperty("snap_share_icon", icon);
        o.addProperty("snap_share_url", site + "/snap?sid=%s");
        o.addProperty("user_share_title", store.appName);
        o.addProperty("user_share_desc", "%s 向你推荐 %s");
        o.addProperty("user_share_icon", icon);
        o.addProperty("user_share_url", site + "/user?uid=%s");
        o.addProperty("profile_share_title", store.appName);
        o.addProperty("profile_share_desc", "%s 的" + store.appName + "名片");
        o.addProperty("profile_share_url", site + "/user?uid=%s");
        o.addProperty("chatbox_share_title", store.appName);
        o.addProperty("chatbox_share_desc", "%s 邀请你加入群聊");
        o.addProperty("chatbox_share_url", site + "/chatbox?cid=%s");
        o.addProperty("party_share_title", store.appName);
        o.addProperty("party_share_desc", "%s 正在" + store.appName + "开趴，快来");
        o.addProperty("party_share_url", site + "/party?pid=%s");
    }

    private JsonObject login(HttpApi.Call call) throws HttpApi.ApiError {
        String phone = call.required("phone");
        String captcha = call.required("captcha");
        synchronized (store) {
            if (!store.useSmsCode(phone, captcha)) {
                throw new HttpApi.ApiError(HttpApi.CODE_BAD_CAPTCHA, "wrong verification code");
            }
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                u = store.createUser(phone);
            }
            server.getChatEndpoints().userQrcode(u);
            // A login in bind mode (after third_login answered 9010) binds the platform account.
            int bindType = (int) call.longParam("bind_type", 0);
            String bindOpenId = call.param("bind_openid");
            if (bindType > 0 && bindOpenId != null && !bindOpenId.isEmpty()) {
                store.screens.thirdAccounts.put(bindType + ":" + bindOpenId, u.uid);
                u.wxBound |= bindType == 1;
                u.qqBound |= bindType == 2;
                u.wbBound |= bindType == 3;
            }
            u.lastActive = System.currentTimeMillis();
            Store.Session s = store.newSession(u.uid);
            JsonObject o = withAccount(store, HttpApi.ok(), u.uid, u);
            o.addProperty("session", s.token);
            o.addProperty("secretkey", s.secretKey);
            return o;
        }
    }

    /** The account as FCUser reads it, and the settings flags HDLoginResp/HDProfileUserResp read. */
    static JsonObject withAccount(Store store, JsonObject o, long viewer, Store.User u) {
        o.add("account", Json.user(store, viewer, u));
        ScreensEndpoints.addIdentity(store, o.getAsJsonObject("account"), u.uid);
        if (viewer == u.uid) {
            o.addProperty("msgnotifyflag", u.msgNotify ? 1 : 0);
            o.addProperty("onlinenotifyflag", u.onlineNotify ? 1 : 0);
            o.addProperty("wx_bindstatus", u.wxBound ? 1 : 0);
            o.addProperty("qq_bindstatus", u.qqBound ? 1 : 0);
            o.addProperty("wb_bindstatus", u.wbBound ? 1 : 0);
            o.addProperty("discover_me", u.discoverMe ? 1 : 0);
            o.addProperty("online_notify_buddy", u.onlineNotifyBuddy ? 1 : 0);
            o.addProperty("party_privacy", u.partyPrivacy);
        }
        return o;
    }
}
