/*
 * Holds one user's profile and relation bits as a row of the ORMLite "buddy" table, keyed by uid.
 * A row can be filled from a protobuf user, the logged-in user, a chat-box member row or an invite
 * item. The same type also serves as placeholder list rows (labels, guides, an "add" tile), told
 * apart by displayType. displayType is not persisted, so every loaded or plainly built model is a
 * normal row. Age, kcode number, tags and pinyin initials are computed on first request and cached
 * in fields, so they are not recomputed if the source fields change later.
 */
package com.veltetro.flashchat.components.database.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.commontools.PinyinInitials;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.buddy.BuddyEntry;
import com.veltetro.flashchat.app.profile.util.TagInfoJson;
import com.veltetro.flashchat.components.rpc.http.model.HDUserInviteItem;
import com.veltetro.flashchat.components.rpc.http.model.TagInfo;
import com.veltetro.flashchat.proto.buddy.AuvBuddy;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "buddy")
public class BuddyModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * displayType is an int left at 0 unless a factory sets it, so 0 (normal) is the default for
     * every constructor.
     */
    private static final int DISPLAY_TYPE_NORMAL = 0;
    private static final int DISPLAY_TYPE_LABEL = 1;
    private static final int DISPLAY_TYPE_CONTACT_PERM_GUIDE = 2;
    private static final int DISPLAY_TYPE_STAR_BUDDY_GUIDE = 3;
    private static final int DISPLAY_TYPE_ADD_WX_BUDDY = 4;
    private static final int DISPLAY_TYPE_ADD = 5;

    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_UNKNOWN = 3;

    private static final int RELATION_SELF = 0x01;
    private static final int RELATION_BUDDY_ME = 0x02;
    private static final int RELATION_BUDDY_OP = 0x04;
    private static final int RELATION_BLOCKED = 0x08;
    private static final int RELATION_STAR = 0x10;

    /**
     * The uid is the primary key, so saving a second model with the same id updates that user's
     * row instead of adding one.
     */
    @DatabaseField(columnName = "uid", id = true)
    public long id;

    @DatabaseField(columnName = "name")
    public String name;

    @DatabaseField(columnName = "display_name")
    public String display_name;

    @DatabaseField(columnName = "head_url")
    public String head_url;

    @DatabaseField(columnName = "relation")
    public int relation;

    @DatabaseField(columnName = "qrcode_url")
    public String qrcode_url;

    @DatabaseField(columnName = "phone")
    public String phone;

    @DatabaseField(columnName = "status")
    private int status;

    @DatabaseField(columnName = "kcode")
    public String kcode;

    @DatabaseField
    public int sex;

    @DatabaseField
    public String birthday;

    @DatabaseField(columnName = "tag_json")
    public String tagJSON;

    @DatabaseField(columnName = "me_online_notify_buddy")
    public boolean meOnlineNotifyBuddy;

    @DatabaseField(columnName = "buddy_online_notify_me")
    public boolean buddyOnlineNotifyMe;

    @DatabaseField
    public boolean invisible_to_buddy;

    /**
     * The invite item is not a database field, so it is lost when the row is reloaded. Only the
     * invite constructor sets it, and getRecommdType reads it.
     */
    public HDUserInviteItem inviteItem;

    @DatabaseField(columnName = "last_touch_desc")
    public String lastTouchDesc;

    @DatabaseField(columnName = "last_touch_time")
    public long lastTouchTime;

    /**
     * The fields from here down are not persisted and hold UI or cached state only.
     */
    public String displayLable = "";

    public String firstLetter;

    public boolean isSelected = false;
    /**
     * A value of -1 means the kcode has not been parsed yet. getKcodeId fills it on first call.
     */
    public int kCodeId = -1;
    /**
     * An empty string means the initials are not computed yet. getUserNameFirstCharaters fills it.
     */
    private String firstNameCharacters = "";
    private int displayType;

    public String additionalInfor;
    public String age;

    public BuddyModel() {

    }

    /**
     * Rebuilds a model from stored columns. The notify flags, invisibility and last-touch fields
     * stay at false or 0.
     */
    public BuddyModel(long id, String name, String display_name, String head_url,  int relation, String qrcode_url, String phone, int status, String kcode, int sex, String birthday, String tagJSON) {
        this();
        this.id = id;
        this.name = name;
        this.display_name = display_name;
        this.head_url = head_url;
        this.relation = relation;
        this.qrcode_url = qrcode_url;
        this.phone = phone;
        this.status = status;
        this.kcode = kcode;
        this.sex = sex;
        this.birthday = birthday;
        this.tagJSON = tagJSON;
    }

    /**
     * This is the only constructor that also copies the last-touch and online-notify fields from
     * the source.
     */
    public BuddyModel(AuvObject.User user) {
        this();
        id = user.getId();
        name = user.getName();
        display_name = user.getDisplayName();
        head_url = user.getHeadUrl();
        relation = user.getRelation();
        qrcode_url = user.getQrcodeUrl();
        phone = user.getPhone();
        status = user.getStatus();
        kcode = user.getKCode();

        sex = user.getSex();
        birthday = user.getBirthday();
        tagJSON = user.getTagJSON();

        lastTouchDesc = user.getLastTouchDesc();
        lastTouchTime = user.getLastTouchTime();

        buddyOnlineNotifyMe = user.getBuddyOnlineNotifyMe();
        meOnlineNotifyBuddy = user.getMeOnlineNotifyBuddy();
        invisible_to_buddy = user.getInvisibleToBuddy();
    }

    /**
     * The notify, invisibility and last-touch fields are not copied from the logged-in user, so
     * they keep their defaults.
     */
    public BuddyModel(FCUser loginUser) {
        this();
        id = loginUser.getUid();
        name = loginUser.getUname();
        display_name = loginUser.getDisplay_name();
        head_url = loginUser.getUhead();
        relation = loginUser.getRelation();
        qrcode_url = loginUser.getQrcode();
        phone = loginUser.getPhone();
        status = loginUser.getStatus();
        kcode = loginUser.kcode;

        sex = loginUser.getSex();
        birthday = loginUser.getBirthday();
        tagJSON = loginUser.getTag_json();
    }

    /**
     * Takes the member's buddyId, not the chat-box row's generated id, so the result keys on the
     * real user uid.
     */
    public BuddyModel(ChatBoxBuddyModel buddy) {
        this();
        id = buddy.buddyId;
        name = buddy.name;
        display_name = buddy.display_name;
        head_url = buddy.head_url;
        relation = buddy.relation;
        qrcode_url = buddy.qrcode_url;
        phone = buddy.phone;
        status = buddy.status;
        kcode = buddy.kcode;

        sex = buddy.sex;
        birthday = buddy.birthday;
        tagJSON = buddy.tagJSON;

        meOnlineNotifyBuddy = buddy.meOnlineNotifyBuddy;
        buddyOnlineNotifyMe = buddy.buddyOnlineNotifyMe;
        invisible_to_buddy = buddy.invisible_to_buddy;
    }

    /**
     * Only item.added == 1 maps to the RELATION_BUDDY_ME bit; any other value gives relation 0.
     * display_name is set to "", so getUserName falls back to name.
     */
    public BuddyModel(HDUserInviteItem item) {
        this();

        name = item.name;
        id = item.uid;
        head_url = item.head_img;
        qrcode_url = "";
        birthday =item.birthday;
        sex = item.sex;
        display_name = "";
        if (item.added == 1) {
            relation = RELATION_BUDDY_ME;
        } else {
            relation = 0;
        }
        phone = item.phone;
        kcode = item.kCode;

        inviteItem = item;
    }

    /**
     * Builds a header row that has only displayType and text set. Its relation is 0, so every
     * relation test returns false.
     */
    public static BuddyModel obtainDisplayLable(String lable) {
        BuddyModel model = new BuddyModel();
        model.displayType = DISPLAY_TYPE_LABEL;
        model.displayLable = lable;
        return model;
    }

    /**
     * Same as obtainDisplayLable, but the star bit is set, so isMyStar() returns true for this
     * header.
     */
    public static BuddyModel obtainStarDisplayLable(String lable) {
        BuddyModel model = new BuddyModel();
        model.displayType = DISPLAY_TYPE_LABEL;
        model.displayLable = lable;
        model.relation = RELATION_STAR;

        return model;
    }

    /**
     * The guide factories read their text from app string resources, so the application instance
     * must exist when they are called.
     */
    public static BuddyModel obtainContactGuide() {
        BuddyModel model = new BuddyModel();
        model.displayType = DISPLAY_TYPE_CONTACT_PERM_GUIDE;
        model.name = FCApplication.getInstance().getString(R.string.contact_guide_title);
        model.lastTouchDesc = FCApplication.getInstance().getString(R.string.contact_guide_desc);
        return model;
    }

    public static BuddyModel obtainWXGuide() {
        BuddyModel model = new BuddyModel();
        model.displayType = DISPLAY_TYPE_ADD_WX_BUDDY;
        model.name = FCApplication.getInstance().getString(R.string.guide_wx_buddy);
        model.lastTouchDesc = FCApplication.getInstance().getString(R.string.guide_wx_buddy_desc);
        return model;
    }

    /**
     * The "add" tile after a party's members (game waiting room).
     */
    public static BuddyModel obtainDisplayAdd() {
        BuddyModel model = new BuddyModel();
        model.displayType = DISPLAY_TYPE_ADD;
        return model;
    }

    public static BuddyModel obtainStarBuddyGuide() {
        BuddyModel model = new BuddyModel();
        model.displayType = DISPLAY_TYPE_STAR_BUDDY_GUIDE;
        model.name = FCApplication.getInstance().getString(R.string.add_star_buddy);
        model.relation = RELATION_STAR;
        return model;
    }

    /**
     * Masks out the star bit. For example, 0x12 & 0x10 = 0x10 gives true, while 0x02 gives false.
     */
    public static boolean isStarFlag(int value) {
        return (value & RELATION_STAR) == RELATION_STAR;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Prefers a non-empty display_name and otherwise returns name, which may itself be null.
     */
    public String getUserName() {
        if (!TextUtils.isEmpty(display_name)) {
            return display_name;
        }
        return name;
    }

    public boolean isSelf() {
        return id == FCApplication.getCurrentUserId();
    }

    public boolean isMyStar() {
        return isStarFlag(relation);
    }

    public boolean isBuddyOfMe() {
        return (relation & RELATION_BUDDY_ME) == RELATION_BUDDY_ME;
    }

    public boolean isBuddyOp() {
        return (relation & RELATION_BUDDY_OP) == RELATION_BUDDY_OP;
    }

    public boolean isBuddyBlocked() {
        return (relation & RELATION_BLOCKED) == RELATION_BLOCKED;
    }

    public boolean isDisplayLable() {
        return displayType == DISPLAY_TYPE_LABEL;
    }

    public boolean isDisplayContactGuide() {
        return displayType == DISPLAY_TYPE_CONTACT_PERM_GUIDE;
    }

    public boolean isDisplayWXGuide() {
        return displayType == DISPLAY_TYPE_ADD_WX_BUDDY;
    }

    public boolean isNotDisplay() {
        return displayType == DISPLAY_TYPE_NORMAL;
    }

    public boolean isDisplayAdd() {
        return displayType == DISPLAY_TYPE_ADD;
    }

    public boolean isDisplayStarBuddyGuide() {
        return displayType == DISPLAY_TYPE_STAR_BUDDY_GUIDE;
    }

    /**
     * The age string is computed once from birthday and then reused. A later change to birthday is
     * not reflected while age is non-empty.
     */
    public String getAge() {
        if (TextUtils.isEmpty(age)) {
            age = "" + CommonUtils.calculateAge(birthday);
        }
        Logger.debug("age=" + age);
        return age;
    }

    /**
     * Sets or clears only the star bit and keeps the rest. For example, 0x12 with false becomes
     * 0x02, and 0x02 with true becomes 0x12.
     */
    public void starManualy(boolean stared) {
        if(stared) {
            relation |= RELATION_STAR;
        } else {
            relation &= ~RELATION_STAR;
        }
    }

    /**
     * A parse result of -1 is indistinguishable from "not parsed", so in that case it is parsed
     * again on every call.
     */
    public int getKcodeId() {
        if (kCodeId == -1) {
            kCodeId = CommonUtils.parseNumberAfterPrefix(kcode);
        }
        return kCodeId;
    }

    /**
     * Holds the cached tag list. It stays null until the first getTagItemInfos call.
     */
    private List<BuddyEntry> tagItemInfos;

    // Collects at most three tags, each colored by its tag group.
    public List<BuddyEntry> getTagItemInfos() {
        // The list is built only once; later calls return the same list even if tagJSON has
        // changed.
        if (tagItemInfos == null) {
            tagItemInfos = new ArrayList<>();
            List<TagInfo> tagInfos = TagInfoJson.parseTagList(tagJSON);
            if (tagInfos != null) {
                for (TagInfo tagInfo : tagInfos) {

                    for (String tag : tagInfo.getTags()) {
                        BuddyEntry item = new BuddyEntry();
                        // The color is parsed from the group's color string and stored in the
                        // entry's type field. The same color is used for every tag in that group.
                        item.type = Color.parseColor(tagInfo.getColor());
                        item.text = tag;
                        tagItemInfos.add(item);
                        // Stops at the third entry. For example, two groups of two tags each yield
                        // both tags of the first group and the first tag of the second.
                        if (tagItemInfos.size() == 3) {
                            return tagItemInfos;
                        }
                    }
                }
            }
        }
        return tagItemInfos;
    }

    @Override
    public String toString() {
        return "uname=" + getUserName() + ",uid:" + id + ",relation:" + relation;
    }

    /**
     * ORs in the given bits. This can only add flags, never clear them.
     */
    public void addRelation(int relation) {
        this.relation |= relation;
    }

    /**
     * The initials come from name, not display_name, and are cached after the first non-empty
     * result.
     */
    public String getUserNameFirstCharaters() {
        if (TextUtils.isEmpty(firstNameCharacters)) {
            firstNameCharacters = PinyinInitials.getInstance().toPinyinInitials(name);
        }
        return firstNameCharacters;
    }

    /**
     * Placeholder rows never match. The name is lowercased before matching, so the key must
     * already be lowercase. kcode and phone are dereferenced, so both must be non-null for normal
     * rows.
     */
    public boolean matchSearchKey(String key) {
        if (!isNotDisplay()) {
            return false;
        }
        // Name, kcode and space-stripped phone match anywhere in the text, but the initials must
        // start with the key. For example, "zs" matches initials "zsf" but not "azs".
        if (getUserName().toLowerCase().contains(key) || kcode.contains(key) || phone.replace(" ", "").contains(key) || getUserNameFirstCharaters().toLowerCase().startsWith(key)) {
            return true;
        }

        return false;
    }

    /**
     * Returns 0 when the model was not built from an invite item.
     */
    public int getRecommdType() {
        int recommdType = 0;
        if(inviteItem != null) {
            recommdType = inviteItem.recommendType;
        }
        return recommdType;
    }

    /**
     * Ignores a null reply, a non-zero code, a missing user, or a user whose id differs from this
     * row. Otherwise every profile field is overwritten. The cached age, tags and initials are not
     * reset.
     */
    public void mergeCloudBuddyInfor(AuvBuddy.GetBuddyInfoRsp rsp) {
        if (rsp == null
                || rsp.getCode() != 0) {
            return;
        }
        AuvObject.User user = rsp.getBuddyInfo();
        if (null == user
                || user.getId() != id) {
            return;
        }
        id = user.getId();
        name = user.getName();
        display_name = user.getDisplayName();
        head_url = user.getHeadUrl();
        relation = user.getRelation();
        qrcode_url = user.getQrcodeUrl();
        phone = user.getPhone();
        status = user.getStatus();
        kcode = user.getKCode();

        sex = user.getSex();
        birthday = user.getBirthday();
        // An empty tag string in the reply keeps the local tags instead of erasing them.
        if (!TextUtils.isEmpty(user.getTagJSON())) {
            tagJSON = user.getTagJSON();
        }

        lastTouchDesc = user.getLastTouchDesc();
        lastTouchTime = user.getLastTouchTime();

        buddyOnlineNotifyMe = user.getBuddyOnlineNotifyMe();
        meOnlineNotifyBuddy = user.getMeOnlineNotifyBuddy();
        invisible_to_buddy = user.getInvisibleToBuddy();

        // This is the only place additionalInfor is filled.
        additionalInfor = rsp.getAdditionalInfo();
    }
}
