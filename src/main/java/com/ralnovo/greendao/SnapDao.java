/*
 * Stores SnapEntity objects in the SNAP SQLite table through greenDAO's AbstractDao, which calls
 * these methods to bind insert and update statements and to turn query cursors into entities.
 * Twenty-four columns keep one fixed order shared by Properties, createTable, both bindValues
 * methods and both readers: Property ordinal n is cursor column offset + n and statement parameter
 * n + 1. The key is the _id INTEGER PRIMARY KEY, so an inserted row hands its SQLite row id back
 * to the entity. The nine text columns may hold NULL, and all numeric and boolean columns are NOT
 * NULL.
 */
package com.ralnovo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnovo.greendao.model.SnapEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SNAP".
 */
public class SnapDao extends AbstractDao<SnapEntity, Long> {

    /**
     * Table name for greenDAO; createTable and dropTable repeat "SNAP" as a literal, so a rename
     * touches all three places.
     */
    public static final String TABLENAME = "SNAP";

    /**
     * Properties of entity SnapEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 23 without gaps and must match the column order of createTable.
         * Only id is flagged as primary key, and it maps to the "_id" column that QueryBuilder
         * conditions name.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        /**
         * Long-typed properties such as the ids and create_time are bound with bindLong and read
         * with getLong, which keeps the full 64-bit value; int-typed ones are read with getInt.
         */
        public final static Property ownerId = new Property(1, long.class, "ownerId", false, "OWNER_ID");
        public final static Property playUrl = new Property(2, String.class, "play_url", false, "PLAY_URL");
        public final static Property coverUrl = new Property(3, String.class, "cover_url", false, "COVER_URL");
        public final static Property coverId = new Property(4, long.class, "cover_id", false, "COVER_ID");
        public final static Property unread = new Property(5, int.class, "unread", false, "UNREAD");
        public final static Property chatboxId = new Property(6, long.class, "chatbox_id", false, "CHATBOX_ID");
        public final static Property createTime = new Property(7, long.class, "create_time", false, "CREATE_TIME");
        public final static Property prevSnapId = new Property(8, long.class, "prev_snap_id", false, "PREV_SNAP_ID");
        /**
         * isRecording is the only boolean, and it is kept in an INTEGER column as 1 or 0.
         */
        public final static Property isRecording = new Property(9, boolean.class, "isRecording", false, "IS_RECORDING");
        public final static Property ownerHead = new Property(10, String.class, "owner_head", false, "OWNER_HEAD");
        public final static Property ownerName = new Property(11, String.class, "owner_name", false, "OWNER_NAME");
        public final static Property type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property textContent = new Property(13, String.class, "text_content", false, "TEXT_CONTENT");
        public final static Property imgOriginalUrl = new Property(14, String.class, "img_original_url", false, "IMG_ORIGINAL_URL");
        public final static Property imgId = new Property(15, long.class, "img_id", false, "IMG_ID");
        public final static Property imgWidth = new Property(16, int.class, "img_width", false, "IMG_WIDTH");
        public final static Property imgHeight = new Property(17, int.class, "img_height", false, "IMG_HEIGHT");
        public final static Property partyId = new Property(18, long.class, "party_id", false, "PARTY_ID");
        public final static Property partyUsersHead = new Property(19, String.class, "party_users_head", false, "PARTY_USERS_HEAD");
        public final static Property partySubject = new Property(20, String.class, "party_subject", false, "PARTY_SUBJECT");
        public final static Property partyKey = new Property(21, String.class, "party_key", false, "PARTY_KEY");
        public final static Property snapSendStatus = new Property(22, int.class, "snap_send_status", false, "SNAP_SEND_STATUS");
        public final static Property snapTempId = new Property(23, long.class, "snap_temp_id", false, "SNAP_TEMP_ID");
    }


    public SnapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call can run against a database that already has
        // SNAP without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Numeric columns are NOT NULL and always receive a value, since bindValues binds them
        // unconditionally; TEXT columns stay nullable because null Strings are left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"SNAP\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 1: ownerId
                "\"PLAY_URL\" TEXT," + // 2: play_url
                "\"COVER_URL\" TEXT," + // 3: cover_url
                "\"COVER_ID\" INTEGER NOT NULL ," + // 4: cover_id
                "\"UNREAD\" INTEGER NOT NULL ," + // 5: unread
                "\"CHATBOX_ID\" INTEGER NOT NULL ," + // 6: chatbox_id
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: create_time
                "\"PREV_SNAP_ID\" INTEGER NOT NULL ," + // 8: prev_snap_id
                "\"IS_RECORDING\" INTEGER NOT NULL ," + // 9: isRecording
                "\"OWNER_HEAD\" TEXT," + // 10: owner_head
                "\"OWNER_NAME\" TEXT," + // 11: owner_name
                "\"TYPE\" INTEGER NOT NULL ," + // 12: type
                "\"TEXT_CONTENT\" TEXT," + // 13: text_content
                "\"IMG_ORIGINAL_URL\" TEXT," + // 14: img_original_url
                "\"IMG_ID\" INTEGER NOT NULL ," + // 15: img_id
                "\"IMG_WIDTH\" INTEGER NOT NULL ," + // 16: img_width
                "\"IMG_HEIGHT\" INTEGER NOT NULL ," + // 17: img_height
                "\"PARTY_ID\" INTEGER NOT NULL ," + // 18: party_id
                "\"PARTY_USERS_HEAD\" TEXT," + // 19: party_users_head
                "\"PARTY_SUBJECT\" TEXT," + // 20: party_subject
                "\"PARTY_KEY\" TEXT," + // 21: party_key
                "\"SNAP_SEND_STATUS\" INTEGER NOT NULL ," + // 22: snap_send_status
                "\"SNAP_TEMP_ID\" INTEGER NOT NULL );"); // 23: snap_temp_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SNAP\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SnapEntity entity) {
        // Parameters are cleared first, so any String skipped below is NULL rather than a value
        // left from binding another entity.
        stmt.clearBindings();

        // SQLite parameters start at 1, so each index is the ordinal plus one: id is 1 and
        // snap_temp_id is 24.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOwnerId());
 
        String play_url = entity.getPlay_url();
        // A null play_url leaves parameter 3 unbound, so the row stores NULL and the readers turn
        // it back into null.
        if (play_url != null) {
            stmt.bindString(3, play_url);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getCover_id());
        stmt.bindLong(6, entity.getUnread());
        stmt.bindLong(7, entity.getChatbox_id());
        stmt.bindLong(8, entity.getCreate_time());
        stmt.bindLong(9, entity.getPrev_snap_id());
        // Booleans are written as 1L or 0L, and the readers treat any nonzero value as true.
        stmt.bindLong(10, entity.getIsRecording() ? 1L: 0L);
 
        String owner_head = entity.getOwner_head();
        if (owner_head != null) {
            stmt.bindString(11, owner_head);
        }
 
        String owner_name = entity.getOwner_name();
        if (owner_name != null) {
            stmt.bindString(12, owner_name);
        }
        // Index 13 is ordinal 12 plus one. Inserting a column earlier in the order shifts every
        // later index here, in the SQLiteStatement overload and in both readers.
        stmt.bindLong(13, entity.getType());
 
        String text_content = entity.getText_content();
        if (text_content != null) {
            stmt.bindString(14, text_content);
        }
 
        String img_original_url = entity.getImg_original_url();
        if (img_original_url != null) {
            stmt.bindString(15, img_original_url);
        }
        // img_width and img_height are ints passed to bindLong, which widens them without loss;
        // the readers get them back with getInt.
        stmt.bindLong(16, entity.getImg_id());
        stmt.bindLong(17, entity.getImg_width());
        stmt.bindLong(18, entity.getImg_height());
        stmt.bindLong(19, entity.getParty_id());
 
        String party_users_head = entity.getParty_users_head();
        if (party_users_head != null) {
            stmt.bindString(20, party_users_head);
        }
 
        String party_subject = entity.getParty_subject();
        if (party_subject != null) {
            stmt.bindString(21, party_subject);
        }
 
        String party_key = entity.getParty_key();
        if (party_key != null) {
            stmt.bindString(22, party_key);
        }
        // snap_send_status and snap_temp_id close the list as parameters 23 and 24, the last of
        // the 24.
        stmt.bindLong(23, entity.getSnap_send_status());
        stmt.bindLong(24, entity.getSnap_temp_id());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SnapEntity entity) {
        // Duplicate of the DatabaseStatement overload for callers holding a raw Android
        // SQLiteStatement; both must bind the same indexes, or rows written through one of them
        // get their values in the wrong columns.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOwnerId());
 
        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(3, play_url);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getCover_id());
        stmt.bindLong(6, entity.getUnread());
        stmt.bindLong(7, entity.getChatbox_id());
        stmt.bindLong(8, entity.getCreate_time());
        stmt.bindLong(9, entity.getPrev_snap_id());
        stmt.bindLong(10, entity.getIsRecording() ? 1L: 0L);
 
        String owner_head = entity.getOwner_head();
        if (owner_head != null) {
            stmt.bindString(11, owner_head);
        }
 
        String owner_name = entity.getOwner_name();
        if (owner_name != null) {
            stmt.bindString(12, owner_name);
        }
        stmt.bindLong(13, entity.getType());
 
        String text_content = entity.getText_content();
        if (text_content != null) {
            stmt.bindString(14, text_content);
        }
 
        String img_original_url = entity.getImg_original_url();
        if (img_original_url != null) {
            stmt.bindString(15, img_original_url);
        }
        stmt.bindLong(16, entity.getImg_id());
        stmt.bindLong(17, entity.getImg_width());
        stmt.bindLong(18, entity.getImg_height());
        stmt.bindLong(19, entity.getParty_id());
 
        String party_users_head = entity.getParty_users_head();
        if (party_users_head != null) {
            stmt.bindString(20, party_users_head);
        }
 
        String party_subject = entity.getParty_subject();
        if (party_subject != null) {
            stmt.bindString(21, party_subject);
        }
 
        String party_key = entity.getParty_key();
        if (party_key != null) {
            stmt.bindString(22, party_key);
        }
        stmt.bindLong(23, entity.getSnap_send_status());
        stmt.bindLong(24, entity.getSnap_temp_id());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Delegates, so the key column is read in one place; offset points at this entity's first
        // column, which is where _id sits.
        return readKeyValue(cursor, offset);
    }

    // ************************************实际的读取id*****************************************
    public Long readKeyValue(Cursor cursor, int offset) {
        // _id is NOT NULL, so getLong returns the stored key, which is boxed to Long for
        // greenDAO's key handling.
        return cursor.getLong(offset + 0);
    }

    // ************************************实际的读取实体*****************************************    
    public SnapEntity readSnapEntity(Cursor cursor, int offset) {
        // Arguments must follow SnapEntity's constructor order, which equals the column order; for
        // example, with offset 0 party_key comes from column 21 and snap_temp_id from column 23.
        SnapEntity entity = new SnapEntity(
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // ownerId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // play_url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover_url
                cursor.getLong(offset + 4), // cover_id
                cursor.getInt(offset + 5), // unread
                cursor.getLong(offset + 6), // chatbox_id
                cursor.getLong(offset + 7), // create_time
                cursor.getLong(offset + 8), // prev_snap_id
                cursor.getShort(offset + 9) != 0, // isRecording
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // owner_head
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // owner_name
                cursor.getInt(offset + 12), // type
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // text_content
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // img_original_url
                cursor.getLong(offset + 15), // img_id
                cursor.getInt(offset + 16), // img_width
                cursor.getInt(offset + 17), // img_height
                cursor.getLong(offset + 18), // party_id
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // party_users_head
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // party_subject
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // party_key
                cursor.getInt(offset + 22), // snap_send_status
                cursor.getLong(offset + 23) // snap_temp_id
        );
        return entity;
    }


    @Override
    public SnapEntity readEntity(Cursor cursor, int offset) {
        
        // Creates a fresh SnapEntity for each cursor row; the overload below instead fills an
        // instance passed in.
        return readSnapEntity(cursor, offset);
    }
    
    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SnapEntity entity, int offset) {
        // Overwrites all 24 fields of the given instance from the same offsets as readSnapEntity,
        // so a column added to one reader must be added to the other.
        entity.setId(cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.getLong(offset + 1));
        entity.setPlay_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover_id(cursor.getLong(offset + 4));
        entity.setUnread(cursor.getInt(offset + 5));
        entity.setChatbox_id(cursor.getLong(offset + 6));
        // create_time is a long column read with getLong; reading it with getInt would cut off its
        // upper 32 bits.
        entity.setCreate_time(cursor.getLong(offset + 7));
        entity.setPrev_snap_id(cursor.getLong(offset + 8));
        // getShort(...) != 0 maps 1 to true and 0 to false, the reverse of the binding in
        // bindValues.
        entity.setIsRecording(cursor.getShort(offset + 9) != 0);
        entity.setOwner_head(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOwner_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setText_content(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImg_original_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setImg_id(cursor.getLong(offset + 15));
        entity.setImg_width(cursor.getInt(offset + 16));
        entity.setImg_height(cursor.getInt(offset + 17));
        entity.setParty_id(cursor.getLong(offset + 18));
        entity.setParty_users_head(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setParty_subject(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setParty_key(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSnap_send_status(cursor.getInt(offset + 22));
        entity.setSnap_temp_id(cursor.getLong(offset + 23));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SnapEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, it aliases SQLite's row id, so the rowId from the
        // insert is the stored key and is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SnapEntity entity) {
        // Null input gives null; any entity gives its boxed id, which is never null because the id
        // is a primitive long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException, so callers must use insert, insertOrReplace
     * or update explicitly for a SnapEntity.
     */
    @Override
    public boolean hasKey(SnapEntity entity) {
        // The key is a primitive long and always set, so there is no "not yet keyed" state to
        // report; greenDAO's save() cannot tell insert from update for such entities.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true matches the in-place readEntity overload, which rewrites each field through
        // setters.
        return true;
    }
    
}
