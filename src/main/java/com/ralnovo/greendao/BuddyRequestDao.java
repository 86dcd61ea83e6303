/*
 * Maps BuddyRequest objects to rows of the BUDDY_REQUEST table for greenDAO. createTable and
 * dropTable manage the schema. The bindValues pair writes an entity's fields into a prepared
 * statement in column order. The readEntity methods rebuild or refill an entity from a cursor,
 * starting at a given column offset. The order fixed by Properties, the CREATE TABLE text, the
 * bind indices and the cursor offsets must all agree, so a new column has to go at the same
 * position in each.
 */
package com.ralnovo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnovo.greendao.model.BuddyRequest;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BuddyRequestDao extends AbstractDao<BuddyRequest, Long> {

    public static final String TABLENAME = "BUDDY_REQUEST";

    /**
     * Properties of entity BuddyRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A property's ordinal is its cursor offset and one less than its statement bind index,
         * e.g. Unread at ordinal 6 binds at index 7 and is read at offset + 6.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property from_user_id = new Property(1, long.class, "from_user_id", false, "FROM_USER_ID");
        public final static Property Msg = new Property(2, String.class, "msg", false, "MSG");
        public final static Property Has_snap = new Property(3, boolean.class, "has_snap", false, "HAS_SNAP");
        public final static Property Chatbox_id = new Property(4, long.class, "chatbox_id", false, "CHATBOX_ID");
        public final static Property Update_time = new Property(5, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Unread = new Property(6, int.class, "unread", false, "UNREAD");
    }

    private DaoSession daoSession;


    public BuddyRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUDDY_REQUEST\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 1: from_user_id
                "\"MSG\" TEXT," + // 2: msg
                "\"HAS_SNAP\" INTEGER NOT NULL ," + // 3: has_snap
                "\"CHATBOX_ID\" INTEGER NOT NULL ," + // 4: chatbox_id
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: update_time
                "\"UNREAD\" INTEGER NOT NULL );"); // 6: unread
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUDDY_REQUEST\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, BuddyRequest entity) {
        // The statement is reused across rows; clearing first resets every parameter to NULL, so a
        // null message leaves column 3 NULL instead of carrying the previous row's text.
        stmt.clearBindings();
 
        // The id is always bound, so an insert stores the entity's own key rather than letting
        // SQLite pick one.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFrom_user_id());
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(3, Msg);
        }
        // Booleans are stored as 1 or 0 in an INTEGER column; readEntity turns any nonzero value
        // back into true.
        stmt.bindLong(4, entity.getHas_snap() ? 1L: 0L);
        stmt.bindLong(5, entity.getChatbox_id());
        stmt.bindLong(6, entity.getUpdate_time());
        stmt.bindLong(7, entity.getUnread());
    }

    /**
     * Same bindings as the DatabaseStatement overload, used on the raw SQLiteStatement path; a
     * column change must be made in both.
     */
    protected final void bindValues(SQLiteStatement stmt, BuddyRequest entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFrom_user_id());
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(3, Msg);
        }
        stmt.bindLong(4, entity.getHas_snap() ? 1L: 0L);
        stmt.bindLong(5, entity.getChatbox_id());
        stmt.bindLong(6, entity.getUpdate_time());
        stmt.bindLong(7, entity.getUnread());
    }

    protected final void attachEntity(BuddyRequest entity) {
        super.attachEntity(entity);
        // Runs after the base class registration and gives the entity the same session this DAO
        // was created with.
        entity.__setDaoSession(daoSession);
    }

    public Long getKey(BuddyRequest entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BuddyRequest entity) {
        // The key is a primitive long and always set, so there is no "not yet keyed" state to
        // report; greenDAO's save() cannot tell insert from update for such entities.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a row whose BUDDY_REQUEST columns do not start at
        // 0; no null check is needed because _id is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    public BuddyRequest readEntity(Cursor cursor, int offset) {

        // Reads seven consecutive columns from offset; only MSG is nullable, so it alone is
        // checked with isNull and comes back as null for a NULL column.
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
     
    public void readEntity(Cursor cursor, BuddyRequest entity, int offset) {
        // Overwrites every field of an existing instance using the same offsets as the
        // constructing readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setFrom_user_id(cursor.getLong(offset + 1));
        entity.setMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHas_snap(cursor.getShort(offset + 3) != 0);
        entity.setChatbox_id(cursor.getLong(offset + 4));
        entity.setUpdate_time(cursor.getLong(offset + 5));
        entity.setUnread(cursor.getInt(offset + 6));
     }
    
    protected final Long updateKeyAfterInsert(BuddyRequest entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, rowId equals the id bound at index 1, so this
        // writes back the value the entity already held.
        entity.setId(rowId);
        return rowId;
    }
}
