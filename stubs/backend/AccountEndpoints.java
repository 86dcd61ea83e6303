package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * HTTP: account/captcha (an SMS code made per request, readable through BackendServer), account/
 * login (phone + code: a new phone makes a user with status 0; answers a new session and secret
 * key), profile/user, and resource/url_info (this server's own HTTP base and TCP address).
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
                return o;
            }
        });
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
