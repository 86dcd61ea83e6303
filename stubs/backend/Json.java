package backend;

import com.google.gson.JsonObject;

/**
 * The store's records in the JSON shapes the app's HTTP models (FCUser ...) read.
 */
public class Json {

    /** An FCUser as viewer sees it; phone, nut and diamond only for the user's own account. */
    public static JsonObject user(Store store, long viewer, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("uname", u.uname);
        o.addProperty("uhead", u.uhead);
        o.addProperty("qrcode", u.qrcode);
        o.addProperty("birthday", u.birthday);
        o.addProperty("sex", u.sex);
        o.addProperty("status", u.status);
        o.addProperty("kcode", u.kcode);
        o.addProperty("tag_json", u.tagJson);
        if (store != null) {
            o.addProperty("relation", store.relation(viewer, u.uid));
            Store.Buddy mine = store.buddy(viewer, u.uid);
            if (mine != null) {
                o.addProperty("display_name", mine.remark);
            }
        }
        if (viewer == u.uid) {
            o.addProperty("phone", u.phone);
            o.addProperty("nut", u.nut);
            o.addProperty("diamond", u.diamond);
        }
        return o;
    }
}
