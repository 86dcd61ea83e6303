/*
 * A lazily created singleton that fetches the invite list from the HTTP API and caches two lists
 * from it: recommended users and contacts. loadInvites runs one request at a time, guarded by the
 * loading flag, and each overridden callback clears that flag when the request ends. When a
 * response has code 0, both lists are replaced and an InviteListUpdatedEvent is posted on the
 * application event bus, so listeners can re-read the lists through the getters. The getters
 * return the lists themselves, so callers see later refreshes.
 */
package com.veltetro.flashchat.app.buddy;

import android.content.Context;

import com.android.volley.VolleyError;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.events.buddy.InviteListUpdatedEvent;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDUserInviteItem;
import com.veltetro.flashchat.components.rpc.http.model.HDUserInviteResp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BuddyInviteManager {

  private static BuddyInviteManager instance;

  private CopyOnWriteArrayList<HDUserInviteItem> recommendList = new CopyOnWriteArrayList<>();
  private CopyOnWriteArrayList<HDUserInviteItem> contactList = new CopyOnWriteArrayList<>();

  private Context context;
  /**
   * Set while a request is in flight, so repeated loadInvites calls return at once until a
   * callback resets it.
   */
  private boolean loading;

  private BuddyInviteManager(){
    context = FCApplication.getInstance();
  }

  public static synchronized BuddyInviteManager getInstance(){
    if (instance == null){
      instance = new BuddyInviteManager();
    }
    return instance;
  }

  public void loadInvites() {
    if (loading)
      return;

    loading = true;
    String url = ApiEndpoints.getInviteListUrl();
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("type", 0);
    new ApiCallback<HDUserInviteResp>(HDUserInviteResp.class, null, url, null, params) {
      @Override
      public void onSuccess(HDUserInviteResp resp) {
        // A null response or a nonzero code leaves both cached lists unchanged and posts no event.
        if (resp != null && resp.getCode() == 0) {
          // The lists are cleared and refilled in place rather than replaced, so list references
          // already returned by the getters stay current.
          recommendList.clear();
          recommendList.addAll(resp.recommendList);
          contactList.clear();
          contactList.addAll(resp.contact);

          FCApplication.getEventBus().post(new InviteListUpdatedEvent());
        }
        loading = false;
      }

      @Override
      public void onServerError(HDUserInviteResp resp) {
        super.onServerError(resp);
        loading = false;
      }

      @Override
      public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        loading = false;
      }

      @Override
      public void onNetworkError(VolleyError error) {
        super.onNetworkError(error);
        loading = false;
      }

      @Override
      public void onResponse(HDUserInviteResp response) {
        super.onResponse(response);
        loading = false;
      }

    };

  }

  public CopyOnWriteArrayList<HDUserInviteItem> getRecommendList() {
    return recommendList;
  }

  public CopyOnWriteArrayList<HDUserInviteItem> getContactList() {
    return contactList;
  }
}
