/*
 * Keeps the local database of sticker resources in step with the server and serves it to the UI.
 * refreshGroupsFromCloud fetches the group list, saveGroups upserts it and prunes group rows the
 * server no longer returns, then reloadGroupCache refills the in-memory group list and an
 * IntPairEvent with x = 0 is posted. fetchGroupItems does the same for one group's items and posts
 * x = 1 with y set to that group id. Readers such as getGroups, getResourcesByGroup and
 * getRecentResources only query the database, filtered to resType 0, which both save paths stamp
 * on every resource they write.
 */
package com.veltetro.flashchat.app.video.sticker;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.events.IntPairEvent;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.HeaderRequest;
import com.veltetro.flashchat.components.rpc.http.model.HDResource;
import com.veltetro.flashchat.components.rpc.http.model.HDResourceListResp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerGroupManager {

    private static StickerGroupManager instance;
    /**
     * Holds the application context so that the long-lived singleton does not keep whichever
     * Activity first asked for it.
     */
    private Context context;
    /**
     * In-memory copy of the group rows (groupflag 1), filled lazily by getGroups and replaced
     * after each successful cloud refresh; callers get this same list object, so its contents
     * change under them on reload.
     */
    private ArrayList<HDResource> groups = new ArrayList<>();
    /**
     * True while a group-list request is in flight, so a second refresh is dropped until one of
     * the callback paths clears it.
     */
    private boolean loadingCloud = false;

    private StickerGroupManager(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * any later call is ignored.
     */
    public synchronized static StickerGroupManager getInstance(Context context){
        if(instance == null){
            instance = new StickerGroupManager(context);
        }
        return instance;
    }

    public ArrayList<HDResource> getGroups() {
        // An empty cache triggers a database read; if there are no group rows at all, every call
        // queries again and still returns the empty list.
        if(groups.isEmpty()){
            reloadGroupCache();
        }
        return groups;
    }

    public List<HDResource> getRecentResources(){
        // May return null when the query throws SQLException, unlike getResourcesByGroup.
        return queryRecent();
    }

    public ArrayList<HDResource> getResourcesByGroup(int groupID) {
        ArrayList<HDResource> resources = new ArrayList<>();
        List<HDResource> found = queryByGroup(groupID);
        // A null result means the query failed; callers get an empty list instead.
        if (found != null) {
            resources.addAll(found);
        }
        return resources;
    }

    public void fetchGroupItems(final int groupId){
        // When offline no request is made and no event is posted.
        if(CommonUtils.isNetworkAvailable(context)) {
            String reqUrl = ApiEndpoints.getResourceListUrl();
            Map<String, Object> params = new HashMap();
            params.put("type", "paster");
            params.put("groupId", groupId);
            new ApiCallback<HDResourceListResp>(HDResourceListResp.class, reqUrl, params) {
                @Override
                public void onSuccess(HDResourceListResp resp) {
                    processResponse(resp);
                }

                public void processResponse(HDResourceListResp resp) {
                    Logger.log("queryCloudGroupItemData:" + resp.getMsg());
                    // Code 0 means success; an empty or missing resource list leaves the database
                    // untouched and posts nothing, so the stored items are kept.
                    if (resp.getCode() == 0) {
                        ArrayList<HDResource> resources = resp.getResources();
                        if (resources != null && resources.size() > 0) {
                            saveGroupItems(resources, groupId);
                            IntPairEvent event = new IntPairEvent();
                            // x = 1 marks an item update and y tells listeners which group to
                            // reload.
                            event.x = 1;
                            event.y = groupId;
                            FCApplication.getEventBus().post(event);
                        }
                    }
                }
            };
        }
    }

    /**
     * Upserts each returned item under groupId, then deletes that group's rows whose ids were not
     * returned. Example: stored ids 5, 6 and 7 in group 3 with a response of 5 and 7 updates 5 and
     * 7 and deletes 6.
     */
    private void saveGroupItems(ArrayList<HDResource> resources, int groupId){
        try {
            ArrayList<Integer> idList = new ArrayList<>();
            for (HDResource resource : resources) {
                idList.add(resource.getResource_id());
                resource.setResType(0);
                resource.setGroupId(groupId);
                HDResource old = FCDataBaseHelper.getInstance().getHdResourceDao().queryForId(resource.getResource_id());
                if (old != null) {
                    // Carries the locally kept recent flag onto the server copy before it
                    // overwrites the stored row.
                    resource.setRecent(old.isRecent());
                    FCDataBaseHelper.getInstance().getHdResourceDao().update(resource);
                } else {
                    FCDataBaseHelper.getInstance().getHdResourceDao().create(resource);
                }
            }
            DeleteBuilder<HDResource, Integer> builder = FCDataBaseHelper.getInstance().getHdResourceDao().deleteBuilder();
            // The groupId condition limits pruning to this group, so items of other groups
            // survive.
            builder.where().notIn("resource_id", idList)
                    .and()
                    .eq("groupId", groupId)
                    .prepare();
            builder.delete();
        } catch (SQLException e) {
            // A failure part-way leaves the earlier rows written and skips pruning.
            e.printStackTrace();
        }
    }

    private List<HDResource> queryByGroup(int groupId){
        QueryBuilder<HDResource, Integer> builder = null;
        List<HDResource> subgroups = null;
        try {
            builder = FCDataBaseHelper.getInstance().getHdResourceDao().queryBuilder();
            builder.where().eq("resType", 0).and().eq("groupId", groupId).prepare();
            subgroups = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return subgroups;
    }

    private List<HDResource> queryRecent(){
        QueryBuilder<HDResource, Integer> builder = null;
        List<HDResource> subgroups = null;
        try {
            builder = FCDataBaseHelper.getInstance().getHdResourceDao().queryBuilder();
            builder.where().eq("resType", 0).and().eq("isRecent", true).prepare();
            subgroups = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return subgroups;
    }

    /**
     * Only rows with groupflag 1 count as groups; because clear runs after the query, a failed
     * query keeps the previous cache contents.
     */
    private void reloadGroupCache() {
        QueryBuilder<HDResource, Integer> builder = FCDataBaseHelper.getInstance().getHdResourceDao().queryBuilder();
        try {
            builder.where().eq("resType", 0).and().eq("groupflag", 1).prepare();
            List<HDResource> subgroups = builder.query();
            groups.clear();
            groups.addAll(subgroups);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void refreshGroupsFromCloud(){
        if(loadingCloud){
            return;
        }
        if(CommonUtils.isNetworkAvailable(context)) {
            loadingCloud = true;
            String reqUrl = ApiEndpoints.getResourceListUrl();
            Map<String, Object> params = new HashMap();
            params.put("type", "paster");
            new ApiCallback<HDResourceListResp>(HDResourceListResp.class, reqUrl, params) {
                @Override
                public void onSuccess(HDResourceListResp resp) {
                    processResponse(resp);
                }

                public void processResponse(HDResourceListResp resp) {
                    // Cleared here on success and in each error override so that a failed request
                    // does not block later refreshes.
                    loadingCloud = false;
                    Logger.log("loadTiezhiGroupDataCloud:" + resp.getMsg());
                    if (resp.getCode() == 0) {
                        ArrayList<HDResource> resources = resp.getResources();
                        if (resources != null && resources.size() > 0) {
                            saveGroups(resources);
                            // Reloaded after saving so the cache already holds new groups and
                            // lacks pruned ones when listeners react to the event.
                            reloadGroupCache();
                            IntPairEvent event = new IntPairEvent();
                            // x = 0 signals that the group list changed; y is left at its default.
                            event.x = 0;
                            FCApplication.getEventBus().post(event);
                        }
                    }
                }

                @Override
                public void onServerError(HDResourceListResp resp) {
                    super.onServerError(resp);
                    loadingCloud = false;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    loadingCloud = false;
                }

                @Override
                public void onNetworkError(VolleyError error) {
                    super.onNetworkError(error);
                    loadingCloud = false;
                }

                @Override
                public void onResponse(HDResourceListResp resp) {
                    super.onResponse(resp);
                    loadingCloud = false;
                }
            };
        }

    }

    /**
     * Upserts every returned group by id, then deletes group rows (groupflag 1) not in the
     * response; item rows, which this prune does not match by groupflag, are left alone.
     */
    private void saveGroups(ArrayList<HDResource> resources){
        try {
            ArrayList<Integer> idList = new ArrayList<>();
            for (HDResource group : resources) {
                idList.add(group.getResource_id());
                group.setResType(0);
                FCDataBaseHelper.getInstance().getHdResourceDao().createOrUpdate(group);
            }
            //clear old data
            DeleteBuilder builder = FCDataBaseHelper.getInstance().getHdResourceDao().deleteBuilder();
            builder.where().notIn("resource_id", idList)
                    .and()
                    .eq("groupflag",1)
                    .prepare();
            builder.delete();
            Logger.log("updateLocalGroup");
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Queues a HeaderRequest built from the file's absolute path on the app-wide request queue and
     * returns at once, handing the listener to the request unchanged.
     */
    public void uploadFile(String url, File file, Response.Listener listener) {
        HeaderRequest headerRequest = new HeaderRequest(url, file.getAbsolutePath(), listener, null);
        FCApplication.getRequestQueue().add(headerRequest);
    }

    public boolean updateResource(HDResource hdResource) {
        boolean result = false;
        try {
            // True only when the update touched at least one row; a resource with no stored row or
            // an SQLException gives false.
            if (FCDataBaseHelper.getInstance().getHdResourceDao().update(hdResource) > 0) {
                result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

}
