/*
 * Shows the locally stored buddy requests in a swipeable list. onCreate builds the list and starts
 * a background database load, which sorts the rows and then, on completion, passes them to the
 * adapter and puts their count in the title. Tapping a row's right-side delete button sends a
 * delete request over RPC; the list itself is not changed here and is reloaded on each
 * BuddyRequestListEvent. The loadTask field allows only one load at a time, and onDestroy cancels
 * any pending load and asks the adapter to dismiss its profile card.
 */
package com.veltetro.flashchat.app.buddy;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyRequestModel;
import com.veltetro.flashchat.components.events.BuddyRequestListEvent;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.util.AppUtils;
import com.j256.ormlite.dao.Dao;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BuddyReqActivity extends FCBaseActivity {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;

    /**
     * This list is shared between threads: doInBackground refills it on a worker thread and
     * refreshList reads it on the main thread, passing this same list to the adapter.
     */
    private List<BuddyRequestModel> requests = new ArrayList<>();
    private Dao<BuddyRequestModel, Long> requestDao;
    /**
     * This field is non-null only while a load is pending. loadRequests skips starting a new task
     * when it is set, so an event that arrives during a load does not trigger a second load.
     */
    private LoadRequestsTask loadTask;
    BuddyRequestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buddy_req);
        // This title carries no count; refreshList replaces it with the formatted count once the
        // load finishes.
        getTitleHelper().setTitle(getString(R.string.new_buddy_req));
        getTitleHelper().showLayout();
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);

        initRecyclerView();
        // The adapter is created in initRecyclerView before this load starts, because refreshList
        // uses it when the load completes.
        initData();
        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置菜单创建器。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        recyclerView.setSwipeMenuItemClickListener(itemClickListener);

        adapter = new BuddyRequestAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The button width is read from the item-height dimension.
            int width = getResources().getDimensionPixelSize(R.dimen.new_buddy_item_h);

            // 高度为 MATCH_PARENT，保持和Item一样高
            SwipeMenuItem deleteItem = new SwipeMenuItem(BuddyReqActivity.this)
                    .setBackgroundDrawable(R.color.buddy_request_del_btn_bg)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // This is the only item in either menu, so a right-menu click always has menuPosition
            // 0.
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };

    private OnSwipeMenuItemClickListener itemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * Item的Menu被点击的时候。
         *
         * @param closeable       closeable. 用来关闭菜单。
         * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中position。
         * @param menuPosition    menuPosition. 这个菜单的position。
         * @param direction       菜单方向，右侧菜单为 -1。
         */
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            if (direction == -1) {
                BuddyRequestModel req = adapter.getItem(adapterPosition);
                if(menuPosition==0){
                    ignoreRequest(req);
                }
            }
        }
    };

    private void ignoreRequest(BuddyRequestModel req) {

        // The request sends the row id together with the current buddy version; the response only
        // produces a result message. The row stays in the list until a later reload.
        RpcClient.deleteBuddyRequest(req.id, SyncManager.getBuddyVersion(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message message, int errorCode) {
                AppUtils.showRpcResult(message, errorCode, BuddyReqActivity.this);
            }
        });
        // The analytics event is recorded as soon as the request is sent, whether or not the
        // server accepts it.
        AnalyticsTracker.trackEventKeyValue(this, "忽略", "新的好友");
    }

    private void initData() {
        requestDao = FCDataBaseHelper.getInstance().getBuddyRequestDao();
        loadRequests();
    }

    private void loadRequests() {
        if (this.loadTask == null) {
            loadTask = new LoadRequestsTask();
            loadTask.execute();
        }
    }

    private class LoadRequestsTask extends AsyncTask<Void, Void, Void> {

        private List<BuddyRequestModel> loadedRequests;

        @Override
        protected Void doInBackground(Void... contacts) {
            try {
                loadedRequests = requestDao.queryForAll();
                sortRequests(loadedRequests);
                requests.clear();
                requests.addAll(loadedRequests);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

        @Override
        protected void onCancelled() {
            loadTask = null;
        }

        protected void onLoadFinished(Void result) {
            refreshList();
            loadTask = null;
        }
    }

    private void refreshList() {
        adapter.setRequests(requests);
        int count = requests.size();
        // The count is passed as the format argument of the same string used in onCreate.
        getTitleHelper().setTitle(getString(R.string.new_buddy_req, count));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // cancel(true) may interrupt the worker thread. Clearing the field afterwards means no
            // further load can start from this activity.
            loadTask.cancel(true);
            loadTask = null;
        }
        if (adapter != null) {
            adapter.dismissProfileCard();
        }
    }

    /**
     * Sorts in place so that rows whose buddy is not isBuddyOfMe come first, and within each group
     * the larger update_time comes first. For example, A(false, 5), B(true, 9) and C(false, 7)
     * sort to C, A, B.
     */
    private void sortRequests(List<BuddyRequestModel> requests) {
        if (null != requests) {
            Collections.sort(requests, new Comparator() {

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareRequests((BuddyRequestModel) lhs, (BuddyRequestModel) rhs);
                }

                public int compareRequests(BuddyRequestModel lhs, BuddyRequestModel rhs) {
                    int result;

                    if (lhs == rhs) {
                        result = 0; //same instance (or both null)
                    } else if (lhs == null || rhs == null) {
                        result = 0;  //either is null (but not both)
                    } else if (lhs.getBuddy().isBuddyOfMe() != rhs.getBuddy().isBuddyOfMe()) {
                        // A positive result places lhs after rhs, so an isBuddyOfMe row sinks
                        // below a non-buddy row.
                        result = lhs.getBuddy().isBuddyOfMe() ? 1 : -1; // buddy of me or not
                    } else if (lhs.update_time == rhs.update_time) {
                        result = 0;
                    } else {
                        // A smaller or equal update_time makes lhs sort later, so newer requests
                        // come first.
                        result = lhs.update_time <= rhs.update_time ? 1 : -1; // by update time
                    }
                    return result;
                }
            });
        }

    }

    /**
     * Each BuddyRequestListEvent triggers a reload, unless a load is still pending.
     */
    public void onEventMainThread(BuddyRequestListEvent event) {
        loadRequests();
    }
}
