package com.veltetro.flashchat.components.database.model;

import android.text.TextUtils;

import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per buddy per chat box. The generated id is only a row key, buddyId is the user, and
 * uniqueKey keeps a pair from being stored twice.
 */
@DatabaseTable(tableName = "chatbox_buddy")
public class ChatBoxBuddyModel extends BaseModel {

    /**
     * Values match BuddyModel's display types. 1 (label) and 4 are not used here.
     */
    private static final int DISPLAY_TYPE_NORMAL = 0;
    private static final int DISPLAY_TYPE_CONTACT_PERM_GUIDE = 2;
    private static final int DISPLAY_TYPE_STAR_BUDDY_GUIDE = 3;

    @DatabaseField(columnName = "uid", generatedId = true)
    public long id;

    @DatabaseField(columnName = "buddy_id")
    public long buddyId;

    @DatabaseField(columnName = "name")
    public String name;

    @DatabaseField(columnName = "display_name")
    public String display_name;

    @DatabaseField(columnName = "head_url")
    public String head_url;

    @DatabaseField(columnName = "relation")
    public int relation;

    /**
     * Saving a row inserts the chat box if it does not exist yet, and a query loads the chat box
     * along with the row.
     */
    @DatabaseField(columnName = "chatbox_id", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public ChatBoxModel chatBox;

    @DatabaseField(columnName = "uniqueKey", unique = true)
    public String uniqueKey;

    @DatabaseField(columnName = "qrcode_url")
    public String qrcode_url;

    @DatabaseField(columnName = "phone")
    public String phone;

    @DatabaseField(columnName = "kcode")
    public String kcode;

    @DatabaseField
    public int sex;

    @DatabaseField
    public int chatboxType;

    @DatabaseField
    public String birthday;

    @DatabaseField(columnName = "status")
    public int status;

    @DatabaseField(columnName = "tag_json")
    public String tagJSON;

    @DatabaseField(columnName = "me_online_notify_buddy")
    public boolean meOnlineNotifyBuddy;

    @DatabaseField(columnName = "buddy_online_notify_me")
    public boolean buddyOnlineNotifyMe;

    @DatabaseField
    public boolean invisible_to_buddy;

    public boolean selected;

    private int displayType;

    public ChatBoxBuddyModel() {

    }

    public ChatBoxBuddyModel(AuvObject.User buddy, ChatBoxModel chatBoxModel) {
        this();
        buddyId = buddy.getId();
        name = buddy.getName();
        display_name = buddy.getDisplayName();
        head_url = buddy.getHeadUrl();
        relation = buddy.getRelation();

        chatBox = chatBoxModel;
        // chatBoxModel must not be null. For example buddy 42 in chat box 7 gives "42_7". The key
        // is built once here, so the chat box id must already be final.
        uniqueKey = buddyId + "_" + chatBox.getId();

        qrcode_url = buddy.getQrcodeUrl();
        phone = buddy.getPhone();
        kcode = buddy.getKCode();
        sex = buddy.getSex();
        // A copy of the type at construction time. It does not follow later changes to the chat
        // box.
        chatboxType = chatBoxModel.getType();
        birthday = buddy.getBirthday();
        status = buddy.getStatus();

        tagJSON = buddy.getTagJSON();
        meOnlineNotifyBuddy = buddy.getMeOnlineNotifyBuddy();
        buddyOnlineNotifyMe = buddy.getBuddyOnlineNotifyMe();
        invisible_to_buddy = buddy.getInvisibleToBuddy();
    }

    /**
     * Guide rows carry no user data, so buddyId is 0 and name is null.
     */
    public static ChatBoxBuddyModel obtainContactGuide() {
        ChatBoxBuddyModel model = new ChatBoxBuddyModel();
        model.displayType = DISPLAY_TYPE_CONTACT_PERM_GUIDE;
        return model;
    }

    public static ChatBoxBuddyModel obtainStarBuddyGuide() {
        ChatBoxBuddyModel model = new ChatBoxBuddyModel();
        model.displayType = DISPLAY_TYPE_STAR_BUDDY_GUIDE;
        return model;
    }

    public long getBuddyId() {
        return buddyId;
    }

    public ChatBoxModel getChatBox() {
        return chatBox;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return head_url;
    }

    public String getUserName() {
        if (!TextUtils.isEmpty(display_name)) {
            return display_name;
        }
        return name;
    }

    public boolean isSelf() {
        return getBuddyId() == FCApplication.getUserId();
    }

    public boolean isBuddyOfMe() {
        // Bit 2 is the same "buddy of me" flag as BuddyModel.RELATION_BUDDY_ME.
        return (relation & 2) == 2;
    }

    public boolean isFriend() {
        return isBuddyOfMe();
    }

    public boolean isDisplayContactGuide() {
        return displayType == DISPLAY_TYPE_CONTACT_PERM_GUIDE;
    }

    public boolean isDisplayStarBuddyGuide() {
        return displayType == DISPLAY_TYPE_STAR_BUDDY_GUIDE;
    }

    public boolean isNotDisplay() {
        return displayType == DISPLAY_TYPE_NORMAL;
    }
}
