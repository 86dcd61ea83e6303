package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * HTTP resource/list: the sticker catalogue kept in Store.stickers. type "paster" without a groupId
 * lists the groups (groupflag 1); with a groupId it lists that group's stickers. Other types have no
 * resources here and get an empty list. Entries go out in the order they were added.
 */
public class ResourceListEndpoints {

    /** One catalogue entry: a group (group set) or a sticker in group groupId. */
    public static class Sticker {
        public int id;
        public boolean group;
        public int groupId;
        public String name = "";
        public String resourceUrl = "";
        public String coverUrl = "";
        public String coverUrlUnselected = "";
        public boolean autoDownload;
        public boolean isNew;
    }

    private final Store store;

    public ResourceListEndpoints(Store store) {
        this.store = store;
    }

    public void register(HttpApi http) {
        http.route("resource/list", false, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                String type = call.required("type");
                long groupId = call.longParam("groupId", -1);
                JsonArray list = new JsonArray();
                if ("paster".equals(type)) {
                    synchronized (store) {
                        for (Sticker s : store.stickers.values()) {
                            boolean wanted = groupId < 0 ? s.group : (!s.group && s.groupId == groupId);
                            if (wanted) {
                                list.add(toJson(s));
                            }
                        }
                    }
                }
                JsonObject o = HttpApi.ok();
                o.add("resources", list);
                return o;
            }
        });
    }

    /** Adds an entry to the catalogue, under a new id when it has none. */
    public static Sticker add(Store store, Sticker sticker) {
        synchronized (store) {
            if (sticker.id == 0) {
                sticker.id = (int) store.newId();
            }
            store.stickers.put(sticker.id, sticker);
        }
        return sticker;
    }

    /** The fields HDResource reads. */
    private static JsonObject toJson(Sticker s) {
        JsonObject o = new JsonObject();
        o.addProperty("resource_id", s.id);
        o.addProperty("autoDownload", s.autoDownload ? 1 : 0);
        o.addProperty("isnew", s.isNew ? 1 : 0);
        o.addProperty("groupflag", s.group ? 1 : 0);
        o.addProperty("name", s.name);
        o.addProperty("resource_url", s.resourceUrl);
        o.addProperty("cover_url", s.coverUrl);
        o.addProperty("cover_url_unselected", s.coverUrlUnselected);
        if (!s.group) {
            o.addProperty("groupId", s.groupId);
        }
        return o;
    }
}
