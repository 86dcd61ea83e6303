package com.ralnovo.greendao.model;

import com.ralnovo.greendao.DaoSession;

/**
 * One link of CHAT_BOX_AND_USER (ChatBoxAndUserDao): chat box cid has member uid. A null id lets
 * SQLite assign the key.
 */
public class ChatBoxAndUser {

    private Long id;
    private long cid;
    private long uid;

    /** Set by the DAO when the entity is loaded or inserted through it. */
    private transient DaoSession daoSession;

    /** Fields in the DAO's column order, as its readEntity passes them. */
    public ChatBoxAndUser(Long id, long cid, long uid) {
        this.id = id;
        this.cid = cid;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
