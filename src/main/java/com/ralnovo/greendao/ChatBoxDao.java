/*
 * Maps ChatboxEntity objects to the CHAT_BOX table for greenDAO and adds one query for the chat
 * boxes a user is linked to. Schema methods create and drop the table, and the bindValues pair
 * writes seventeen fields into a statement in column order. The readEntity methods rebuild or
 * refill an entity from a cursor at an offset. findChatBoxesByUserId joins the CHAT_BOX_AND_USER
 * table that ChatBoxAndUserDao manages and reuses one built query across calls and threads. The
 * key is a primitive long set by the caller, so an insert writes the entity's own id.
 */
package com.ralnovo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnovo.greendao.model.ChatBoxAndUser;
import com.ralnovo.greendao.model.ChatboxEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChatBoxDao extends AbstractDao<ChatboxEntity, Long> {

    public static final String TABLENAME = "CHAT_BOX";

    /**
     * Properties of entity ChatboxEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A property's ordinal is its cursor offset and its bind index is one higher, e.g.
         * categoriesJSON at ordinal 16 binds at index 17 and is read at offset + 16.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property cover_url = new Property(3, String.class, "cover_url", false, "COVER_URL");
        public final static Property Owner = new Property(4, long.class, "owner", false, "OWNER");
        public final static Property Member_count = new Property(5, int.class, "member_count", false, "MEMBER_COUNT");
        public final static Property Qrcode_url = new Property(6, String.class, "qrcode_url", false, "QRCODE_URL");
        public final static Property Weight = new Property(7, int.class, "weight", false, "WEIGHT");
        /**
         * Stored as INTEGER 0 or 1, as are Is_public and Is_approved.
         */
        public final static Property muted = new Property(8, boolean.class, "muted", false, "MUTED");
        public final static Property update_time = new Property(9, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property unread_count = new Property(10, int.class, "unread_count", false, "UNREAD_COUNT");
        public final static Property additional_info = new Property(11, String.class, "additional_info", false, "ADDITIONAL_INFO");
        public final static Property Is_public = new Property(12, boolean.class, "is_public", false, "IS_PUBLIC");
        public final static Property Event_time = new Property(13, long.class, "event_time", false, "EVENT_TIME");
        public final static Property Event_frequency = new Property(14, int.class, "event_frequency", false, "EVENT_FREQUENCY");
        public final static Property Is_approved = new Property(15, boolean.class, "is_approved", false, "IS_APPROVED");
        public final static Property categoriesJSON = new Property(16, String.class, "categoriesJSON", false, "CATEGORIES_JSON");
    }

    /**
     * Built on the first findChatBoxesByUserId call and kept for all later calls; its creation is
     * guarded by synchronizing on this DAO.
     */
    private Query<ChatboxEntity> userChatBoxesQuery;
    private DaoSession daoSession;


    public ChatBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the five TEXT columns accept NULL; every INTEGER column is NOT NULL, matching the
        // primitive fields that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_BOX\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"COVER_URL\" TEXT," + // 3: cover_url
                "\"OWNER\" INTEGER NOT NULL ," + // 4: owner
                "\"MEMBER_COUNT\" INTEGER NOT NULL ," + // 5: member_count
                "\"QRCODE_URL\" TEXT," + // 6: qrcode_url
                "\"WEIGHT\" INTEGER NOT NULL ," + // 7: weight
                "\"MUTED\" INTEGER NOT NULL ," + // 8: muted
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 9: update_time
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 10: unread_count
                "\"ADDITIONAL_INFO\" TEXT," + // 11: additional_info
                "\"IS_PUBLIC\" INTEGER NOT NULL ," + // 12: is_public
                "\"EVENT_TIME\" INTEGER NOT NULL ," + // 13: event_time
                "\"EVENT_FREQUENCY\" INTEGER NOT NULL ," + // 14: event_frequency
                "\"IS_APPROVED\" INTEGER NOT NULL ," + // 15: is_approved
                "\"CATEGORIES_JSON\" TEXT);"); // 16: categoriesJSON
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops only CHAT_BOX; link rows in CHAT_BOX_AND_USER stay as they are.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_BOX\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, ChatboxEntity entity) {
        // Clearing first sets all seventeen parameters to NULL, so each string skipped below ends
        // up NULL in the row instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bound unconditionally because the primitive id has no unset state: the caller supplies
        // the key, and a default 0 would be stored as _id 0.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getOwner());
        stmt.bindLong(6, entity.getMember_count());
 
        String Qrcode_url = entity.getQrcode_url();
        if (Qrcode_url != null) {
            stmt.bindString(7, Qrcode_url);
        }
        stmt.bindLong(8, entity.getWeight());
        // Booleans become 1L or 0L; readEntity maps any nonzero value back to true.
        stmt.bindLong(9, entity.getMuted() ? 1L: 0L);
        stmt.bindLong(10, entity.getUpdate_time());
        stmt.bindLong(11, entity.getUnread_count());
 
        String additional_info = entity.getAdditional_info();
        if (additional_info != null) {
            stmt.bindString(12, additional_info);
        }
        stmt.bindLong(13, entity.getIs_public() ? 1L: 0L);
        stmt.bindLong(14, entity.getEvent_time());
        stmt.bindLong(15, entity.getEvent_frequency());
        stmt.bindLong(16, entity.getIs_approved() ? 1L: 0L);
 
        String categoriesJSON = entity.getCategoriesJSON();
        if (categoriesJSON != null) {
            stmt.bindString(17, categoriesJSON);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload index for index; a column change must be made in
     * both.
     */
    protected final void bindValues(SQLiteStatement stmt, ChatboxEntity entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getOwner());
        stmt.bindLong(6, entity.getMember_count());
 
        String Qrcode_url = entity.getQrcode_url();
        if (Qrcode_url != null) {
            stmt.bindString(7, Qrcode_url);
        }
        stmt.bindLong(8, entity.getWeight());
        stmt.bindLong(9, entity.getMuted() ? 1L: 0L);
        stmt.bindLong(10, entity.getUpdate_time());
        stmt.bindLong(11, entity.getUnread_count());
 
        String additional_info = entity.getAdditional_info();
        if (additional_info != null) {
            stmt.bindString(12, additional_info);
        }
        stmt.bindLong(13, entity.getIs_public() ? 1L: 0L);
        stmt.bindLong(14, entity.getEvent_time());
        stmt.bindLong(15, entity.getEvent_frequency());
        stmt.bindLong(16, entity.getIs_approved() ? 1L: 0L);
 
        String categoriesJSON = entity.getCategoriesJSON();
        if (categoriesJSON != null) {
            stmt.bindString(17, categoriesJSON);
        }
    }

    protected final void attachEntity(ChatboxEntity entity) {
        super.attachEntity(entity);
        // Runs after the base class registration and hands the entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    public Long getKey(ChatboxEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatboxEntity entity) {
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
        return cursor.getLong(offset + 0);
    }    

    /**
     * The offset lets the same mapping read CHAT_BOX columns that do not start at column 0 of a
     * row.
     */
    public ChatboxEntity readEntity(Cursor cursor, int offset) {

        // Reads seventeen consecutive columns; each nullable text column is checked with isNull
        // first, so a NULL becomes a null String rather than going through getString.
        ChatboxEntity entity = new ChatboxEntity( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover_url
            cursor.getLong(offset + 4), // owner
            cursor.getInt(offset + 5), // member_count
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // qrcode_url
            cursor.getInt(offset + 7), // weight
            cursor.getShort(offset + 8) != 0, // muted
            cursor.getLong(offset + 9), // update_time
            cursor.getInt(offset + 10), // unread_count
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // additional_info
            cursor.getShort(offset + 12) != 0, // is_public
            cursor.getLong(offset + 13), // event_time
            cursor.getInt(offset + 14), // event_frequency
            cursor.getShort(offset + 15) != 0, // is_approved
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // categoriesJSON
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance using the same offsets as the constructing
     * readEntity.
     */
    public void readEntity(Cursor cursor, ChatboxEntity entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setCover_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwner(cursor.getLong(offset + 4));
        entity.setMember_count(cursor.getInt(offset + 5));
        entity.setQrcode_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeight(cursor.getInt(offset + 7));
        entity.setMuted(cursor.getShort(offset + 8) != 0);
        entity.setUpdate_time(cursor.getLong(offset + 9));
        entity.setUnread_count(cursor.getInt(offset + 10));
        entity.setAdditional_info(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIs_public(cursor.getShort(offset + 12) != 0);
        entity.setEvent_time(cursor.getLong(offset + 13));
        entity.setEvent_frequency(cursor.getInt(offset + 14));
        entity.setIs_approved(cursor.getShort(offset + 15) != 0);
        entity.setCategoriesJSON(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    protected final Long updateKeyAfterInsert(ChatboxEntity entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so rowId equals the id bound at index 1 and this stores
        // back the same value.
        entity.setId(rowId);
        return rowId;
    }

    /** Returns the chat boxes linked to the given user id through CHAT_BOX_AND_USER. */
    public List<ChatboxEntity> findChatBoxesByUserId(long uid) {
        // Only creation of the shared query is synchronized; two threads racing on the first call
        // still build it once.
        synchronized (this) {
            if (userChatBoxesQuery == null) {
                QueryBuilder<ChatboxEntity> queryBuilder = queryBuilder();
                // The join matches CHAT_BOX_AND_USER rows whose CID equals this table's _id and
                // keeps those whose UID equals uid. A user linked to boxes 4 and 9 gets exactly
                // those two entities.
                queryBuilder.join(ChatBoxAndUser.class, ChatBoxAndUserDao.Properties.Cid)
                    .where(ChatBoxAndUserDao.Properties.Uid.eq(uid));
                // The uid passed on this first call is fixed into the built query as its first
                // parameter.
                userChatBoxesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance belonging to the calling thread, so setting its
        // parameter does not disturb the same query running on another thread.
        Query<ChatboxEntity> query = userChatBoxesQuery.forCurrentThread();
        // Parameter 0 is the UID condition from the join. Without this line every call would reuse
        // the first call's uid, e.g. a call with 5 and then a call with 8 would both return user
        // 5's boxes.
        query.setParameter(0, uid);
        // Runs the query; a user with no link rows gets an empty list.
        return query.list();
    }

}
