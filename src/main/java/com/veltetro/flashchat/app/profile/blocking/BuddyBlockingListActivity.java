/*
 * Shows the user's blocked contacts in a paged list, or an empty-state layout when there are none.
 * An ApiCallback fetches each page. Success and failure both post message 1 to the handler with a
 * list, which is empty on failure, and the handler adds it to the adapter and refreshes the empty
 * view. The adapter asks for more pages through its load-more listener, while page and lastPage
 * track where paging stands. After the adapter unblocks someone, an UnblockEvent arrives here, and
 * the empty layout is shown once the list is empty.
 */
package com.veltetro.flashchat.app.profile.blocking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.LoadMoreRecyclerAdapter;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDBuddyBlockedListResp;
import com.veltetro.flashchat.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 屏蔽列表界面
 */
public class BuddyBlockingListActivity extends FCBaseActivity {

    @BindView(R.id.blocking_list_view)
    RecyclerView mBlockingListView;
    @BindView(R.id.no_blocking_layout)
    RelativeLayout mNoBlockingLayout;

    private BuddyBlockingListAdapter adapter;
    private int page = 1;
    private boolean lastPage;

    /**
     * Built with no Looper, so it handles messages on the thread that created the activity, and
     * the adapter and view changes in handleMessage happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Unchecked cast: every sender in this class puts a List<BuddyModel> in obj,
                    // possibly empty but never null.
                    List<BuddyModel> buddies = (List<BuddyModel>) msg.obj;
                    adapter.addBuddies(buddies);
                    updateEmptyView();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buddy_blocking_list);
        setupToolbar();
        initRecyclerView();
        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    private void setupToolbar() {
        getTitleHelper().setTitle(getString(R.string.block_names));
        getTitleHelper().setBackButton();

        View v = getTitleHelper().getDivider();
        v.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {
        mBlockingListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BuddyBlockingListAdapter(this, mBlockingListView);
        mBlockingListView.setAdapter(adapter);
        adapter.setLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The first layout of the still empty list reports its end too; page 1 is on its way.
                if (!adapter.getBuddies().isEmpty()) {
                    loadBlockedUsers();
                }
            }
        });

        // The first request for page 1 is made here at setup rather than through the listener.
        loadBlockedUsers();
    }

    public void onEventMainThread(UnblockEvent event) {
        // Acts only once the adapter's list is empty; the adapter removes the row before posting
        // the event, so a list with entries keeps its current view.
        if (adapter.getBuddies().size() == 0) {
            mBlockingListView.setVisibility(View.GONE);
            mNoBlockingLayout.setVisibility(View.VISIBLE);
        }
    }




    private void loadBlockedUsers() {
        // Once the server has reported the last page, further load-more calls do nothing.
        if (lastPage){
            return;
        }
        String url = ApiEndpoints.getBlockedListUrl();
        Map<String, Object> params = new HashMap<>();
        // Sends the current page number, which starts at 1.
        params.put("page", page);
        new ApiCallback<HDBuddyBlockedListResp>(HDBuddyBlockedListResp.class, this, url, getString(R.string.app_net_loading), params) {

            @Override
            public void onServerError(HDBuddyBlockedListResp resp) {
                handleServerError(resp);
            }

            @Override
            public void onSuccess(HDBuddyBlockedListResp result) {
                handleSuccess(result);
            }

            public void handleSuccess(HDBuddyBlockedListResp result) {
                if (result.getCode() == 0) {
                    List<BuddyModel> buddies = toBuddyModels(result.blocked_list);
                    Logger.log("HDBuddyBlockedListResp");
                    Message msg = handler.obtainMessage(1);
                    msg.obj = buddies;
                    handler.sendMessage(msg);
                    // Both page and lastPage come from the server's reply rather than being
                    // counted here, so the next request sends whatever page number the server
                    // returned.
                    page = result.page;
                    lastPage = result.is_last;
                } else {
                    // A non-zero code still posts an empty list so that addBuddies runs, which
                    // resets the adapter's loading state, and the empty view is recomputed.
                    handler.sendMessage(handler.obtainMessage(1, Collections.<BuddyModel>emptyList()));
                    AppUtils.showToast(result.getMsg());
                }
            }

            public void handleServerError(HDBuddyBlockedListResp resp) {
                // The base callback handles the error first; the empty list is posted even when
                // resp is null, so loading still ends.
                super.onServerError(resp);
                handler.sendMessage(handler.obtainMessage(1, Collections.<BuddyModel>emptyList()));
                if (resp == null) {
                    return;
                }
                AppUtils.showToast(resp.getMsg());
            }
        };
    }
    //转换成好友数据结构
    private List<BuddyModel> toBuddyModels(List<FCUser> users) {
        // Null input yields an immutable empty list; otherwise each FCUser becomes one BuddyModel
        // in the same order, so three users give three models.
        List<BuddyModel> buddies = Collections.emptyList();
        if (users != null) {
            buddies = new ArrayList<>();
            for (FCUser user : users) {
                buddies.add(new BuddyModel(user));
            }
        }
        return buddies;
    }


    private void updateEmptyView() {
        // After this runs, exactly one of the list and the empty layout is visible.
        if (adapter.getBuddies().isEmpty()) {
            mBlockingListView.setVisibility(View.GONE);
            mNoBlockingLayout.setVisibility(View.VISIBLE);
        } else {
            mBlockingListView.setVisibility(View.VISIBLE);
            mNoBlockingLayout.setVisibility(View.GONE);
        }
    }
}
