/*
 * Keeps local tables in step with the server through versioned delta syncs, one per sync type:
 * buddies, buddy requests, chatboxes and snaps. The last applied version of each type lives in the
 * user's preferences. requestSync sends that version to the server, and handleSync applies a reply
 * only when its base key equals it, then stores the reply's last key and confirms it back.
 * Applying a reply unpacks the add, update and delete lists into models and writes them through
 * ORMLite DAOs (for chatboxes, also member rows and greenDAO entities). It then posts a list event
 * on the app event bus. SQL errors are printed per row and do not stop the version from advancing.
 */
package com.veltetro.flashchat;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.buddy.BuddyInviteManager;
import com.veltetro.flashchat.components.events.BuddyListEvent;
import com.veltetro.flashchat.components.events.BuddyRequestListEvent;
import com.veltetro.flashchat.components.events.ChatBoxListEvent;
import com.veltetro.flashchat.components.events.SnapListEvent;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.DatabaseManager;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BaseModel;
import com.veltetro.flashchat.components.database.model.BuddyRequestModel;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.proto.sync.AuvSync;
import com.ralnovo.greendao.ChatBoxDao;
import com.ralnovo.greendao.model.ChatboxEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SyncManager {

    /**
     * The version key of each type is this prefix plus the enum name, e.g. SYNC_KEY_CHATBOX.
     */
    private static String keyPrefix = "SYNC_KEY_";

    private static String getSyncKey(AuvSync.SyncType type) {
        return keyPrefix + type.name();
    }

    /**
     * Locked on the class like saveVersion. Each call is atomic on its own, but handleSync's read
     * and its later save are separate calls.
     */
    public static synchronized long getLocalVersion(AuvSync.SyncType type) {
        return AppPreferences.getUserLong(getSyncKey(type));
    }

    public static long getChatboxVersion() {
        return getLocalVersion(AuvSync.SyncType.CHATBOX);
    }

    public static long getBuddyVersion() {
        return getLocalVersion(AuvSync.SyncType.BUDDY);
    }

    public static long getSnapVersion() {
        return getLocalVersion(AuvSync.SyncType.SNAP);
    }

    public static long getBuddyRequestVersion() {
        return getLocalVersion(AuvSync.SyncType.BUDDY_REQUEST);
    }

    public static synchronized void saveVersion(AuvSync.SyncType type, long version) {
        String key = getSyncKey(type);
        AppPreferences.putUserLong(key, version);
    }

    public static void requestSync(AuvSync.SyncType type) {
        // Sends the version stored for this type as the starting point of the request.
        RpcClient.sendSync(type, getLocalVersion(type));
    }

    public static void requestAllSync() {
        requestSync(AuvSync.SyncType.BUDDY);
        requestSync(AuvSync.SyncType.BUDDY_REQUEST);
        requestSync(AuvSync.SyncType.CHATBOX);
        requestSync(AuvSync.SyncType.SNAP);
    }

    public static void handleSync(AuvSync.Sync sync) {
        if (sync != null) {
            AuvSync.SyncType syncType = sync.getType();
            long loacl_version = getLocalVersion(syncType);
            Logger.log("syncType:" + syncType + ",loacl_version=" + loacl_version + ",cbase_key:" + sync.getBaseKey() + ",lastkey:" + sync.getLastKey());
            // With local version 5 there are three cases. Base 4 means the reply builds on another
            // version, so a fresh request is sent from 5 and nothing is applied. Base 5 with last
            // 5 means no change. Base 5 with last 9 applies the lists and moves the local version
            // to 9.
            if (loacl_version != sync.getBaseKey()) {
                requestSync(syncType);
            } else if (loacl_version == sync.getLastKey()) {// no modify res
                Logger.debug("SyncManager", "sync " + sync.getType().name() + " same key:" + loacl_version);
            } else {
                // Read before applying, so the saved version is the reply's last key however many
                // rows were actually written.
                long last_key = sync.getLastKey();
                switch (syncType) {
                    case BUDDY:
                        syncUsers(sync);
                        break;
                    case BUDDY_REQUEST:
                        syncBuddyRequests(sync);
                        break;
                    case CHATBOX:
                        syncChatboxes(sync);
                        break;
                    case SNAP:
                        syncSnaps(sync);
                        break;
                    // Unknown types are only logged, yet the code after the switch still saves and
                    // confirms their last key.
                    default:
                        logUnknownSync(sync);
                        break;
                }
                // Saved before the confirm is sent, so the local version already matches the key
                // the server is told.
                saveVersion(syncType, last_key);
                RpcClient.sendSyncKeyConfirm(syncType, last_key);
                handleAfterSyncTodo(sync);
            }
        }
    }

    private static void handleAfterSyncTodo(AuvSync.Sync sync) {
        AuvSync.Sync.AfterSyncToDo afterSyncToDo = sync.getAfterSyncTodo();
        if (afterSyncToDo != null) {
            Logger.log("handleAfterSyncTodoJob:" + sync.getAfterSyncTodo());
            if (afterSyncToDo == AuvSync.Sync.AfterSyncToDo.TODO_UPDATE_PARTYLIST) {
                PartyMessageHandler.sendBuddyRelationModify();
            }
        }

        // Buddy and buddy-request syncs reload invites whatever the to-do value was.
        if (sync.getType() == AuvSync.SyncType.BUDDY_REQUEST || sync.getType() == AuvSync.SyncType.BUDDY) {
            BuddyInviteManager.getInstance().loadInvites();
        }
    }

    private static void syncUsers(AuvSync.Sync sync) {
        // The lists are raw, and the same model objects go both to saveModels and into the event,
        // so listeners get exactly what was written.
        List addList = ProtoConverter.toBuddyModels(
                ProtoConverter.unpackMessages(AuvObject.User.class, sync.getAddList()));
        List updateList = ProtoConverter.toBuddyModels(
                ProtoConverter.unpackMessages(AuvObject.User.class, sync.getUpdateList()));
        List deleteList = ProtoConverter.toBuddyModels(
                ProtoConverter.unpackMessages(AuvObject.User.class, sync.getDeleteList()));
        saveModels(FCDataBaseHelper.getInstance().getBuddyDao(), addList, updateList, deleteList);
        FCApplication.getEventBus().post(new BuddyListEvent(addList, updateList, deleteList));
    }

    private static void syncBuddyRequests(AuvSync.Sync sync) {
        // Starts from the stored unread count and adds one for each new request whose buddy is not
        // already a buddy. For example, a stored 2 with three adds, one of them from an existing
        // buddy, saves 4. Updates and deletes never change the count.
        int unread_count = AppPreferences.getBuddyReqUnreadCount();
        List<BuddyRequestModel> addList = ProtoConverter.toBuddyRequestModels(
                ProtoConverter.unpackMessages(AuvObject.BuddyRequest.class, sync.getAddList()));
        List<BuddyRequestModel> updateList = ProtoConverter.toBuddyRequestModels(
                ProtoConverter.unpackMessages(AuvObject.BuddyRequest.class, sync.getUpdateList()));
        List<BuddyRequestModel> deleteList = ProtoConverter.toBuddyRequestModels(
                ProtoConverter.unpackMessages(AuvObject.BuddyRequest.class, sync.getDeleteList()));
        if (addList != null && !addList.isEmpty()){
            for(BuddyRequestModel model: addList){
                if(!model.buddy.isBuddyOfMe()){
                    unread_count ++;
                }
            }
        }
        Dao<BuddyRequestModel, Long> buddyRequestBao = FCDataBaseHelper.getInstance().getBuddyRequestDao();
        saveModels(buddyRequestBao, addList, updateList, deleteList);
        // The count is written after the rows are saved and before the event is posted.
        AppPreferences.setBuddyReqUnreadCount(unread_count);
        FCApplication.getEventBus().post(new BuddyRequestListEvent(addList, updateList, deleteList));
    }

    private static void syncChatboxes(AuvSync.Sync sync) {
        // The raw protos are kept alongside the models because the greenDAO copies below are built
        // from the protos.
        List<AuvObject.Chatbox> added = ProtoConverter.unpackMessages(AuvObject.Chatbox.class, sync.getAddList());
        List<AuvObject.Chatbox> updated = ProtoConverter.unpackMessages(AuvObject.Chatbox.class, sync.getUpdateList());
        List<AuvObject.Chatbox> deleted = ProtoConverter.unpackMessages(AuvObject.Chatbox.class, sync.getDeleteList());
        List<ChatBoxModel> addList = ProtoConverter.toChatBoxModels(added);
        List<ChatBoxModel> updateList = ProtoConverter.toChatBoxModels(updated);
        List<ChatBoxModel> deleteList = ProtoConverter.toChatBoxModels(deleted);
        Dao<ChatBoxModel, Long> chatboxDao = FCDataBaseHelper.getInstance().getChatBoxDao();
        // Chatbox rows go first, then member rows, then greenDAO entities; greenDAO deletes go by
        // proto id.
        saveModels(chatboxDao, addList, updateList, deleteList);
        saveChatboxes(addList, updateList, deleteList);
        saveChatboxEntities(added);
        saveChatboxEntities(updated);
        for (AuvObject.Chatbox c : deleted) {
            DatabaseManager.getInstance().getDaoSession().getChatboxEntityDao().deleteByKey(c.getId());
        }
        FCApplication.getEventBus().post(new ChatBoxListEvent(addList, updateList, deleteList));
    }

    /**
     * The greenDAO copy of each synced box, which ChatboxPartyTimeActivity edits. The sync carries
     * no event, so a stored box keeps its event fields.
     */
    private static void saveChatboxEntities(List<AuvObject.Chatbox> chatboxes) {
        ChatBoxDao dao = DatabaseManager.getInstance().getDaoSession().getChatboxEntityDao();
        for (AuvObject.Chatbox c : chatboxes) {
            // Loaded before the replace so the fields the proto lacks carry over; a box not stored
            // yet gets false, 0, 0, false and null for them.
            ChatboxEntity old = dao.load(c.getId());
            dao.insertOrReplace(new ChatboxEntity(c.getId(), c.getName(), c.getTypeValue(), c.getCoverUrl(),
                    c.getOwner(), c.getMemberCount(), c.getQrcodeUrl(), c.getWeight(), c.getMuted(),
                    c.getUpdateTime(), c.getUnreadCount(), c.getAdditionalInfo(), old != null && old.getIs_public(),
                    old != null ? old.getEvent_time() : 0, old != null ? old.getEvent_frequency() : 0,
                    old != null && old.getIs_approved(), old != null ? old.getCategoriesJSON() : null));
        }
    }

    /**
     * Adds and updates first delete all member rows of the chatbox and then insert the current
     * list, so removed members disappear. Deletes drop all member rows. If the delete fails, that
     * chatbox's reinsert is skipped, because both are in the same try.
     */
    private static void saveChatboxes(List<ChatBoxModel> addList, List<ChatBoxModel> updateList, List<ChatBoxModel> deleteList) {
        Dao<ChatBoxBuddyModel, Long> chatboxDao = FCDataBaseHelper.getInstance().getChatBoxBuddyDao();

        if (addList != null) {
            // A box already stored may come again as an add (after CreateChatboxRsp, or from a 1:1
            // turned group): its members then replace the stored ones, as in an update.
            saveChatboxes(null, addList, null);
        }

        if (updateList != null) {
            for (ChatBoxModel model : updateList) {
                List<ChatBoxBuddyModel> list = model.getMemberList();
                DeleteBuilder<ChatBoxBuddyModel, Long> deleteBuilder = chatboxDao.deleteBuilder();

                try {
                    deleteBuilder.where().eq("chatbox_id", model).prepare();
                    deleteBuilder.delete();

                    for (ChatBoxBuddyModel item : list) {
                        try {
                            // A failing member row is printed, and the rest of the list is still
                            // written.
                            chatboxDao.createOrUpdate(item);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        if (deleteList != null) {
            for (ChatBoxModel model : deleteList) {
                DeleteBuilder<ChatBoxBuddyModel, Long> deleteBuilder = chatboxDao.deleteBuilder();
                try {
                    deleteBuilder.where().eq("chatbox_id", model).prepare();
                    deleteBuilder.delete();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores one chatbox received outside a sync reply through the same add path, without touching
     * the stored sync version. If the converter returns null, nothing is written or posted.
     */
    public static void saveChatbox(AuvObject.Chatbox chatbox) {
        ChatBoxModel chatBoxModel = ProtoConverter.toChatBoxModel(chatbox);
        if(chatBoxModel != null) {
            List<ChatBoxModel> addList = new ArrayList<>();
            addList.add(chatBoxModel);
            Dao<ChatBoxModel, Long> chatboxDao = FCDataBaseHelper.getInstance().getChatBoxDao();
            saveModels(chatboxDao, addList, null, null);
            saveChatboxes(addList, null, null);
            saveChatboxEntities(Collections.singletonList(chatbox));
            FCApplication.getEventBus().post(new ChatBoxListEvent(addList, null, null));
        }
    }

    public static void saveSnap(SnapModel model) {
        if (model != null) {
            // Uses create, not createOrUpdate, so a snap whose id is already stored fails; that
            // and any other Throwable is printed. The event is posted with all three lists null
            // whether or not the insert worked.
            Dao<SnapModel, Long> chatboxDao = FCDataBaseHelper.getInstance().getSnapDao();
            try {
                chatboxDao.create(model);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FCApplication.getEventBus().post(new SnapListEvent(null, null, null));
        }
    }

    private static void syncSnaps(AuvSync.Sync sync) {
        List<SnapModel> addList = ProtoConverter.toSnapModels(
                ProtoConverter.unpackMessages(AuvObject.Snap.class, sync.getAddList()));
        List<SnapModel> updateList = ProtoConverter.toSnapModels(
                ProtoConverter.unpackMessages(AuvObject.Snap.class, sync.getUpdateList()));
        List<SnapModel> deleteList = ProtoConverter.toSnapModels(
                ProtoConverter.unpackMessages(AuvObject.Snap.class, sync.getDeleteList()));
        Dao<SnapModel, Long> chatboxDao = FCDataBaseHelper.getInstance().getSnapDao();
        saveModels(chatboxDao, addList, updateList, deleteList);
        FCApplication.getEventBus().post(new SnapListEvent(addList, updateList, deleteList));
    }

    /**
     * Adds and updates both use createOrUpdate, so an add for an existing id overwrites it and an
     * update for a missing id inserts it. Lists run as adds, then updates, then deletes, so a
     * model found in both updates and deletes ends up deleted. Each row has its own try, so one
     * SQLException skips only that row. A null list is skipped.
     */
    private static <T extends BaseModel> void saveModels(Dao<T, Long> dao, List<T> addList, List<T> updateList, List<T> deleteList) {
        if (addList != null) {
            for (T model : addList) {
                try {
                    dao.createOrUpdate(model);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        if (updateList != null) {
            for (T model : updateList) {
                try {
                    dao.createOrUpdate(model);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        if (deleteList != null) {
            for (T model : deleteList) {
                try {
                    dao.delete(model);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void logUnknownSync(AuvSync.Sync sync) {
        Logger.error("SyncManager", "Unrecognized requestSync type:" + sync.getType().name());
    }
}
