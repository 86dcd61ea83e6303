package com.veltetro.flashchat.components.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veltetro.commontools.FileUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.BuddyRequestModel;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.database.model.ContactModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.components.rpc.http.model.HDResource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class also usually provides
 * the DAOs used by the other classes.
 */
public class FCDataBaseHelper extends OrmLiteSqliteOpenHelper {

    private Dao<BuddyModel, Long> buddyDao;

    private Dao<BuddyRequestModel, Long> buddyRequestDao;

    private Dao<ChatBoxModel, Long> chatBoxDao;

    private Dao<ContactModel, Long> contactDao;

    private Dao<SnapModel, Long> snapDao;

    private Dao<ChatBoxBuddyModel, Long> chatBoxBuddyDao;

    private Dao<HDResource, Integer> hdResourceDao;

    private static FCDataBaseHelper instance;

    private String dbName = "";

    /**
     * Each logged-in user has a separate database file. The name is rebuilt on every call, and
     * when it differs from the open one, the old helper is closed before a new one is opened.
     * Callers should not keep a helper or DAO across an account change.
     */
    public static synchronized FCDataBaseHelper getInstance() {
        String dbName = buildDatabaseName();
        if (instance == null) {
            instance = new FCDataBaseHelper(FCApplication.getAppContext(), dbName);
        } else {
            if (!dbName.equals(instance.getDbName())) {
                Logger.info("发生了账户切换或者登出、登陆，更新数据库");
                instance.releaseDaos();
                instance = null;
                instance = new FCDataBaseHelper(FCApplication.getAppContext(), dbName);
            }
        }
        return instance;
    }

    private String getDbName() {
        return dbName;
    }

    /**
     * For example, user 42 gives "42flashchat.db_". A user id of 0 gives "flashchat.db".
     */
    private static String buildDatabaseName() {
        return (FCApplication.getUserId() != 0 ? FCApplication.getUserId() + "flashchat.db_" : "flashchat.db");
    }

