package com.ralnovo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnovo.greendao.model.ChatBoxAndUser;

/**
 * Links chat box ids (CID) to user ids (UID). Each CID and UID pair can appear at most once.
 */
public class ChatBoxAndUserDao extends org.b.a.a_2 {

    public static final String TABLENAME = "CHAT_BOX_AND_USER";

    /**
     * Properties of entity ChatBoxAndUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Unlike the other tables, the key here is a nullable Long so that SQLite can assign it.
         */
        public final static org.b.a.g id = new org.b.a.g(0, Long.class, "id", true, "_id");
        public final static org.b.a.g Cid = new org.b.a.g(1, long.class, "cid", false, "CID");
        public final static org.b.a.g Uid = new org.b.a.g(2, long.class, "uid", false, "UID");
    }

    private DaoSession daoSession;


    public ChatBoxAndUserDao(org.b.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // Untyped base-class callbacks, delegating to the typed methods below.
    @Override
    public Object a(Object entity) {
        return b((ChatBoxAndUser) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return a((ChatBoxAndUser) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        a(cursor, (ChatBoxAndUser) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        a(stmt, (ChatBoxAndUser) entity);
    }

    @Override
    protected void a(org.b.a.a.c_2 stmt, Object entity) {
        a(stmt, (ChatBoxAndUser) entity);
    }

    @Override
    protected void b(Object entity) {
        a((ChatBoxAndUser) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return a(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return b(cursor, offset);
    }

    /** Creates the underlying database table. */
    public static void a(org.b.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. The unique index on (CID,
        // UID) makes a second insert of the same pair fail with a constraint error. The same
        // prefix is applied to the index, so ifNotExists covers it too.
        db.a("CREATE TABLE " + constraint + "\"CHAT_BOX_AND_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER NOT NULL ," + // 1: cid
                "\"UID\" INTEGER NOT NULL );"); // 2: uid
        // Add Indexes
        db.a("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_BOX_AND_USER_CID_UID ON \"CHAT_BOX_AND_USER\"" +
                " (\"CID\" ASC,\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void b(org.b.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_BOX_AND_USER\"";
        db.a(sql);
    }

    protected final void a(org.b.a.a.c_2 stmt, ChatBoxAndUser entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getCid());
        stmt.a(3, entity.getUid());
    }

    protected final void a(SQLiteStatement stmt, ChatBoxAndUser entity) {
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite picks the next key. A non-null id is stored as
        // given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getUid());
    }

    protected final void a(ChatBoxAndUser entity) {
        super.b(entity);
        entity.__setDaoSession(daoSession);
    }

    public Long b(ChatBoxAndUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean a() {
        return true;
    }

    /**
     * The key can be null here, so it is checked before reading, unlike the primitive keys in the
     * other DAOs.
     */
    public Long a(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public ChatBoxAndUser b(Cursor cursor, int offset) {

        ChatBoxAndUser entity = new ChatBoxAndUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cid
            cursor.getLong(offset + 2) // uid
        );
        return entity;
    }
     
    public void a(Cursor cursor, ChatBoxAndUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
     }
    
    /**
     * After a null-id insert, the generated key is written back; the first row ever inserted gets
     * 1.
     */
    protected final Long a(ChatBoxAndUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
}
