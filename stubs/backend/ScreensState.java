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

    public static class School {
        public long id;
        public String name;
        public double latitude, longitude;
        /** Academy id to name. */
        public final Map<Long, String> academies = new LinkedHashMap<>();

        School(long id, String name, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** What account/fill_identity_attribute set: 1 student (college ...), 2 profession. */
    public static class Identity {
        public int attr;
        public long collegeId;
        public long academyId;
        public String enrollmentYear = "";
        public int degree;
        public long professionId;
    }

    public static class Contact {
        public String name;
        public String phone;

        public Contact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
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
    public final Map<Long, School> schools = new LinkedHashMap<>();
    /** Profession id to name. */
    public final Map<Long, String> professions = new LinkedHashMap<>();
    public final Map<Long, Identity> identities = new HashMap<>();
    /** uid to the address book it uploaded (the latest upload replaces the earlier one). */
    public final Map<Long, List<Contact>> contacts = new HashMap<>();
    /** Phones invited by contact invite and not yet users, to the inviters' uids. */
    public final Map<String, java.util.Set<Long>> contactInvites = new HashMap<>();

    public ScreensState() {
        goods.put(1L, new Goods(1, "60钻石", 6, 60));
        goods.put(2L, new Goods(2, "300钻石", 30, 300));
        goods.put(3L, new Goods(3, "980钻石", 98, 980));
        tagGroups.add(new TagGroup(1, "兴趣", "#FF6A8D", "音乐", "电影", "游戏", "旅行", "美食", "运动"));
        School pku = new School(1, "北京大学", 39.9929, 116.3065);
        pku.academies.put(101L, "信息科学技术学院");
        pku.academies.put(102L, "经济学院");
        School thu = new School(2, "清华大学", 40.0000, 116.3264);
        thu.academies.put(201L, "计算机科学与技术系");
        thu.academies.put(202L, "建筑学院");
        School fdu = new School(3, "复旦大学", 31.2984, 121.5035);
        fdu.academies.put(301L, "新闻学院");
        for (School school : new School[] {pku, thu, fdu}) {
            schools.put(school.id, school);
        }
        professions.put(1L, "互联网");
        professions.put(2L, "金融");
        professions.put(3L, "教育");
        professions.put(4L, "医疗");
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
