package com.ralnovo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnovo.greendao.model.BuddyRequest;

import org.b.a.a.c_2;

/**
 * Maps BuddyRequest to BUDDY_REQUEST. The Properties ordinals, the CREATE TABLE column order, the
 * bind indices and the cursor offsets all follow one order. A bind index is the ordinal plus one
 * because SQLite parameters start at 1, so MSG (ordinal 2) binds at 3 and is read at offset + 2.
 */
public class BuddyRequestDao extends org.b.a.a_2 {

    public static final String TABLENAME = "BUDDY_REQUEST";

    /**
     * Properties of entity BuddyRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * id is a primitive long, so the key is never null. The caller's value is always bound and
         * becomes _id.
         */
        public final static org.b.a.g id = new org.b.a.g(0, long.class, "id", true, "_id");
        public final static org.b.a.g from_user_id = new org.b.a.g(1, long.class, "from_user_id", false, "FROM_USER_ID");
        public final static org.b.a.g Msg = new org.b.a.g(2, String.class, "msg", false, "MSG");
        public final static org.b.a.g Has_snap = new org.b.a.g(3, boolean.class, "has_snap", false, "HAS_SNAP");
        public final static org.b.a.g Chatbox_id = new org.b.a.g(4, long.class, "chatbox_id", false, "CHATBOX_ID");
        public final static org.b.a.g Update_time = new org.b.a.g(5, long.class, "update_time", false, "UPDATE_TIME");
        public final static org.b.a.g Unread = new org.b.a.g(6, int.class, "unread", false, "UNREAD");
    }

    private DaoSession daoSession;


    public BuddyRequestDao(org.b.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // Untyped base-class callbacks, delegating to the typed methods below.
    @Override
    public Object a(Object entity) {
        return b((BuddyRequest) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return a((BuddyRequest) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        a(cursor, (BuddyRequest) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        a(stmt, (BuddyRequest) entity);
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        a(stmt, (BuddyRequest) entity);
    }

    @Override
    protected void b(Object entity) {
        a((BuddyRequest) entity);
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
        db.a("CREATE TABLE " + constraint + "\"BUDDY_REQUEST\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 1: from_user_id
                "\"MSG\" TEXT," + // 2: msg
                "\"HAS_SNAP\" INTEGER NOT NULL ," + // 3: has_snap
                "\"CHATBOX_ID\" INTEGER NOT NULL ," + // 4: chatbox_id
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: update_time
                "\"UNREAD\" INTEGER NOT NULL );"); // 6: unread
    }

    /** Drops the underlying database table. */
    public static void b(org.b.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUDDY_REQUEST\"";
        db.a(sql);
    }

    /**
     * Must bind the same columns in the same order as the SQLiteStatement variant below.
     */
    protected final void a(c_2 stmt, BuddyRequest entity) {
        stmt.c();
 
        stmt.a(1, entity.getId());
        stmt.a(2, entity.getFrom_user_id());
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.a(3, Msg);
        }
        // Booleans are stored as 1 or 0. Reading treats any nonzero value as true.
        stmt.a(4, entity.getHas_snap() ? 1L: 0L);
        stmt.a(5, entity.getChatbox_id());
        stmt.a(6, entity.getUpdate_time());
        stmt.a(7, entity.getUnread());
    }

    protected final void a(SQLiteStatement stmt, BuddyRequest entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFrom_user_id());
 
        // A null message is left unbound, so MSG is stored as NULL. MSG is the only nullable
        // column in this table.
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(3, Msg);
        }
        stmt.bindLong(4, entity.getHas_snap() ? 1L: 0L);
        stmt.bindLong(5, entity.getChatbox_id());
        stmt.bindLong(6, entity.getUpdate_time());
        stmt.bindLong(7, entity.getUnread());
    }

    protected final void a(BuddyRequest entity) {
        super.b(entity);
        entity.__setDaoSession(daoSession);
    }

    public Long b(BuddyRequest entity) {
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

    public Long a(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * The offset lets the entity start partway through a row, for example after another table's
     * columns in a joined query. Column n is read at offset + n.
     */
    public BuddyRequest b(Cursor cursor, int offset) {

        BuddyRequest entity = new BuddyRequest( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // from_user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg
            cursor.getShort(offset + 3) != 0, // has_snap
            cursor.getLong(offset + 4), // chatbox_id
            cursor.getLong(offset + 5), // update_time
            cursor.getInt(offset + 6) // unread
        );
        return entity;
    }
     
    public void a(Cursor cursor, BuddyRequest entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setFrom_user_id(cursor.getLong(offset + 1));
        entity.setMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHas_snap(cursor.getShort(offset + 3) != 0);
        entity.setChatbox_id(cursor.getLong(offset + 4));
        entity.setUpdate_time(cursor.getLong(offset + 5));
        entity.setUnread(cursor.getInt(offset + 6));
     }
    
    /**
     * In an INTEGER PRIMARY KEY table the rowid is the _id value, so inserting id 42 yields rowId
     * 42 and the entity stays in line with its row.
     */
    protected final Long a(BuddyRequest entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
}
