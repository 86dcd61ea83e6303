package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP for the account, profile and settings screens: account/devicetoken, account/logout,
 * account/fill_info, account/third_login (a platform account bound to no user answers 9010 with
 * its open id, so the app asks for a phone), account/rebind_phone_token and account/rebind_phone,
 * account/blockedList (paged), tag/taglist, feedback, goods/diamondList and pay/order,
 * pay/order/prepay, pay/order/check. Nothing here takes payments: an order stays unpaid unless a
 * test marks it paid through Store.screens.
 */
public class ScreensEndpoints {
    public static final int CODE_NEED_BIND_PHONE = 9010;
    public static final int CODE_BAD_TOKEN = 9007;
    static final int BLOCKED_PAGE_SIZE = 20;

    private final Store store;

    public ScreensEndpoints(BackendServer server) {
        this.store = server.getStore();
    }

    public void register(HttpApi http) {
        http.route("account/devicetoken", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                synchronized (store) {
                    store.screens.deviceTokens.put(call.user.uid, call.required("token"));
                }
                return HttpApi.ok();
            }
        });
        http.route("account/logout", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) {
                synchronized (store) {
                    store.screens.deviceTokens.remove(call.user.uid);
                    store.endSessions(call.user.uid);
                }
                return HttpApi.ok();
            }
        });
        http.route("account/fill_info", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                return fillInfo(call);
            }
        });
        http.route("account/third_login", false, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                return thirdLogin(call);
            }
        });
        http.route("account/rebind_phone_token", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                synchronized (store) {
                    String phone = call.required("phone");
                    if (!phone.equals(call.user.phone)) {
                        throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "not the account's phone");
                    }
                    if (!store.useSmsCode(phone, call.required("captcha"))) {
                        throw new HttpApi.ApiError(HttpApi.CODE_BAD_CAPTCHA, "wrong verification code");
                    }
                    String token = UUID.randomUUID().toString().replace("-", "");
                    store.screens.rebindTokens.put(token, call.user.uid);
                    JsonObject o = HttpApi.ok();
                    o.addProperty("token", token);
                    return o;
                }
            }
        });
        http.route("account/rebind_phone", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                synchronized (store) {
                    Long owner = store.screens.rebindTokens.get(call.required("token"));
                    if (owner == null || owner != call.user.uid) {
                        throw new HttpApi.ApiError(CODE_BAD_TOKEN, "phone not validated");
                    }
                    String phone = call.required("phone");
                    if (!store.useSmsCode(phone, call.required("captcha"))) {
                        throw new HttpApi.ApiError(HttpApi.CODE_BAD_CAPTCHA, "wrong verification code");
                    }
                    if (store.userByPhone(phone) != null) {
                        throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "phone already in use");
                    }
                    store.screens.rebindTokens.remove(call.required("token"));
                    call.user.phone = phone;
                    return AccountEndpoints.withAccount(store, HttpApi.ok(), call.user.uid, call.user);
                }
            }
        });
        http.route("account/blockedList", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                return blockedList(call);
            }
        });
        http.route("tag/taglist", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) {
                JsonObject o = HttpApi.ok();
                synchronized (store) {
                    o.addProperty("tag_json", store.screens.tagJson());
                }
                return o;
            }
        });
        http.route("feedback", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                synchronized (store) {
                    store.screens.feedback.add(new Object[] {call.user.uid, call.required("feedback")});
                }
                return HttpApi.ok();
            }
        });
        http.route("goods/diamondList", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) {
                JsonArray list = new JsonArray();
                synchronized (store) {
                    for (ScreensState.Goods g : store.screens.goods.values()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", g.id);
                        o.addProperty("goodsName", g.name);
                        o.addProperty("goodsPrice", g.price);
                        list.add(o);
                    }
                }
                JsonObject o = HttpApi.ok();
                o.add("diamondList", list);
                return o;
            }
        });
        http.route("pay/order", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                synchronized (store) {
                    ScreensState.Goods g = store.screens.goods.get(call.longParam("goodsId", -1));
                    if (g == null) {
                        throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "no such goods");
                    }
                    ScreensState.Order order = new ScreensState.Order();
                    order.id = store.newId();
                    order.uid = call.user.uid;
                    order.goodsId = g.id;
                    store.screens.orders.put(order.id, order);
                    JsonObject o = HttpApi.ok();
                    o.addProperty("orderId", order.id);
                    return o;
                }
            }
        });
        http.route("pay/order/prepay", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                synchronized (store) {
                    ScreensState.Order order = ownOrder(call);
                    order.payMode = call.required("payMode");
                    ScreensState.Goods g = store.screens.goods.get(order.goodsId);
                    JsonObject o = HttpApi.ok();
                    // The order string the pay SDK is handed; the SDK stand-ins never pay it.
                    o.addProperty("prepayInfo", "out_trade_no=" + order.id + "&subject=" + g.name
                            + "&total_fee=" + g.price + "&pay_mode=" + order.payMode);
                    return o;
                }
            }
        });
        http.route("pay/order/check", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                synchronized (store) {
                    ScreensState.Order order = ownOrder(call);
                    JsonObject o = HttpApi.ok();
                    o.addProperty("paid", order.paid);
                    o.addProperty("diamondBalance", call.user.diamond);
                    return o;
                }
            }
        });
    }

    private ScreensState.Order ownOrder(HttpApi.Call call) throws HttpApi.ApiError {
        ScreensState.Order order = store.screens.orders.get(call.longParam("orderId", -1));
        if (order == null || order.uid != call.user.uid) {
            throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "no such order");
        }
        return order;
    }

    private JsonObject fillInfo(HttpApi.Call call) throws HttpApi.ApiError {
        synchronized (store) {
            Store.User u = call.user;
            String name = call.param("name");
            if (name != null) {
                u.uname = name.trim();
            }
            String birthday = call.param("birthday");
            if (birthday != null) {
                u.birthday = birthday;
            }
            u.sex = (int) call.longParam("sex", u.sex);
            u.headId = call.longParam("head_id", u.headId);
            // The profile is complete once it has a name.
            if (u.uname.length() > 0) {
                u.status = 1;
            }
            return AccountEndpoints.withAccount(store, HttpApi.ok(), u.uid, u);
        }
    }

    private JsonObject thirdLogin(HttpApi.Call call) throws HttpApi.ApiError {
        int type = (int) call.longParam("bind_type", 0);
        String openId = call.param("bind_openid");
        if (openId == null || openId.isEmpty()) {
            // WeChat sends only its authorization code; the open id is derived from it.
            openId = "wx_" + call.required("authorization_code");
        }
        synchronized (store) {
            Long uid = store.screens.thirdAccounts.get(type + ":" + openId);
            Store.User u = uid != null ? store.users.get(uid) : null;
            if (u == null) {
                JsonObject o = HttpApi.error(CODE_NEED_BIND_PHONE, "bind a phone first");
                o.addProperty("bind_openid", openId);
                return o;
            }
            u.lastActive = System.currentTimeMillis();
            Store.Session s = store.newSession(u.uid);
            JsonObject o = AccountEndpoints.withAccount(store, HttpApi.ok(), u.uid, u);
            o.addProperty("session", s.token);
            o.addProperty("secretkey", s.secretKey);
            o.addProperty("bind_openid", openId);
            return o;
        }
    }

    private JsonObject blockedList(HttpApi.Call call) throws HttpApi.ApiError {
        int page = (int) call.longParam("page", 1);
        synchronized (store) {
            List<Store.User> blocked = new ArrayList<>();
            Map<Long, Store.Buddy> mine = store.buddies.get(call.user.uid);
            if (mine != null) {
                for (Store.Buddy b : mine.values()) {
                    Store.User u = store.users.get(b.buddy);
                    if ((b.relation & Store.RELATION_BLOCKED) != 0 && u != null) {
                        blocked.add(u);
                    }
                }
            }
            int from = Math.max(0, (page - 1) * BLOCKED_PAGE_SIZE);
            int to = Math.min(blocked.size(), from + BLOCKED_PAGE_SIZE);
            JsonArray list = new JsonArray();
            for (int i = from; i < to; i++) {
                list.add(Json.user(store, call.user.uid, blocked.get(i)));
            }
            JsonObject o = HttpApi.ok();
            o.add("blocked_list", list);
            o.addProperty("total", blocked.size());
            o.addProperty("page", page);
            o.addProperty("is_last", to >= blocked.size());
            return o;
        }
    }
}
