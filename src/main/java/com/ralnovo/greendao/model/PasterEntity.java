/*
 * Holds one PASTER row as plain fields, filled by the 11-argument constructor or the setters.
 * Unlike BuddyUser or ChatboxEntity it has no session field, so it can be built and passed around
 * without a DAO, and it resolves no related rows.
 */
package com.ralnovo.greendao.model;

/**
 * A sticker row of PASTER (PasterDao).
 */
public class PasterEntity {

    private long id;
    /**
     * auto_download, is_new and group_flag are ints, not booleans, so whatever number the column
     * holds comes back unchanged.
     */
    private int auto_download;
    private int is_new;
    private int group_flag;
    private String name;
    private String resource_url;
    private String cover_url;
    /**
     * group_id is an int while id is a long, and nothing in this class links the two.
     */
    private int group_id;
    private int restype;
    /**
     * Because the field is named isRecent, its accessors are getIsRecent and setIsRecent.
     */
    private boolean isRecent;
    private String cover_url_unselected;

    /** Fields in the DAO's column order, as its readEntity passes them. */
    public PasterEntity(long id, int auto_download, int is_new, int group_flag, String name, String resource_url, String cover_url, int group_id, int restype, boolean isRecent, String cover_url_unselected) {
        // Arguments are positional, and name, resource_url and cover_url are consecutive strings,
        // so a swap among them compiles and stores each value in the wrong field.
        this.id = id;
        this.auto_download = auto_download;
        this.is_new = is_new;
        this.group_flag = group_flag;
        this.name = name;
        this.resource_url = resource_url;
        this.cover_url = cover_url;
        this.group_id = group_id;
        this.restype = restype;
        this.isRecent = isRecent;
        this.cover_url_unselected = cover_url_unselected;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAuto_download() {
        return auto_download;
    }

    public void setAuto_download(int auto_download) {
        this.auto_download = auto_download;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getGroup_flag() {
        return group_flag;
    }

    public void setGroup_flag(int group_flag) {
        this.group_flag = group_flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public boolean getIsRecent() {
        return isRecent;
    }

    public void setIsRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    public String getCover_url_unselected() {
        return cover_url_unselected;
    }

    public void setCover_url_unselected(String cover_url_unselected) {
        this.cover_url_unselected = cover_url_unselected;
    }
}
