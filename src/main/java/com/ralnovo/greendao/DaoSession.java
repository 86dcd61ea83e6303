/*
 * Builds, for one database, one DAO per table that DaoMaster creates, each on its own copy of the
 * master's config with the identity scope chosen for this session. Each DAO is then registered
 * under its entity class, which lets AbstractDaoSession's generic calls pick the DAO from an
 * entity's class. BuddyRequest reaches the USER table through getBuddyUserDao on the session
 * attached to it.
 */
package com.ralnovo.greendao;

import com.ralnovo.greendao.model.BuddyRequest;
import com.ralnovo.greendao.model.BuddyUser;
import com.ralnovo.greendao.model.ChatBoxAndUser;
import com.ralnovo.greendao.model.ChatboxEntity;
import com.ralnovo.greendao.model.PasterEntity;
import com.ralnovo.greendao.model.SnapEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the database of a DaoMaster: every DAO of the schema, each with its own copy of
 * the master's config so that each session keeps its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Final and set once in the constructor; each DAO also holds this session as its owner.
     */
    private final ChatBoxDao chatboxEntityDao;
    private final UserDao buddyUserDao;
    private final BuddyRequestDao buddyRequestDao;
    private final ChatBoxAndUserDao chatBoxAndUserDao;
    private final PasterDao pasterEntityDao;
    private final SnapDao snapEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        chatboxEntityDao = new ChatBoxDao(configFor(daoConfigMap, ChatBoxDao.class, type), this);
        buddyUserDao = new UserDao(configFor(daoConfigMap, UserDao.class, type), this);
        buddyRequestDao = new BuddyRequestDao(configFor(daoConfigMap, BuddyRequestDao.class, type), this);
        chatBoxAndUserDao = new ChatBoxAndUserDao(configFor(daoConfigMap, ChatBoxAndUserDao.class, type), this);
        pasterEntityDao = new PasterDao(configFor(daoConfigMap, PasterDao.class, type), this);
        snapEntityDao = new SnapDao(configFor(daoConfigMap, SnapDao.class, type), this);

        // Keys are entity classes, so a generic session call with an entity whose class is not
        // listed here finds no DAO.
        registerDao(ChatboxEntity.class, chatboxEntityDao);
        registerDao(BuddyUser.class, buddyUserDao);
        registerDao(BuddyRequest.class, buddyRequestDao);
        registerDao(ChatBoxAndUser.class, chatBoxAndUserDao);
        registerDao(PasterEntity.class, pasterEntityDao);
        registerDao(SnapEntity.class, snapEntityDao);
    }

    /**
     * Setting the identity scope changes the config it is called on, so it must be the clone and
     * never the master's own map entry. A DAO class absent from the map makes get return null, and
     * the clone call then throws.
     */
    private static DaoConfig configFor(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                       Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public ChatBoxDao getChatboxEntityDao() {
        return chatboxEntityDao;
    }

    /**
     * BuddyRequest.getFrom_user loads the sender through this DAO.
     */
    public UserDao getBuddyUserDao() {
        return buddyUserDao;
    }
}
