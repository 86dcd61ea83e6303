/*
 * Maps BuddyUser objects to and from rows of the SQLite table USER through greenDAO's AbstractDao,
 * keyed by a primitive long id. createTable and dropTable manage the schema, the two bindValues
 * overloads copy an entity into statement slots, and the readEntity methods rebuild or refresh an
 * entity from a cursor. All of these rely on one shared column order, the ordinals in Properties:
 * statement slot is ordinal plus one, cursor column is offset plus ordinal. findUsersByChatBoxId
 * adds one cached join query that lists the users linked to a chat box through ChatBoxAndUser
 * rows.
 */
package com.ralnovo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnovo.greendao.model.BuddyUser;
import com.ralnovo.greendao.model.ChatBoxAndUser;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<BuddyUser, Long> {
    /**
     * Kept so attachEntity can hand the same session to every entity this DAO loads or saves.
     */
    private DaoSession daoSession;
    /**
     * Built lazily on the first findUsersByChatBoxId call and then reused by every thread; only
     * its creation is guarded by synchronized(this).
     */
    private Query<BuddyUser> userQuery;
    public static final String TABLENAME = "USER";
	/**
     * Properties of entity BuddyUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
    	/**
    	 * The first argument is the column position, which the schema, bindValues and readEntity
    	 * all follow; for example Sex has ordinal 6, so it is bound to slot 7 and read at cursor
    	 * offset + 6. Id is the only primary key property and maps to the column "_id".
    	 */
    	public final static Property Id = new Property(0, long.class, "id", true, "_id");
    	public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    	public final static Property NameIndex = new Property(2, String.class, "name_index", false, "NAME_INDEX");
    	public final static Property DisplayName = new Property(3, String.class, "display_name", false, "DISPLAY_NAME");
    	public final static Property HeadUrl = new Property(4, String.class, "head_url", false, "HEAD_URL");
    	public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
    	public final static Property Sex = new Property(6, int.class, "sex", false, "SEX");
    	public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
    	public final static Property Relation = new Property(8, int.class, "relation", false, "RELATION");
    	public final static Property QrcodeUrl = new Property(9, String.class, "qrcode_url", false, "QRCODE_URL");
    	public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
    	public final static Property KCode = new Property(11, String.class, "k_code", false, "K_CODE");
    	public final static Property LastTouchDesc = new Property(12, String.class, "last_touch_desc", false, "LAST_TOUCH_DESC");
    	public final static Property LastTouchTime = new Property(13, long.class, "last_touch_time", false, "LAST_TOUCH_TIME");
    	public final static Property MeOnlineNotifyBuddy = new Property(14, boolean.class, "me_online_notify_buddy", false, "ME_ONLINE_NOTIFY_BUDDY");
    	public final static Property BuddyOnlineNotifyMe = new Property(15, boolean.class, "buddy_online_notify_me", false, "BUDDY_ONLINE_NOTIFY_ME");
    	public final static Property InvisibleToBuddy = new Property(16, boolean.class, "invisible_to_buddy", false, "INVISIBLE_TO_BUDDY");
    	public final static Property Identity = new Property(17, int.class, "identity", false, "IDENTITY");
    	public final static Property LifeCircle = new Property(18, String.class, "life_circle", false, "LIFE_CIRCLE");
    	public final static Property College = new Property(19, String.class, "college", false, "COLLEGE");
    	public final static Property Academy = new Property(20, String.class, "academy", false, "ACADEMY");
    	public final static Property EnrollmentYear = new Property(21, String.class, "enrollment_year", false, "ENROLLMENT_YEAR");
    	public final static Property Degree = new Property(22, int.class, "degree", false, "DEGREE");
    	public final static Property Signature = new Property(23, String.class, "signature", false, "SIGNATURE");
    	public final static Property Profession = new Property(24, String.class, "profession", false, "PROFESSION");
    	public final static Property IdentityStatus = new Property(25, int.class, "identity_status", false, "IDENTITY_STATUS");
    }

    /**
     * The session is passed to the base class and also stored in this class, because attachEntity
     * needs it later.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "USER" (", and
        // with false it starts "CREATE TABLE "USER" (". Columns for primitive fields are NOT NULL,
        // while String columns are nullable TEXT. The column order must stay in step with the
        // Properties ordinals.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_INDEX\" TEXT," + // 2: name_index
                "\"DISPLAY_NAME\" TEXT," + // 3: display_name
                "\"HEAD_URL\" TEXT," + // 4: head_url
                "\"BIRTHDAY\" TEXT," + // 5: birthday
                "\"SEX\" INTEGER NOT NULL ," + // 6: sex
                "\"PHONE\" TEXT," + // 7: phone
                "\"RELATION\" INTEGER NOT NULL ," + // 8: relation
                "\"QRCODE_URL\" TEXT," + // 9: qrcode_url
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"K_CODE\" TEXT," + // 11: k_code
                "\"LAST_TOUCH_DESC\" TEXT," + // 12: last_touch_desc
                "\"LAST_TOUCH_TIME\" INTEGER NOT NULL ," + // 13: last_touch_time
                "\"ME_ONLINE_NOTIFY_BUDDY\" INTEGER NOT NULL ," + // 14: me_online_notify_buddy
                "\"BUDDY_ONLINE_NOTIFY_ME\" INTEGER NOT NULL ," + // 15: buddy_online_notify_me
                "\"INVISIBLE_TO_BUDDY\" INTEGER NOT NULL ," + // 16: invisible_to_buddy
                "\"IDENTITY\" INTEGER NOT NULL ," + // 17: identity
                "\"LIFE_CIRCLE\" TEXT," + // 18: life_circle
                "\"COLLEGE\" TEXT," + // 19: college
                "\"ACADEMY\" TEXT," + // 20: academy
                "\"ENROLLMENT_YEAR\" TEXT," + // 21: enrollment_year
                "\"DEGREE\" INTEGER NOT NULL ," + // 22: degree
                "\"SIGNATURE\" TEXT," + // 23: signature
                "\"PROFESSION\" TEXT," + // 24: profession
                "\"IDENTITY_STATUS\" INTEGER NOT NULL );"); // 25: identity_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing; with false, SQLite
        // reports an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement in column order, where slot n holds ordinal n - 1.
     */
    protected final void bindValues(DatabaseStatement stmt, BuddyUser entity) {
        // Statements are reused between entities, so clearing comes first; without it, a null
        // String field would keep the value bound for the previous entity instead of becoming
        // NULL.
        stmt.clearBindings();
        // The id is a primitive, so it is always bound, even when it is 0.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        // A null String is simply not bound, so after clearBindings that slot is written as SQL
        // NULL.
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name_index = entity.getName_index();
        if (name_index != null) {
            stmt.bindString(3, name_index);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(4, display_name);
        }
 
        String head_url = entity.getHead_url();
        if (head_url != null) {
            stmt.bindString(5, head_url);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
        // int fields are widened to long because bindLong is the only integer binder; the NOT NULL
        // columns always get a value.
        stmt.bindLong(7, entity.getSex());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
        stmt.bindLong(9, entity.getRelation());
 
        String qrcode_url = entity.getQrcode_url();
        if (qrcode_url != null) {
            stmt.bindString(10, qrcode_url);
        }
        stmt.bindLong(11, entity.getStatus());
 
        String k_code = entity.getK_code();
        if (k_code != null) {
            stmt.bindString(12, k_code);
        }
 
        String last_touch_desc = entity.getLast_touch_desc();
        if (last_touch_desc != null) {
            stmt.bindString(13, last_touch_desc);
        }
        // The primitive long goes into an INTEGER NOT NULL column with no conversion.
        stmt.bindLong(14, entity.getLast_touch_time());
        // Booleans are stored as 1 or 0, because SQLite has no boolean type; readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(15, entity.getMe_online_notify_buddy() ? 1L: 0L);
        stmt.bindLong(16, entity.getBuddy_online_notify_me() ? 1L: 0L);
        stmt.bindLong(17, entity.getInvisible_to_buddy() ? 1L: 0L);
        stmt.bindLong(18, entity.getIdentity());
 
        String life_circle = entity.getLife_circle();
        if (life_circle != null) {
            stmt.bindString(19, life_circle);
        }
 
        String college = entity.getCollege();
        if (college != null) {
            stmt.bindString(20, college);
        }
 
        String academy = entity.getAcademy();
        if (academy != null) {
            stmt.bindString(21, academy);
        }
 
        String enrollment_year = entity.getEnrollment_year();
        if (enrollment_year != null) {
            stmt.bindString(22, enrollment_year);
        }
        stmt.bindLong(23, entity.getDegree());
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(24, signature);
        }
 
        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(25, profession);
        }
        // Slot 26 is the last column, IDENTITY_STATUS, with ordinal 25.
        stmt.bindLong(26, entity.getIdentity_status());
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's own SQLiteStatement. Any
     * column change must be made in both overloads and in createTable and readEntity.
     */
    protected final void bindValues(SQLiteStatement stmt, BuddyUser entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name_index = entity.getName_index();
        if (name_index != null) {
            stmt.bindString(3, name_index);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(4, display_name);
        }
 
        String head_url = entity.getHead_url();
        if (head_url != null) {
            stmt.bindString(5, head_url);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
        // Same slot numbering as above: slot 7 holds Sex, ordinal 6.
        stmt.bindLong(7, entity.getSex());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
        stmt.bindLong(9, entity.getRelation());
 
        String qrcode_url = entity.getQrcode_url();
        if (qrcode_url != null) {
            stmt.bindString(10, qrcode_url);
        }
        stmt.bindLong(11, entity.getStatus());
 
        String k_code = entity.getK_code();
        if (k_code != null) {
            stmt.bindString(12, k_code);
        }
 
        String last_touch_desc = entity.getLast_touch_desc();
        if (last_touch_desc != null) {
            stmt.bindString(13, last_touch_desc);
        }
        stmt.bindLong(14, entity.getLast_touch_time());
        stmt.bindLong(15, entity.getMe_online_notify_buddy() ? 1L: 0L);
        stmt.bindLong(16, entity.getBuddy_online_notify_me() ? 1L: 0L);
        stmt.bindLong(17, entity.getInvisible_to_buddy() ? 1L: 0L);
        stmt.bindLong(18, entity.getIdentity());
 
        String life_circle = entity.getLife_circle();
        if (life_circle != null) {
            stmt.bindString(19, life_circle);
        }
 
        String college = entity.getCollege();
        if (college != null) {
            stmt.bindString(20, college);
        }
 
        String academy = entity.getAcademy();
        if (academy != null) {
            stmt.bindString(21, academy);
        }
 
        String enrollment_year = entity.getEnrollment_year();
        if (enrollment_year != null) {
            stmt.bindString(22, enrollment_year);
        }
        stmt.bindLong(23, entity.getDegree());
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(24, signature);
        }
 
        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(25, profession);
        }
        stmt.bindLong(26, entity.getIdentity_status());
    }

    /**
     * The base class registers the entity first; then the entity gets the session, so that its own
     * methods can reach the DAOs.
     */
    protected final void attachEntity(BuddyUser entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first USER column of the row. The offset lets the same reader work when the
     * USER columns start later in a wider result row.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor row, starting at column offset.
     */
    public BuddyUser readEntity(Cursor cursor, int offset) {
        // The constructor arguments must come in column order, since each is read by position
        // (offset + ordinal) and not by column name.
        BuddyUser entity = new BuddyUser( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name_index
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // display_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // head_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday
            cursor.getInt(offset + 6), // sex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
            cursor.getInt(offset + 8), // relation
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // qrcode_url
            cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // k_code
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // last_touch_desc
            cursor.getLong(offset + 13), // last_touch_time
            cursor.getShort(offset + 14) != 0, // me_online_notify_buddy
            cursor.getShort(offset + 15) != 0, // buddy_online_notify_me
            cursor.getShort(offset + 16) != 0, // invisible_to_buddy
            cursor.getInt(offset + 17), // identity
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // life_circle
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // college
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // academy
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // enrollment_year
            cursor.getInt(offset + 22), // degree
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // signature
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // profession
            cursor.getInt(offset + 25) // identity_status
        );
        // Returns a new instance; readEntity(Cursor, BuddyUser, int) instead overwrites an
        // existing one.
        return entity;
    }
     
    /**
     * Refreshes an entity that is already loaded, in place, using the same position mapping as the
     * constructor path, so each field is overwritten with the row's current value.
     */
    public void readEntity(Cursor cursor, BuddyUser entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        // Nullable TEXT columns are checked with isNull first, so a SQL NULL becomes a Java null.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_index(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplay_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHead_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // sex is read straight with getInt, because its column is NOT NULL.
        entity.setSex(cursor.getInt(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRelation(cursor.getInt(offset + 8));
        entity.setQrcode_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setK_code(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLast_touch_desc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLast_touch_time(cursor.getLong(offset + 13));
        // Any nonzero stored value becomes true, so 1 gives true and 0 gives false.
        entity.setMe_online_notify_buddy(cursor.getShort(offset + 14) != 0);
        entity.setBuddy_online_notify_me(cursor.getShort(offset + 15) != 0);
        entity.setInvisible_to_buddy(cursor.getShort(offset + 16) != 0);
        entity.setIdentity(cursor.getInt(offset + 17));
        entity.setLife_circle(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCollege(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAcademy(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEnrollment_year(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDegree(cursor.getInt(offset + 22));
        entity.setSignature(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setProfession(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIdentity_status(cursor.getInt(offset + 25));
     }
    
    /**
     * Writes the new row id back into the entity after an insert. Because "_id" is declared
     * INTEGER PRIMARY KEY, SQLite makes it an alias of the rowid, so an insert that returns 42
     * leaves entity.getId() equal to 42.
     */
    protected final Long updateKeyAfterInsert(BuddyUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key; otherwise the primitive id is boxed into a Long.
     */
    public Long getKey(BuddyUser entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BuddyUser entity) {
        // The key is a primitive long and always set, so there is no "not yet keyed" state to
        // report; greenDAO's save() cannot tell insert from update for such entities.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
   
	// Entities of this DAO can be updated.
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets the base class run update statements for entities of this DAO.
		return true;
	}
	
	/**
	 * Lists the users linked to chat box chatId through ChatBoxAndUser rows, and returns an empty
	 * list when there are none.
	 */
	public List<BuddyUser> findUsersByChatBoxId(long chatId){
		// The lock only covers building the query, so two threads calling at the same time cannot
		// both build it; running the query happens outside the lock.
		synchronized (this) {
            if (userQuery == null) {
            	QueryBuilder<BuddyUser> queryBuilder = queryBuilder();
            	// The join links each USER row to ChatBoxAndUser rows whose Uid equals the user's
            	// primary key. The where filters those joined rows on Cid, so each user linked to
            	// the chat box is listed.
            	queryBuilder.join(ChatBoxAndUser.class, ChatBoxAndUserDao.Properties.Uid)
                    .where(ChatBoxAndUserDao.Properties.Cid.eq(Long.valueOf(chatId)));
                // The built query holds the chatId of the first caller as parameter 0; later calls
                // replace it before running.
                this.userQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // here cannot change the value another thread is running with.
        Query<BuddyUser> query = userQuery.forCurrentThread();
        // This is needed on every call. Without it, each later call would run with the chatId from
        // the first call; for example, after a first call with 5, a call with 9 would still return
        // chat 5's users.
        query.setParameter(0, chatId);
        // Runs the query and loads every matching row into a list at once.
        return query.list();
	}
	
}
