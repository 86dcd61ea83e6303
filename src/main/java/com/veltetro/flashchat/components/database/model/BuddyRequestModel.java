/*
 * Stores one incoming buddy request in the "buddy_request" table, keyed by request id. The
 * sender's profile is flattened into its own columns, because the embedded BuddyModel is not a
 * database field. After a database load, getBuddy rebuilds that BuddyModel from the columns.
 */
package com.veltetro.flashchat.components.database.model;

import com.veltetro.flashchat.proto.object.AuvObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "buddy_request")
public class BuddyRequestModel extends BaseModel {
    @DatabaseField(columnName = "uid", id = true)
    public long id;

    @DatabaseField(columnName = "chat_box_id")
    public long chat_box_id;

    /**
     * This field is not persisted, so it is null after a database load until getBuddy is called.
     */
    public BuddyModel buddy;

    @DatabaseField(columnName = "msg")
    public String msg;

    @DatabaseField(columnName = "update_time")
    public long update_time;

    @DatabaseField(columnName = "has_snap")
    public boolean has_snap;

    /**
     * Holds the sender's uid, which becomes the BuddyModel id in getBuddy, as distinct from this
     * request's own id.
     */
    @DatabaseField
    public long fromUserUid;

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

    public BuddyRequestModel() {

    }

    /**
     * Copies the sender twice: once into the buddy object, and once into the flat columns that
     * survive a save and reload.
     */
    public BuddyRequestModel(AuvObject.BuddyRequest buddyRequest) {
        this();
        id = buddyRequest.getId();
        chat_box_id = buddyRequest.getChatboxId();
        buddy = new BuddyModel(buddyRequest.getFromUser());
        msg = buddyRequest.getMsg();
        update_time = buddyRequest.getUpdateTime();
        has_snap = buddyRequest.getHasSnap();
        fromUserUid = buddyRequest.getFromUser().getId();
        name = buddyRequest.getFromUser().getName();
        display_name = buddyRequest.getFromUser().getDisplayName();
        head_url = buddyRequest.getFromUser().getHeadUrl();
        relation = buddyRequest.getFromUser().getRelation();
        qrcode_url = buddyRequest.getFromUser().getQrcodeUrl();
        phone = buddyRequest.getFromUser().getPhone();
        status = buddyRequest.getFromUser().getStatus();
        kcode = buddyRequest.getFromUser().getKCode();
        sex = buddyRequest.getFromUser().getSex();
        birthday = buddyRequest.getFromUser().getBirthday();
        tagJSON = buddyRequest.getFromUser().getTagJSON();
    }

    /**
     * Builds the buddy once from the stored columns. The notify, invisibility and last-touch
     * values are not stored here, so the rebuilt model has defaults for them.
     */
    public BuddyModel getBuddy() {
        if(buddy == null) {
            buddy = new BuddyModel(fromUserUid, name, display_name, head_url, relation, qrcode_url, phone, status, kcode, sex, birthday, tagJSON);
        }

        return buddy;
    }
}
