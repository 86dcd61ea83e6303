/*
 * Holds one SNAP row as plain fields, filled by the 24-argument constructor or the setters. It has
 * no session field, so nothing here resolves ownerId, chatbox_id, party_id or prev_snap_id to a
 * row, and they stay plain numbers. The owner's head and name are stored on the snap itself and
 * change only when they are set here.
 */
package com.ralnovo.greendao.model;

/**
 * A snap row of SNAP (SnapDao).
 */
public class SnapEntity {

    /**
     * id and snap_temp_id are separate longs, and setting one never updates the other.
     */
    private long id;
    private long ownerId;
    private String play_url;
    private String cover_url;
    private long cover_id;
    /**
     * An int, not a flag, and never recomputed here.
     */
    private int unread;
    private long chatbox_id;
    private long create_time;
    /**
     * Held as a number only; no lookup of that snap happens in this class.
     */
    private long prev_snap_id;
    private boolean isRecording;
    /**
     * Stored on the snap and not read from USER, so they change only through these setters or a
     * newly written row.
     */
    private String owner_head;
    private String owner_name;
    /**
     * An int code with no meaning defined here; the text, image and party fields are all stored
     * whatever its value.
     */
    private int type;
    private String text_content;
    private String img_original_url;
    private long img_id;
    /**
     * Nothing checks that width and height are positive, so code that divides by either must guard
     * against 0.
     */
    private int img_width;
    private int img_height;
    private long party_id;
    private String party_users_head;
    private String party_subject;
    private String party_key;
    /**
     * An int status code; this class defines no transitions between its values.
     */
    private int snap_send_status;
    private long snap_temp_id;

    /** Fields in the DAO's column order, as its readEntity passes them. */
    public SnapEntity(long id, long ownerId, String play_url, String cover_url, long cover_id, int unread, long chatbox_id, long create_time, long prev_snap_id, boolean isRecording, String owner_head, String owner_name, int type, String text_content, String img_original_url, long img_id, int img_width, int img_height, long party_id, String party_users_head, String party_subject, String party_key, int snap_send_status, long snap_temp_id) {
        // Arguments are positional, and some runs share a type, such as chatbox_id, create_time
        // and prev_snap_id (three longs in a row) or img_width and img_height. A swap compiles and
        // stores the values in the wrong fields.
        this.id = id;
        this.ownerId = ownerId;
        this.play_url = play_url;
        this.cover_url = cover_url;
        this.cover_id = cover_id;
        this.unread = unread;
        this.chatbox_id = chatbox_id;
        this.create_time = create_time;
        this.prev_snap_id = prev_snap_id;
        this.isRecording = isRecording;
        this.owner_head = owner_head;
        this.owner_name = owner_name;
        this.type = type;
        this.text_content = text_content;
        this.img_original_url = img_original_url;
        this.img_id = img_id;
        this.img_width = img_width;
        this.img_height = img_height;
        this.party_id = party_id;
        this.party_users_head = party_users_head;
        this.party_subject = party_subject;
        this.party_key = party_key;
        this.snap_send_status = snap_send_status;
        this.snap_temp_id = snap_temp_id;
    }

    public long getId() {
        return id;
    }

    /**
     * This is the key greenDAO uses for update and delete, so changing it retargets those calls.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public long getCover_id() {
        return cover_id;
    }

    public void setCover_id(long cover_id) {
        this.cover_id = cover_id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getChatbox_id() {
        return chatbox_id;
    }

    public void setChatbox_id(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getPrev_snap_id() {
        return prev_snap_id;
    }

    public void setPrev_snap_id(long prev_snap_id) {
        this.prev_snap_id = prev_snap_id;
    }

    public boolean getIsRecording() {
        return isRecording;
    }

    /**
     * Only the flag changes; no other field follows it.
     */
    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public String getOwner_head() {
        return owner_head;
    }

    public void setOwner_head(String owner_head) {
        this.owner_head = owner_head;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public String getImg_original_url() {
        return img_original_url;
    }

    public void setImg_original_url(String img_original_url) {
        this.img_original_url = img_original_url;
    }

    public long getImg_id() {
        return img_id;
    }

    public void setImg_id(long img_id) {
        this.img_id = img_id;
    }

    public int getImg_width() {
        return img_width;
    }

    public void setImg_width(int img_width) {
        this.img_width = img_width;
    }

    public int getImg_height() {
        return img_height;
    }

    public void setImg_height(int img_height) {
        this.img_height = img_height;
    }

    public long getParty_id() {
        return party_id;
    }

    public void setParty_id(long party_id) {
        this.party_id = party_id;
    }

    public String getParty_users_head() {
        return party_users_head;
    }

    public void setParty_users_head(String party_users_head) {
        this.party_users_head = party_users_head;
    }

    public String getParty_subject() {
        return party_subject;
    }

    public void setParty_subject(String party_subject) {
        this.party_subject = party_subject;
    }

    public String getParty_key() {
        return party_key;
    }

    public void setParty_key(String party_key) {
        this.party_key = party_key;
    }

    public int getSnap_send_status() {
        return snap_send_status;
    }

    public void setSnap_send_status(int snap_send_status) {
        this.snap_send_status = snap_send_status;
    }

    public long getSnap_temp_id() {
        return snap_temp_id;
    }

    /**
     * Changing the temporary id leaves id, the row key, untouched.
     */
    public void setSnap_temp_id(long snap_temp_id) {
        this.snap_temp_id = snap_temp_id;
    }
}
