package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Store's part for the account, profile and settings screens (ScreensEndpoints): device tokens,
 * third-party accounts bound to users, phone-rebind tokens, feedback, the tag and diamond
 * catalogues, and diamond orders. Guarded by the Store's lock.
 */
public class ScreensState {

    public static class Goods {
        public long id;
        public String name;
        public double price;
        public long diamonds;

        Goods(long id, String name, double price, long diamonds) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.diamonds = diamonds;
        }
    }

    public static class Order {
        public long id;
        public long uid;
        public long goodsId;
        public String payMode = "";
        /** Only a test sets this; the pay stand-ins never pay. */
        public boolean paid;
    }

    public static class TagGroup {
        public long id;
        public String name;
        public String color;
        public final List<String> tags = new ArrayList<>();

        TagGroup(long id, String name, String color, String... tags) {
            this.id = id;
            this.name = name;
            this.color = color;
            for (String t : tags) {
                this.tags.add(t);
            }
        }
    }

    /** uid to the push registration id of its device. */
    public final Map<Long, String> deviceTokens = new HashMap<>();
    /** "bind_type:openid" to uid. */
    public final Map<String, Long> thirdAccounts = new HashMap<>();
    /** One-time token from a validated old phone, to its uid. */
    public final Map<String, Long> rebindTokens = new HashMap<>();
    /** Each entry: uid, text. */
    public final List<Object[]> feedback = new ArrayList<>();
    public final Map<Long, Goods> goods = new LinkedHashMap<>();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final List<TagGroup> tagGroups = new ArrayList<>();

    public ScreensState() {
        goods.put(1L, new Goods(1, "60钻石", 6, 60));
        goods.put(2L, new Goods(2, "300钻石", 30, 300));
        goods.put(3L, new Goods(3, "980钻石", 98, 980));
        tagGroups.add(new TagGroup(1, "兴趣", "#FF6A8D", "音乐", "电影", "游戏", "旅行", "美食", "运动"));
        tagGroups.add(new TagGroup(2, "性格", "#4A90E2", "开朗", "安静", "幽默", "文艺", "宅", "吃货"));
    }

    /** The tag catalogue as TagInfoJson.parseTagList reads it. */
    public String tagJson() {
        JsonArray list = new JsonArray();
        for (TagGroup g : tagGroups) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("name", g.name);
            o.addProperty("color", g.color);
            JsonArray tags = new JsonArray();
            for (String t : g.tags) {
                tags.add(t);
            }
            o.add("tags", tags);
            list.add(o);
        }
        return list.toString();
    }
}
