/*
 * Carries one CHAT_BOX row as plain fields, set by the 17-argument constructor or the setters and
 * returned unchanged by the getters. Nothing here computes, validates or looks up related rows.
 */
package com.ralnovo.greendao.model;

import com.ralnovo.greendao.DaoSession;

/**
 * A chat box row of CHAT_BOX (ChatBoxDao).
 */
public class ChatboxEntity {

    private long id;
    private String name;
    /**
     * An int code with no meaning defined in this class.
     */
    private int type;
    private String cover_url;
    private long owner;
    /**
     * A stored count only. Adding or removing CHAT_BOX_AND_USER links does not change it, so
     * whoever edits membership must update it too.
     */
    private int member_count;
    private String qrcode_url;
    private int weight;
    /**
     * muted, is_public and is_approved are independent flags, and setting one never changes
     * another.
     */
    private boolean muted;
    private long update_time;
    /**
     * Like member_count, a stored number that nothing here recomputes.
     */
    private int unread_count;
    private String additional_info;
    private boolean is_public;
    private long event_time;
    private int event_frequency;
    private boolean is_approved;
    /**
     * Kept as raw text and never parsed by this class, so malformed JSON is stored and returned as
     * it is.
     */
    private String categoriesJSON;

    /** Set by the DAO when the entity is loaded or inserted through it. */
    private transient DaoSession daoSession;

    /** Fields in the DAO's column order, as its readEntity passes them. */
    public ChatboxEntity(long id, String name, int type, String cover_url, long owner, int member_count, String qrcode_url, int weight, boolean muted, long update_time, int unread_count, String additional_info, boolean is_public, long event_time, int event_frequency, boolean is_approved, String categoriesJSON) {
        // Arguments are positional, and several share a type, such as id, owner, update_time and
        // event_time, which are all long. A swap among them compiles and stores the values in the
        // wrong fields.
        this.id = id;
        this.name = name;
        this.type = type;
        this.cover_url = cover_url;
        this.owner = owner;
        this.member_count = member_count;
        this.qrcode_url = qrcode_url;
        this.weight = weight;
        this.muted = muted;
        this.update_time = update_time;
        this.unread_count = unread_count;
        this.additional_info = additional_info;
        this.is_public = is_public;
        this.event_time = event_time;
        this.event_frequency = event_frequency;
        this.is_approved = is_approved;
        this.categoriesJSON = categoriesJSON;
    }

    public long getId() {
        return id;
    }

    /**
     * Changes the key greenDAO uses for update and delete, so those calls then target another row.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean getMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getAdditional_info() {
        return additional_info;
    }

    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }

    public boolean getIs_public() {
        return is_public;
    }

    public void setIs_public(boolean is_public) {
        this.is_public = is_public;
    }

    public long getEvent_time() {
        return event_time;
    }

    public void setEvent_time(long event_time) {
        this.event_time = event_time;
    }

    public int getEvent_frequency() {
        return event_frequency;
    }

    public void setEvent_frequency(int event_frequency) {
        this.event_frequency = event_frequency;
    }

    public boolean getIs_approved() {
        return is_approved;
    }

    public void setIs_approved(boolean is_approved) {
        this.is_approved = is_approved;
    }

    public String getCategoriesJSON() {
        return categoriesJSON;
    }

    public void setCategoriesJSON(String categoriesJSON) {
        this.categoriesJSON = categoriesJSON;
    }

    /**
     * Stores the session greenDAO passes in; nothing else happens.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