    /**
     * db operator in a transaction.
     * @param callable callback, and return true when execute operation successfully, it will callInTransaction success.
     * @return the callable's result, or false if the transaction failed with an SQLException
     */
    public static boolean executeInTransaction(Dao dao, Callable<Boolean> callable) {
        // Only an exception from the callable rolls the transaction back. A callable that returns
        // false still commits.
        ConnectionSource cs = dao.getConnectionSource();
        TransactionManager manager = new TransactionManager(cs);
        boolean ret = false;
        try {
            ret = manager.callInTransaction(callable);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public FCDataBaseHelper(Context context, String dbName) {
        // Schema version 3. Raising it needs a matching oldVersion branch in onUpgrade.
        super(context, dbName, null, 3);
        this.dbName = dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A table that fails to create is logged and skipped, so the remaining tables are still
        // created.
        createTable(connectionSource, BuddyModel.class);
        createTable(connectionSource, BuddyRequestModel.class);
        createTable(connectionSource, ChatBoxModel.class);
        createTable(connectionSource, ContactModel.class);
        createTable(connectionSource, SnapModel.class);
        createTable(connectionSource, ChatBoxBuddyModel.class);
        createTable(connectionSource, HDResource.class);
    }

    private void createTable(ConnectionSource connectionSource, Class tableClass) {
        try {
            TableUtils.createTable(connectionSource, tableClass);
        } catch (SQLException e) {
            Logger.error(tableClass.getSimpleName(), "Unable to create datbases", e);
        }
    }

    /**
     * Created on first use and cached. If creation fails, null is returned and the next call tries
     * again.
     */
    public Dao<HDResource, Integer> getHdResourceDao() {
        if (null == hdResourceDao) {
            try {
                hdResourceDao = getDao(HDResource.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return hdResourceDao;
    }

    public Dao<BuddyModel, Long> getBuddyDao() {
        if (null == buddyDao) {
            try {
                buddyDao = getDao(BuddyModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return buddyDao;
    }

    public Dao<ChatBoxBuddyModel, Long> getChatBoxBuddyDao() {
        if (null == chatBoxBuddyDao) {
            try {
                chatBoxBuddyDao = getDao(ChatBoxBuddyModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return chatBoxBuddyDao;
    }

    public Dao<BuddyRequestModel, Long> getBuddyRequestDao() {
        if (null == buddyRequestDao) {
            try {
                buddyRequestDao = getDao(BuddyRequestModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return buddyRequestDao;
    }

    /**
     * After a failure, getDao is tried once more. Null is still returned if both attempts fail.
     */
    public Dao<ChatBoxModel, Long> getChatBoxDao() {
        if (null == chatBoxDao) {
            try {
                chatBoxDao = getDao(ChatBoxModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
                try {
                    chatBoxDao = getDao(ChatBoxModel.class);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return chatBoxDao;
    }

    public Dao<SnapModel, Long> getSnapDao() {
        if (null == snapDao) {
            try {
                snapDao = getDao(SnapModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return snapDao;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The upgrade branches are cumulative. Upgrading from version 1 runs both blocks in order,
        // so later blocks may rely on columns added earlier.
        Logger.error("FCDataBaseHelper", "alert table");
        if (oldVersion < 2) {
            addColumn(getBuddyDao(),"buddy", "last_touch_desc", "text");
            addColumn(getBuddyDao(),"buddy", "last_touch_time", "integer");
            addColumn(getBuddyDao(),"buddy", "me_online_notify_buddy", "text");
            addColumn(getBuddyDao(),"buddy", "buddy_online_notify_me", "text");
            addColumn(getChatBoxBuddyDao(),"chatbox_buddy", "me_online_notify_buddy", "text");
            addColumn(getChatBoxBuddyDao(),"chatbox_buddy", "buddy_online_notify_me", "text");

            addColumn(getSnapDao(),"snap", "owner_head", "TEXT");
            addColumn(getSnapDao(),"snap", "owner_name", "TEXT");
            addColumn(getSnapDao(),"snap", "text_content", "TEXT");
            addColumn(getSnapDao(),"snap", "img_original_url", "TEXT");
            addColumn(getSnapDao(),"snap", "img_id", "INTEGER");
            addColumn(getSnapDao(),"snap", "img_width", "INTEGER");
            addColumn(getSnapDao(),"snap", "img_height", "INTEGER");
            addColumn(getSnapDao(),"snap", "snap_send_status", "INTEGER");
            addColumn(getSnapDao(),"snap", "party_key", "TEXT");
            addColumn(getSnapDao(),"snap", "party_id", "INTEGER");
            addColumn(getSnapDao(),"snap", "party_users_head", "TEXT");
            addColumn(getSnapDao(),"snap", "party_subject", "TEXT");
            addColumn(getSnapDao(),"snap", "party_status", "TEXT");

            addColumn(getChatBoxDao(),"chat_box", "additional_info", "INTEGER");
        }
        if (oldVersion < 3) {
            // Runs for any install below version 3, including ones upgraded from version 1 a
            // moment earlier.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS video_resource");
            createTable(connectionSource, HDResource.class);
            FileUtils.clearStickers(FCApplication.getAppContext());
            addColumn(getBuddyDao(),"buddy", "invisible_to_buddy", "text");
            addColumn(getChatBoxBuddyDao(),"chatbox_buddy", "invisible_to_buddy", "text");
        }
    }

    /**
     * Errors such as an existing column are swallowed, so a step that repeats does not abort the
     * upgrade. The names are concatenated into SQL, so only constant identifiers should be passed.
     */
    private void addColumn(Dao dao, String tableName, String field, String type) {
        try {
            dao.executeRawNoArgs("ALTER TABLE " + tableName + " ADD COLUMN " + field + " " + type);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Close the database connections.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    /**
     * Returns the first match or null. An SQL error also gives null.
     */
    public ChatBoxBuddyModel findChatBoxBuddyByBuddyId(long buddyId) {
        ChatBoxBuddyModel chatBoxBuddyModel = null;
        QueryBuilder<ChatBoxBuddyModel, Long> builder = getChatBoxBuddyDao().queryBuilder();
        try {
            builder.where().eq("buddy_id", buddyId);
            builder.limit(1L);
            List<ChatBoxBuddyModel> list = builder.query();
            if(null != list && !list.isEmpty()) {
                chatBoxBuddyModel = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chatBoxBuddyModel;
    }

    public BuddyModel findBuddyByUid(long id){
        BuddyModel buddyModel = null;
        QueryBuilder<BuddyModel, Long> builder = getBuddyDao().queryBuilder();
        try {
            builder.limit(1L);
            builder.where().eq("uid", id);
            List<BuddyModel> list = builder.query();
            if(null != list && !list.isEmpty()) {
                buddyModel = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return buddyModel;
    }

    public ChatBoxModel findChatBoxByBuddy(final BuddyModel buddyModel) {
        ChatBoxModel chatBoxModel = null;
        QueryBuilder<ChatBoxBuddyModel, Long> builder = getChatBoxBuddyDao().queryBuilder();
        try {
            // Only links with chatboxType 0 are searched. buddyModel must be non-null.
            builder.where().eq("chatboxType", 0).and().eq("buddy_id", buddyModel.getId()).prepare();
            List<ChatBoxBuddyModel> list = builder.query();
            if(list != null && !list.isEmpty()) {
                chatBoxModel = list.get(0).getChatBox();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chatBoxModel;
    }

    /**
     * No ordering is applied, so when several rows share the uid, which one is returned is not
     * defined.
     */
    public ChatBoxModel findChatBoxByUid(long id) {
        ChatBoxModel chatBoxModel = null;
        QueryBuilder<ChatBoxModel, Long> builder = getChatBoxDao().queryBuilder();
        try {
            builder.where().eq("uid", id).prepare();
            List<ChatBoxModel> list = builder.query();
            if(null != list && !list.isEmpty()) {
                chatBoxModel = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chatBoxModel;
    }

    /**
     * Called just before getInstance discards this instance. close() runs before the cached DAOs
     * are cleared.
     */
    private void releaseDaos() {
        try {
            close();

            hdResourceDao = null;
            buddyDao = null;
            chatBoxDao = null;
            buddyRequestDao = null;
            contactDao = null;
            snapDao = null;
            chatBoxBuddyDao = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
