package com.ralnovo.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the greenDAO schema: knows every DAO class and the schema version, creates the
 * tables and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all DAOs, in the order the DAOs are registered below. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ChatBoxDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        BuddyRequestDao.createTable(db, ifNotExists);
        ChatBoxAndUserDao.createTable(db, ifNotExists);
        PasterDao.createTable(db, ifNotExists);
        SnapDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatBoxDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(BuddyRequestDao.class);
        registerDaoClass(ChatBoxAndUserDao.class);
        registerDaoClass(PasterDao.class);
        registerDaoClass(SnapDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the named database file and creates all tables the first time. Version 1 is the only
     * schema so far, so there is no upgrade step.
     */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
