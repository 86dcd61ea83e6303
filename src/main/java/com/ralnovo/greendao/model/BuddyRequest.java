package com.ralnovo.greendao.model;

import com.ralnovo.greendao.DaoSession;
import org.greenrobot.greendao.DaoException;

/**
 * A buddy request row of BUDDY_REQUEST (BuddyRequestDao). from_user_id points at the sender's USER
 * row, which getFrom_user() loads.
 */
public class BuddyRequest {

    private long id;
    private long from_user_id;
    private String msg;
    private boolean has_snap;
    private long chatbox_id;
    private long update_time;
    private int unread;

    private transient BuddyUser from_user;
    /** The from_user_id that from_user was loaded for; null until the first load. */
    private transient Long from_user__resolvedKey;

    /** Set by the DAO when the entity is loaded or inserted through it. */
    private transient DaoSession daoSession;

    /** Fields in the DAO's column order, as its readEntity passes them. */
    public BuddyRequest(long id, long from_user_id, String msg, boolean has_snap, long chatbox_id, long update_time, int unread) {
        this.id = id;
        this.from_user_id = from_user_id;
        this.msg = msg;
        this.has_snap = has_snap;
        this.chatbox_id = chatbox_id;
        this.update_time = update_time;
        this.unread = unread;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(long from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean getHas_snap() {
        return has_snap;
    }

    public void setHas_snap(boolean has_snap) {
        this.has_snap = has_snap;
    }

    public long getChatbox_id() {
        return chatbox_id;
    }

    public void setChatbox_id(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * The sender, loaded from USER through the session on first use and again after from_user_id
     * changes. Null when USER has no such row.
     */
    public BuddyUser getFrom_user() {
        long key = this.from_user_id;
        if (from_user__resolvedKey == null || from_user__resolvedKey != key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BuddyUser user = daoSession.getBuddyUserDao().load(key);
            synchronized (this) {
                from_user = user;
                from_user__resolvedKey = key;
            }
        }
        return from_user;
    }
}
