/*
 * Registers HttpApi handlers that read and change the shared Store, mostly its screens state,
 * inside synchronized (store) blocks, and answer account changes through
 * AccountEndpoints.withAccount. Two flows span two requests. The 9010 answer from third_login
 * carries the open id the app sends back. rebind_phone_token issues a token that rebind_phone
 * accepts only from the same user and removes once the new phone is set.
 */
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
 * account/bind_third, account/fill_identity_attribute with school/search, school/nearby,
 * school/academy and profession/list, buddy/invite_list (from the uploaded address book),
 * account/blockedList (paged), tag/taglist, feedback, goods/diamondList and pay/order,
 * pay/order/prepay, pay/order/check. Nothing here takes payments: an order stays unpaid unless a
 * test marks it paid through Store.screens.
 */
public class ScreensEndpoints {
    public static final int CODE_NEED_BIND_PHONE = 9010;
    public static final int CODE_BAD_TOKEN = 9007;
    static final int BLOCKED_PAGE_SIZE = 20;
    /** The app's payMode for WeChat Pay (1 is Alipay), and the merchant account the stand-in bills for it. */
    static final String PAY_MODE_WX = "2";
    /**
     * Placeholder app and merchant values, so WeChat Pay itself would not accept a request built
     * from them, unlike a real merchant setup whose registered ids and key it checks.
     */
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final String WX_PARTNER_ID = "stand-in-merchant";
    static final String WX_MERCHANT_KEY = "stand-in-merchant-key";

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
        http.route("account/bind_third", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                return bindThird(call);
            }
        });
        http.route("account/fill_identity_attribute", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                return fillIdentity(call);
            }
        });
        http.route("school/search", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                String keyword = call.required("keyword");
                synchronized (store) {
                    List<ScreensState.School> found = new ArrayList<>();
                    for (ScreensState.School school : store.screens.schools.values()) {
                        if (school.name.contains(keyword)) {
                            found.add(school);
                        }
                    }
                    return schoolList(found);
                }
            }
        });
        http.route("school/nearby", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                final double lat = Double.parseDouble(call.required("latitude"));
                final double lng = Double.parseDouble(call.required("longitude"));
                synchronized (store) {
                    List<ScreensState.School> near = new ArrayList<>();
                    for (ScreensState.School school : store.screens.schools.values()) {
                        if (distanceKm(lat, lng, school.latitude, school.longitude) <= NEARBY_KM) {
                            near.add(school);
                        }
                    }
                    java.util.Collections.sort(near, new java.util.Comparator<ScreensState.School>() {
                        @Override
                        public int compare(ScreensState.School a, ScreensState.School b) {
                            return Double.compare(distanceKm(lat, lng, a.latitude, a.longitude),
                                    distanceKm(lat, lng, b.latitude, b.longitude));
                        }
                    });
                    return schoolList(near);
                }
            }
        });
        http.route("school/academy", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                long collegeId = call.longParam("college_id", -1);
                synchronized (store) {
                    ScreensState.School school = store.screens.schools.get(collegeId);
                    if (school == null) {
                        throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "no such college");
                    }
                    JsonArray list = new JsonArray();
                    for (Map.Entry<Long, String> e : school.academies.entrySet()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", e.getKey());
                        o.addProperty("name", e.getValue());
                        o.addProperty("college_id", school.id);
                        list.add(o);
                    }
                    JsonObject o = HttpApi.ok();
                    o.add("list", list);
                    return o;
                }
            }
        });
        http.route("profession/list", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) {
                synchronized (store) {
                    JsonArray list = new JsonArray();
                    for (Map.Entry<Long, String> e : store.screens.professions.entrySet()) {
                        int count = 0;
                        for (ScreensState.Identity id : store.screens.identities.values()) {
                            if (id.attr == 2 && id.professionId == e.getKey()) {
                                count++;
                            }
                        }
                        JsonObject o = new JsonObject();
                        o.addProperty("id", e.getKey());
                        o.addProperty("name", e.getValue());
                        o.addProperty("user_count", count);
                        list.add(o);
                    }
                    JsonObject o = HttpApi.ok();
                    o.add("list", list);
                    return o;
                }
            }
        });
        http.route("buddy/invite_list", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                return inviteList(call);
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
                    // Any payMode other than 2 gets a plain unsigned query string, unlike Alipay's
                    // SDK, which expects an order string carrying app_id and a sign.
                    if (PAY_MODE_WX.equals(order.payMode)) {
                        o.add("prepayInfo", wxPayInfo(order));
                        return o;
                    }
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

    /**
     * What WeChat Pay's app request carries (the app's FCwxPayInfo): the prepay id names the order,
     * and the fields are signed as WeChat Pay signs them (sorted key=value pairs, then the merchant
     * key, MD5 in upper case). Nobody pays it: the order stays unpaid.
     */
    private static JsonObject wxPayInfo(ScreensState.Order order) {
        // WeChat Pay issues prepay ids from its own order call; here no call is made, and the id
        // is only wx plus the order id, so order 42 gives wx42.
        String prepayId = "wx" + order.id;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        long timestamp = System.currentTimeMillis() / 1000;
        String signed = "appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_PARTNER_ID
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + WX_MERCHANT_KEY;
        JsonObject info = new JsonObject();
        info.addProperty("appid", WX_APP_ID);
        info.addProperty("partnerid", WX_PARTNER_ID);
        info.addProperty("prepayid", prepayId);
        info.addProperty("noncestr", nonce);
        info.addProperty("timestamp", timestamp);
        info.addProperty("sign", Signer.md5Hex(signed).toUpperCase());
        return info;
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
        // WeChat exchanges an authorization code at its own server for the open id; here the code
        // is only prefixed, so a code abc always gives wx_abc and the same bound user.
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

    static final double NEARBY_KM = 50;
    static final int INVITE_PAGE_SIZE = 20;

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Schools as HDSearchSchoolResp reads them; user_count counts the students who chose each. */
    private JsonObject schoolList(List<ScreensState.School> schools) {
        JsonArray list = new JsonArray();
        for (ScreensState.School school : schools) {
            int count = 0;
            for (ScreensState.Identity id : store.screens.identities.values()) {
                if (id.attr == 1 && id.collegeId == school.id) {
                    count++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", school.id);
            o.addProperty("name", school.name);
            o.addProperty("user_count", count);
            list.add(o);
        }
        JsonObject o = HttpApi.ok();
        o.add("list", list);
        return o;
    }

    private JsonObject fillIdentity(HttpApi.Call call) throws HttpApi.ApiError {
        int attr = (int) call.longParam("identity_attr", 0);
        JsonObject info;
        try {
            info = new com.google.gson.JsonParser().parse(call.required("attached_info")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "bad attached_info");
        }
        synchronized (store) {
            ScreensState.Identity id = new ScreensState.Identity();
            id.attr = attr;
            if (attr == 1) {
                id.collegeId = info.has("college_id") ? info.get("college_id").getAsLong() : 0;
                ScreensState.School school = store.screens.schools.get(id.collegeId);
                if (school == null) {
                    throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "no such college");
                }
                id.academyId = info.has("academy_id") ? info.get("academy_id").getAsLong() : 0;
                id.enrollmentYear = info.has("enrollment_year") ? info.get("enrollment_year").getAsString() : "";
                id.degree = info.has("degree") ? info.get("degree").getAsInt() : 0;
            } else if (attr == 2) {
                id.professionId = info.has("profession_id") ? info.get("profession_id").getAsLong() : 0;
                if (!store.screens.professions.containsKey(id.professionId)) {
                    throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "no such profession");
                }
            } else {
                throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "bad identity_attr");
            }
            store.screens.identities.put(call.user.uid, id);
            return AccountEndpoints.withAccount(store, HttpApi.ok(), call.user.uid, call.user);
        }
    }

    /** The identity fields FCUser reads, added to an account object. */
    static void addIdentity(Store store, JsonObject account, long uid) {
        ScreensState.Identity id = store.screens.identities.get(uid);
        if (id == null) {
            return;
        }
        account.addProperty("identity_attribute", id.attr);
        ScreensState.School school = store.screens.schools.get(id.collegeId);
        if (id.attr == 1 && school != null) {
            account.addProperty("college", school.name);
            account.addProperty("college_id", school.id);
            String academy = school.academies.get(id.academyId);
            if (academy != null) {
                account.addProperty("academy", academy);
            }
            account.addProperty("enrollment_year", id.enrollmentYear);
            account.addProperty("degree", id.degree);
        }
    }

    private JsonObject bindThird(HttpApi.Call call) throws HttpApi.ApiError {
        int type = (int) call.longParam("bind_type", 0);
        if (type < 1 || type > 3) {
            throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "bad bind_type");
        }
        boolean bind = call.longParam("type", 0) == 1;
        synchronized (store) {
            Store.User u = call.user;
            String prefix = type + ":";
            // One platform account per user and platform: the earlier one is let go.
            java.util.Iterator<Map.Entry<String, Long>> it = store.screens.thirdAccounts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> e = it.next();
                if (e.getKey().startsWith(prefix) && e.getValue() == u.uid) {
                    it.remove();
                }
            }
            if (bind) {
                String openId = call.param("bind_openid");
                // Same derivation as third_login, so binding with code abc under bind_type 1
                // stores key 1:wx_abc, which a later login with that code finds.
                if (openId == null || openId.isEmpty()) {
                    openId = "wx_" + call.required("authorization_code");
                }
                Long owner = store.screens.thirdAccounts.get(prefix + openId);
                if (owner != null && owner != u.uid) {
                    throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "account bound to another user");
                }
                store.screens.thirdAccounts.put(prefix + openId, u.uid);
            }
            if (type == 1) {
                u.wxBound = bind;
            } else if (type == 2) {
                u.qqBound = bind;
            } else {
                u.wbBound = bind;
            }
            return AccountEndpoints.withAccount(store, HttpApi.ok(), u.uid, u);
        }
    }

    /**
     * Users among the caller's uploaded contacts who are not yet buddies (recommendList), those
     * already buddies (existing_user) and contacts with no account (contact). Page 0 answers
     * everything; page n answers the n-th 20 rows of recommendList then contact, and the page to
     * ask for next.
     */
    private JsonObject inviteList(HttpApi.Call call) throws HttpApi.ApiError {
        int page = (int) call.longParam("type", 0);
        long me = call.user.uid;
        synchronized (store) {
            List<JsonObject> recommend = new ArrayList<>();
            List<JsonObject> contacts = new ArrayList<>();
            JsonArray existing = new JsonArray();
            List<ScreensState.Contact> book = store.screens.contacts.get(me);
            if (book != null) {
                for (ScreensState.Contact c : book) {
                    Store.User u = store.userByPhone(c.phone);
                    JsonObject o = new JsonObject();
                    o.addProperty("contactName", c.name);
                    o.addProperty("phone", c.phone);
                    if (u == null) {
                        o.addProperty("name", c.name);
                        java.util.Set<Long> inviters = store.screens.contactInvites.get(c.phone);
                        o.addProperty("added", inviters != null && inviters.contains(me) ? 1 : 0);
                        contacts.add(o);
                        continue;
                    }
                    if (u.uid == me || (store.relation(u.uid, me) & Store.RELATION_BLOCKED) != 0
                            || (store.relation(me, u.uid) & Store.RELATION_BLOCKED) != 0) {
                        continue;
                    }
                    o.addProperty("uid", u.uid);
                    o.addProperty("name", u.uname);
                    o.addProperty("sex", u.sex);
                    o.addProperty("head_img", u.uhead);
                    o.addProperty("birthday", u.birthday);
                    o.addProperty("kCode", u.kcode);
                    o.addProperty("innerflag", 1);
                    o.addProperty("isContactFriend", true);
                    o.addProperty("recommendType", 1);
                    if ((store.relation(me, u.uid) & Store.RELATION_BUDDY_ME) != 0) {
                        existing.add(o);
                        continue;
                    }
                    boolean asked = false;
                    for (Store.BuddyRequest r : store.buddyRequests.values()) {
                        asked |= r.from == me && r.to == u.uid;
                    }
                    o.addProperty("added", asked ? 1 : 0);
                    recommend.add(o);
                }
            }
            int from = 0;
            int to = recommend.size() + contacts.size();
            if (page > 0) {
                from = Math.min(to, (page - 1) * INVITE_PAGE_SIZE);
                to = Math.min(to, from + INVITE_PAGE_SIZE);
            }
            JsonArray recommendList = new JsonArray();
            JsonArray contactList = new JsonArray();
            for (int i = from; i < to; i++) {
                if (i < recommend.size()) {
                    recommendList.add(recommend.get(i));
                } else {
                    contactList.add(contacts.get(i - recommend.size()));
                }
            }
            JsonObject o = HttpApi.ok();
            o.add("recommendList", recommendList);
            o.add("contact", contactList);
            o.add("existing_user", existing);
            o.addProperty("total", recommend.size() + contacts.size());
            o.addProperty("is_last", to >= recommend.size() + contacts.size());
            o.addProperty("page", page > 0 ? page + 1 : 0);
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
            // The page the app asks for next.
            o.addProperty("page", page + 1);
            o.addProperty("is_last", to >= blocked.size());
            return o;
        }
    }
}
