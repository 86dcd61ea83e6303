package com.veltetro.flashchat.components.database;

import com.ralnovo.greendao.DaoMaster;
import com.ralnovo.greendao.DaoSession;
import com.veltetro.flashchat.app.FCApplication;

/**
 * The greenDAO store, next to FCDataBaseHelper's ORMLite one and kept per user the same way: the
 * file name follows the logged-in user, and a new user gets a new session on the next call.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private DaoMaster.OpenHelper helper;
    private DaoSession daoSession;
    private String dbName = "";

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * For example, user 42 gives "42flashchat_dao.db". A user id of 0 gives "flashchat_dao.db".
     */
    private static String buildDatabaseName() {
        return (FCApplication.getUserId() != 0 ? FCApplication.getUserId() + "flashchat_dao.db" : "flashchat_dao.db");
    }

    public synchronized DaoSession getDaoSession() {
        String name = buildDatabaseName();
        if (daoSession == null || !name.equals(dbName)) {
            if (helper != null) {
                helper.close();
            }
            helper = new DaoMaster.OpenHelper(FCApplication.getAppContext(), name);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            dbName = name;
        }
        return daoSession;
    }
}
