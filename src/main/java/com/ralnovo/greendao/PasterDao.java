/*
 * Maps PasterEntity objects to rows of the PASTER SQLite table for greenDAO, whose AbstractDao
 * calls these hooks during insert, update, load and query. Properties, createTable, both
 * bindValues methods and both readers share one column order: Property ordinal n is cursor column
 * offset + n and statement parameter n + 1. The _id column is an INTEGER PRIMARY KEY, so the
 * SQLite row id is copied back into the entity after an insert. Text columns may be NULL, and
 * every other column is NOT NULL.
 */
package com.ralnovo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnovo.greendao.model.PasterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PASTER".
 */
public class PasterDao extends AbstractDao<PasterEntity, Long> {

    /**
     * Table name for greenDAO; createTable and dropTable write "PASTER" as a literal, so a rename
     * has to change all three places.
     */
    public static final String TABLENAME = "PASTER";

    /**
     * Properties of entity PasterEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and SQL column
         * name, and the ordinal must equal the column's position in createTable. Only id is
         * flagged as primary key, and it maps to the "_id" column that QueryBuilder conditions
         * name.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property autoDownload = new Property(1, int.class, "auto_download", false, "AUTO_DOWNLOAD");
        public final static Property isNew = new Property(2, int.class, "is_new", false, "IS_NEW");
        public final static Property groupFlag = new Property(3, int.class, "group_flag", false, "GROUP_FLAG");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property resourceUrl = new Property(5, String.class, "resource_url", false, "RESOURCE_URL");
        public final static Property coverUrl = new Property(6, String.class, "cover_url", false, "COVER_URL");
        public final static Property groupId = new Property(7, int.class, "group_id", false, "GROUP_ID");
        public final static Property restype = new Property(8, int.class, "restype", false, "RESTYPE");
        /**
         * isRecent is a boolean in Java but an INTEGER column holding 1 or 0, converted by
         * bindValues and the readers.
         */
        public final static Property isRecent = new Property(9, boolean.class, "isRecent", false, "IS_RECENT");
        public final static Property coverUrlUnselected = new Property(10, String.class, "cover_url_unselected", false, "COVER_URL_UNSELECTED");
    }


    public PasterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PASTER", so
        // running it on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PASTER\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"AUTO_DOWNLOAD\" INTEGER NOT NULL ," + // 1: autoDownload
                "\"IS_NEW\" INTEGER NOT NULL ," + // 2: isNew
                "\"GROUP_FLAG\" INTEGER NOT NULL ," + // 3: groupFlag
                "\"NAME\" TEXT," + // 4: name
                "\"RESOURCE_URL\" TEXT," + // 5: resourceUrl
                "\"COVER_URL\" TEXT," + // 6: coverUrl
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 7: groupId
                "\"RESTYPE\" INTEGER NOT NULL ," + // 8: restype
                "\"IS_RECENT\" INTEGER NOT NULL ," + // 9: isRecent
                "\"COVER_URL_UNSELECTED\" TEXT);"); // 10: coverUrlUnselected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PASTER\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PasterEntity entity) {
        // Clearing first resets every parameter to NULL, so a String skipped below is stored as
        // NULL rather than a value left over from an earlier use of the statement.
        stmt.clearBindings();

        // SQLite parameters start at 1, so each index is the Property ordinal plus one: id is 1
        // and coverUrlUnselected is 11.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getAuto_download());
        stmt.bindLong(3, entity.getIs_new());
        stmt.bindLong(4, entity.getGroup_flag());
 
        String name = entity.getName();
        // Skipping the bind leaves parameter 5 NULL; for example, a null name is written as NULL
        // and read back as null through the isNull check.
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String resource_url = entity.getResource_url();
        if (resource_url != null) {
            stmt.bindString(6, resource_url);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(7, cover_url);
        }
        stmt.bindLong(8, entity.getGroup_id());
        stmt.bindLong(9, entity.getRestype());
        // true is stored as 1 and false as 0, matching the != 0 test the readers apply.
        stmt.bindLong(10, entity.getIsRecent() ? 1L: 0L);
 
        String cover_url_unselected = entity.getCover_url_unselected();
        if (cover_url_unselected != null) {
            stmt.bindString(11, cover_url_unselected);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PasterEntity entity) {
        // Same bindings as the DatabaseStatement overload, for callers that pass a plain Android
        // SQLiteStatement; any column change must be made in both.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getAuto_download());
        stmt.bindLong(3, entity.getIs_new());
        stmt.bindLong(4, entity.getGroup_flag());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String resource_url = entity.getResource_url();
        if (resource_url != null) {
            stmt.bindString(6, resource_url);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(7, cover_url);
        }
        stmt.bindLong(8, entity.getGroup_id());
        stmt.bindLong(9, entity.getRestype());
        stmt.bindLong(10, entity.getIsRecent() ? 1L: 0L);
 
        String cover_url_unselected = entity.getCover_url_unselected();
        if (cover_url_unselected != null) {
            stmt.bindString(11, cover_url_unselected);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, and it is non-zero when
        // other columns come before it.
        return readKeyValue(cursor, offset);
    }

    // ************************************实际的读取id*****************************************
    public Long readKeyValue(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    // ************************************实际的读取实体*****************************************    
    public PasterEntity readPasterEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, which is the column order;
        // with offset 3, for example, name is read from cursor column 7 and isRecent from column
        // 12.
        PasterEntity entity = new PasterEntity(
                cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // autoDownload
                cursor.getInt(offset + 2), // isNew
                cursor.getInt(offset + 3), // groupFlag
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // resourceUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coverUrl
                cursor.getInt(offset + 7), // groupId
                cursor.getInt(offset + 8), // restype
                cursor.getShort(offset + 9) != 0, // isRecent
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // coverUrlUnselected
        );
        return entity;
    }


    @Override
    public PasterEntity readEntity(Cursor cursor, int offset) {
        
        return readPasterEntity(cursor, offset);
    }
    
    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PasterEntity entity, int offset) {
        // Rewrites every field of the given instance from the same columns as readPasterEntity, so
        // the two readers must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setAuto_download(cursor.getInt(offset + 1));
        entity.setIs_new(cursor.getInt(offset + 2));
        entity.setGroup_flag(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResource_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCover_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroup_id(cursor.getInt(offset + 7));
        entity.setRestype(cursor.getInt(offset + 8));
        entity.setIsRecent(cursor.getShort(offset + 9) != 0);
        entity.setCover_url_unselected(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PasterEntity entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore SQLite's row id, so the rowId from the
        // insert is the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PasterEntity entity) {
        // A null entity yields null instead of an exception; otherwise the primitive id is boxed,
        // so an id of 0 comes back as 0, not null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Any call throws, so code holding a PasterEntity must choose insert, insertOrReplace or
     * update itself.
     */
    @Override
    public boolean hasKey(PasterEntity entity) {
        // The key is a primitive long and always set, so there is no "not yet keyed" state to
        // report; greenDAO's save() cannot tell insert from update for such entities.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
