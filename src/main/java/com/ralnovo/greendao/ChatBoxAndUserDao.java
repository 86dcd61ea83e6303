/*
 * Maps ChatBoxAndUser link rows, each pairing a CID with a UID, to the CHAT_BOX_AND_USER table.
 * The key is a nullable Long, so an entity without an id is inserted with a NULL key. SQLite
 * assigns the next id, and updateKeyAfterInsert copies it back onto the entity. A unique index
 * over CID and UID lets each pair occur at most once.
 */
package com.ralnovo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnovo.greendao.model.ChatBoxAndUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatBoxAndUserDao extends AbstractDao<ChatBoxAndUser, Long> {

    public static final String TABLENAME = "CHAT_BOX_AND_USER";

    /**
     * Properties of entity ChatBoxAndUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Long rather than long: null marks a row that has not been inserted yet, which hasKey
         * reports.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, long.class, "cid", false, "CID");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
    }

    private DaoSession daoSession;


    public ChatBoxAndUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. The unique index created
        // next makes a second insert of the same CID and UID pair fail with a constraint error. It
        // takes the same IF NOT EXISTS prefix, so a repeat call also skips an existing index.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_BOX_AND_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER NOT NULL ," + // 1: cid
                "\"UID\" INTEGER NOT NULL );"); // 2: uid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_BOX_AND_USER_CID_UID ON \"CHAT_BOX_AND_USER\"" +
                " (\"CID\" ASC,\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_BOX_AND_USER\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, ChatBoxAndUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 NULL after clearBindings is what makes SQLite generate the id; e.g.
        // a new link with id null, cid 3 and uid 7 receives the next free id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getUid());
    }

    protected final void bindValues(SQLiteStatement stmt, ChatBoxAndUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getUid());
    }

    protected final void attachEntity(ChatBoxAndUser entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    public Long getKey(ChatBoxAndUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatBoxAndUser entity) {
        // True for any entity with an id, including one assigned by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 for a NULL _id, matching the Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public ChatBoxAndUser readEntity(Cursor cursor, int offset) {

        ChatBoxAndUser entity = new ChatBoxAndUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cid
            cursor.getLong(offset + 2) // uid
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, ChatBoxAndUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
     }
    
    protected final Long updateKeyAfterInsert(ChatBoxAndUser entity, long rowId) {
        // rowId is the id SQLite generated or the one that was bound, so afterwards hasKey is true
        // and getKey returns that value.
        entity.setId(rowId);
        return rowId;
    }
}
