/*
 * Runs the new-friends screen, which has three parts: a swipeable list of stored buddy requests
 * loaded from the database, a recommend list built from BuddyInviteManager's recommend and contact
 * lists, and a paged user search driven by the search box. RPC and HTTP callbacks post their
 * replies to the shared handler, which shows toasts and advances search state on the main thread.
 * Inviting and sharing go through ThirdShareDispatcher and ShareLauncher, and pendingShareUser
 * links an SMS invite to the contact invite sent when its share result returns. resetAndSearch
 * resets the search paging state (searchKey, searchPage, searchLastPage, searchResults), and
 * handler message 2 advances it.
 */
package com.veltetro.flashchat.app.buddy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.buddy.BuddyWrapper;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.events.buddy.InviteListUpdatedEvent;
import com.veltetro.flashchat.components.events.BuddyRequestListEvent;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.BuddyRequestModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDSearchUserResp;
import com.veltetro.flashchat.components.rpc.http.model.HDUserInviteItem;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.SearchMiddleView;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.util.ImageLoaderUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewBuddyActivity extends FCBaseActivity implements ThirdShareDispatcher.ShareCallback {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.seatch_buddy_list)
    RecyclerView mSearchBuddyList;
    @BindView(R.id.recommend_buddy_list)
    RecyclerView mRecommendView;
    @BindView(R.id.search_empty_layout)
    View mSearchRusltEmptyView;
    @BindView(R.id.buddy_req_more)
    View mBuddyReqMore;
    @BindView(R.id.edit_search)SearchMiddleView mSearch;
    @BindView(R.id.cancel_search)
    View mSearchCancel;
    @BindView(R.id.scrollview)
    View contentScrollView;
    @BindView(R.id.content_lay)
    View mContentLay;

    /**
     * Set when a share starts and a loading dialog is shown; onResume dismisses that dialog and
     * clears the flag.
     */
    private boolean needRefresh = false;
    /**
     * True while in search mode; onBackPressed uses it to choose between leaving search and
     * closing the screen.
     */
    private boolean searching = false;


    BuddyRequestAdapter buddyRequestAdapter;
    private Dao<BuddyRequestModel, Long> buddyRequestDao;
    /**
     * Holds the full sorted request list, filled by the load task; the adapter may be given only
     * its first three items.
     */
    private List<BuddyRequestModel> buddyRequests = new ArrayList<>();
    /**
     * Page sent with the next search request: 1 for a new key, then whatever page number the
     * server reports back.
     */
    private int searchPage = 1;
    private boolean searchLastPage = false;
    private String searchKey = "";
    /**
     * Load-more callback for searchAdapter; it is removed when the last page arrives and
     * reattached by resetAndSearch.
     */
    private ItemCallback searchLoadMore;
    /**
     * Holds all results for the current key across pages, and decides whether the list or the
     * empty view is shown.
     */
    private ArrayList<FCUser> searchResults = new ArrayList<>();
    private FcUserAdapter searchAdapter;
    private ThirdShareDispatcher shareHelper;
    private FcUserAdapter recommendAdapter;

    /**
     * Created on the main thread, so replies posted from network callbacks are handled there.
     * Message 1 carries a buddy RPC result: arg1 is the server code, or -1 when the reply was not
     * of type 1, and obj is an optional message. Message 2 carries one search page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String obj = null;
            int code = msg.arg1;
            switch (msg.what) {
                case 1:
                    // For code 0, the toast shows the server's message, or the default success
                    // text when none came, and the recommend list is redrawn so a changed relation
                    // shows.
                    if (code == 0) {
                        if (msg.obj != null) {
                            obj = msg.obj.toString();
                        }
                        if (obj == null) {
                            obj = getString(R.string.operate_sucess);
                        }
                        Toast.makeText(NewBuddyActivity.this, obj, Toast.LENGTH_SHORT).show();
                        recommendAdapter.notifyDataSetChanged();
                    } else {
                        // Any non-zero code, including -1, toasts the server's message or the
                        // default failure text.
                        if (msg.obj != null) {
                            obj = msg.obj.toString();
                        }
                        if (obj == null) {
                            obj = getString(R.string.operate_failure);
                        }
                        Toast.makeText(NewBuddyActivity.this, obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // A page requested for an older keyword is dropped.
                    if (!TextUtils.equals(msg.getData().getString("key"), searchKey)) {
                        break;
                    }
                    // The server's page number and last-page flag replace the local ones. On a
                    // server error, arg1 is the current page and arg2 stays 0, so paging carries
                    // on unchanged.
                    searchPage = msg.arg1;
                    searchLastPage = msg.arg2 != 0;
                    ArrayList<FCUser> items = (ArrayList<FCUser>) msg.obj;
                    if (items != null) {
                        if (!items.isEmpty()) {
                            searchResults.addAll(items);
                        }
                    }

                    // Visibility follows the accumulated results, so an empty later page keeps
                    // earlier results on screen; the empty view shows while nothing has been found
                    // for the key.
                    if (searchResults != null && !searchResults.isEmpty()) {
                        mSearchBuddyList.setVisibility(View.VISIBLE);
                        mSearchRusltEmptyView.setVisibility(View.GONE);
                    } else {
                        mSearchBuddyList.setVisibility(View.GONE);
                        mSearchRusltEmptyView.setVisibility(View.VISIBLE);
                    }
                    // The adapter already holds the earlier pages, so only the new page is
                    // appended; appendData also clears the adapter's loading flag.
                    searchAdapter.appendData(items);

                    // Once the last page has arrived, the load-more listener is removed, so
                    // scrolling to the end requests nothing more.
                    if (searchLastPage && searchAdapter != null ) {
                        searchAdapter.setLoadMoreListener(null);
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_buddy);

        // Opening this screen resets the stored unread request count to zero.
        AppPreferences.setBuddyReqUnreadCount(0);

        getTitleHelper().setTitle(getString(R.string.new_buddy));
        getTitleHelper().setLeftButton(R.drawable.app_icon_title_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_bottom);
            }
        });
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);

        // loadData must run first: startLoadTask immediately fills recommendAdapter, and the
        // search listeners later use searchAdapter.
        loadData();
        startLoadTask();
        initSearchView();

        shareHelper = new ThirdShareDispatcher(this);
        shareHelper.setCallback(this);

        // Registering here lets the onEventMainThread handlers below receive BuddyWrapper,
        // request-list and invite-list events.
        registerEventBus();
    }


    @Override
    protected void onResume() {
        super.onResume();
        shareHelper.flushPendingResult();

        // A share started from an action sheet shows a loading dialog and sets needRefresh;
        // returning to the screen dismisses that dialog.
        if (needRefresh) {
            dismissLoading();
            needRefresh = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
        // pendingShareUser is cleared after the dispatcher has the result. Later share results not
        // tied to an SMS invite then take the ShareLauncher.handleShareResult path in onResult.
        pendingShareUser = null;
    }

    /**
     * User being invited by SMS: inviteBySms sets it, onResult reads it, and onActivityResult
     * clears it.
     */
    private FCUser pendingShareUser;

    @Override
    public void onResult(ShareResult result) {
        dismissLoading();
        Logger.debug("onThirdShareResult:" + pendingShareUser + "," + result.getResult());
        // A result for an SMS invite also sends the contact invite through addFriend. That user's
        // innerflag is 0, so addFriend takes the inviteContactBuddy branch.
        if (pendingShareUser != null) {
            addFriend(pendingShareUser);
        } else {
            ShareLauncher.handleShareResult(this, result);
        }
    }

    /**
     * Shows a share sheet for the wrapped buddy only while the screen is resumed; the chosen sheet
     * index selects the share target in ShareLauncher.shareUser.
     */
    public void onEventMainThread(final BuddyWrapper wrapper) {
        if (resumed) {
            new ActionSheet(this).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onItemClick(ActionSheet actionSheet, int index) {
                    ShareLauncher.shareUser(NewBuddyActivity.this, shareHelper,
                            index, wrapper.buddy, new ShareLauncher.ShareCallback() {
                                @Override
                                public void onShared() {
                                    showLoading();
                                    needRefresh = true;
                                }
                            });

                }
            }).show();
        }
    }

    /**
     * Switches between normal content and the search list. Entering hides the title bar, shows
     * cancel, and sets the search icon on the left and the clear icon on the right. Leaving
     * restores the title, clears the text and focus, and hides the keyboard.
     */
    private void setSearchMode(boolean flag) {
        searching = flag;
        if (searching) {
            setScrollableView(mSearchBuddyList);
            getTitleHelper().hideLayout();
            mSearchCancel.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.app_icon_edit_search);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Drawable drawable2 = getResources().getDrawable(R.drawable.edittext_clear);
            drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The clear icon goes in slot 2 (the right side), which the touch listener reads to
            // detect taps on it.
            mSearch.setCompoundDrawables(drawable, null, drawable2, null);
            mSearchBuddyList.setVisibility(View.VISIBLE);


        } else {
            setScrollableView(contentScrollView);
            getTitleHelper().showLayout();
            mSearchCancel.setVisibility(View.GONE);
            mSearch.setCompoundDrawables(null, null, null, null);
            mSearchRusltEmptyView.setVisibility(View.GONE);
            // Clearing the text fires afterTextChanged, so resetAndSearch("") empties the results
            // without sending a request.
            mSearch.setText("");
            mSearch.clearFocus();
            mSearchBuddyList.setVisibility(View.GONE);

            CommonUtils.hideKeyboard(this, mSearch);
        }

    }

    private void initSearchView() {
        mSearch.setSearchMiddleText(getString(R.string.search2));

        // Gaining focus enters search mode; the cancel button and the back key also leave it by
        // calling setSearchMode(false) directly.
        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setSearchMode(hasFocus);
            }
        });

        mSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right-side drawable, which is null when no clear icon is set.
                Drawable drawable = mSearch.getCompoundDrawables()[2];
                if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // A release inside the clear icon's width, measured from the right padding
                    // edge, clears the text. For example, width 600, right padding 20 and a 40-px
                    // icon make any x above 540 a clear tap.
                    if (event.getX() > mSearch.getWidth() - mSearch.getPaddingRight() - drawable.getIntrinsicWidth()) {
                        mSearch.setText("");
                    }
                }
                // Returning false leaves the event to the view's own touch handling.
                return false;
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a fresh search with the trimmed, lower-cased text; replies for
                // older keys are dropped by handler message 2.
                String key = mSearch.getText().toString().trim().toLowerCase();
                resetAndSearch(key);

            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // The keyboard's search key repeats the search for the current text and reports
                // the action as handled.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mSearch.getText().toString().trim().toLowerCase();
                    resetAndSearch(key);
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Resets paging for a new key: results cleared, page 1, last-page flag off, and the load-more
     * listener reattached, since a last page may have removed it. An empty key only clears the
     * list.
     */
    private void resetAndSearch(String key) {
        searchResults.clear();
        searchAdapter.setData(searchResults);

        searchLastPage = false;
        searchPage = 1;
        searchKey = key;
        searchAdapter.setLoadMoreListener(searchLoadMore);
        if (!TextUtils.isEmpty(key)) {
            searchUsers(key);
        }

    }

    /**
     * 搜索相关代码
     */

    @OnClick(R.id.cancel_search)
    void onSearchCancel() {
        setSearchMode(false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    private void loadData() {
        // Only the request list gets the swipe menu and its click listener.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
        buddyRequestAdapter = new BuddyRequestAdapter(this);
        recyclerView.setAdapter(buddyRequestAdapter);

        mSearchBuddyList.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new FcUserAdapter(this, mSearchBuddyList);
        mSearchBuddyList.setAdapter(searchAdapter);
        // Load-more reads the current box text with the same trim and lower-casing as the text
        // watcher, so it normally matches searchKey.
        searchLoadMore = new ItemCallback() {
            @Override
            public void execute() {
                String key = mSearch.getText().toString().trim().toLowerCase();
                searchUsers(key);
            }
        };
        searchAdapter.setLoadMoreListener(searchLoadMore);

        // Returning false from canScrollVertically keeps the recommend list from scrolling on its
        // own, so vertical drags are left to its parents.
        mRecommendView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // recommendAdapter gets no load-more listener, so its scroll listener never requests more
        // rows.
        recommendAdapter = new FcUserAdapter(this, mRecommendView);
        mRecommendView.setAdapter(recommendAdapter);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // MATCH_PARENT 自适应高度，保持和Item一样高;
            int width = getResources().getDimensionPixelSize(R.dimen.new_buddy_item_h);
            // One right-side delete item per row; its width comes from new_buddy_item_h and it
            // fills the row's height.
            SwipeMenuItem todo = new SwipeMenuItem(NewBuddyActivity.this)
                    .setBackgroundDrawable(R.color.buddy_request_del_btn_bg)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(todo);
        }
    };
    private OnSwipeMenuItemClickListener swipeItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before acting, so the row does not stay swiped open after the
            // request is ignored.
            closeable.smoothCloseMenu();
            // -1: menu on the right side of the item
            if (direction == -1) {
                BuddyRequestModel model = buddyRequestAdapter.getItem(adapterPosition);
                // Menu position 0 is the single delete item added by swipeMenuCreator.
                switch (menuPosition) {
                    case 0:
                        ignoreRequest(model);
                        break;
                }
            }
        }
    };

    /**
     * Whether all requests are shown; while false, more than three requests are cut down to three.
     */
    private boolean expanded = false;


    /**
     * Asks the server to delete the request, and the reply is posted as handler message 1, which
     * shows a toast. The local list is not changed here; refreshRequestList reloads it, for
     * example on a BuddyRequestListEvent.
     */
    private void ignoreRequest(final BuddyRequestModel model) {
        RpcClient.deleteBuddyRequest(model.id, SyncManager.getBuddyVersion(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message response, int rspType) {
                Message msg = handler.obtainMessage(1);
                // Only a reply of type 1 is unpacked as a common response; any other type reports
                // code -1, which toasts the failure text.
                if (rspType == 1) {
                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(response);
                    msg.arg1 = rsp.getCode();
                    msg.obj = rsp.getMsg();
                } else {
                    msg.arg1 = -1;
                }
                handler.sendMessage(msg);
            }
        });

        AnalyticsTracker.trackEventKeyValue(this, "忽略","新的好友");
    }

    // Query the BuddyRequest table via ORMLite
    private LoadBuddyRequestsTask loadTask;

    private void startLoadTask() {
        // The DAO is fetched first because the load task queries it on its background thread.
        buddyRequestDao = FCDataBaseHelper.getInstance().getBuddyRequestDao();
        refreshRequestList();
        // The recommend list is built from what BuddyInviteManager holds now, and is rebuilt when
        // an InviteListUpdatedEvent arrives.
        refreshRecommendList();

        //request recommindlist
        BuddyInviteManager.getInstance().loadInvites();
    }

    private void refreshRequestList() {
        // Starts a load only if none is running. A call made during a load is dropped rather than
        // queued, and the running task's result is what gets shown.
        if (loadTask == null) {
            loadTask = new LoadBuddyRequestsTask();
            loadTask.execute();
        }
    }

    private void refreshRequestListView() {
        // While collapsed, at most three requests show, plus a "more" entry. For example, five
        // requests show the first three and make mBuddyReqMore visible, while three or fewer show
        // all and hide it.
        if (!expanded && buddyRequests.size() > 3) {
            List<BuddyRequestModel> shortList = new ArrayList<>();
            for (int i = 0; i < 3; ++i) {
                shortList.add(buddyRequests.get(i));
            }

            buddyRequestAdapter.setRequests(shortList);
            mBuddyReqMore.setVisibility(View.VISIBLE);
        } else {
            buddyRequestAdapter.setRequests(buddyRequests);
            mBuddyReqMore.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.buddy_req_more)
    void onShowMoreClick() {
        // The "more" entry opens BuddyReqActivity rather than expanding this list.
        Intent intent = new Intent(this, BuddyReqActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no redraw reaches
        // a destroyed screen, and loadTask is cleared.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // Closes any profile card an adapter opened, as the activity is going away.
        if (buddyRequestAdapter != null) {
            buddyRequestAdapter.dismissProfileCard();
        }
        if (searchAdapter != null) {
            searchAdapter.dismissProfileCard();
        }
        if (recommendAdapter != null) {
            recommendAdapter.dismissProfileCard();
        }


    }

    /**
     * Sorts in place: requests whose sender is not yet a buddy come first, then newer update_time
     * first. For example, A (not buddy, 100), B (buddy, 300) and C (not buddy, 200) sort to C, A,
     * B.
     */
    private void sortBuddyRequests(List<BuddyRequestModel> requests) {
        if (requests != null) {
            Logger.debug("sortBuddy");
            Collections.sort(requests, new Comparator<BuddyRequestModel>() {
                @Override
                public int compare(BuddyRequestModel o1, BuddyRequestModel o2) {
                    if (o1 == o2) {
                        return 0;
                    }
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    // Returning 1 when o1 is already a buddy places it after o2.
                    if (o1.getBuddy().isBuddyOfMe() != o2.getBuddy().isBuddyOfMe()) {
                        return o1.getBuddy().isBuddyOfMe() ? 1 : -1;
                    }

                    // Sorts descending by update_time: the larger time returns -1 and comes first.
                    return o1.update_time == o2.update_time ?
                            0 : (o1.update_time > o2.update_time ? -1 : 1);
                }
            });
        }
    }

    /**
     * Loads all requests on a background thread and shows them on the main thread. loadTask is
     * cleared when the task finishes or is cancelled, which lets the next refreshRequestList start
     * a new one.
     */
    private class LoadBuddyRequestsTask extends AsyncTask<Void, Void, Void> {
        private List<BuddyRequestModel> queriedRequests;

        @Override
        protected Void doInBackground(Void... params) {
            return queryBuddyRequests(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onRequestsLoaded(aVoid);
        }

        protected Void queryBuddyRequests(Void... params) {
            try {
                // buddyRequests is refilled only after a successful query and sort; on
                // SQLException the old list remains, and onPostExecute still redraws it.
                queriedRequests = buddyRequestDao.queryForAll();
                sortBuddyRequests(queriedRequests);

                //refresh list
                buddyRequests.clear();
                buddyRequests.addAll(queriedRequests);

            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onRequestsLoaded(Void v) {
            // Runs on the main thread; clearing loadTask afterwards lets the next refresh start a
            // new task.
            refreshRequestListView();
            loadTask = null;
        }

        @Override
        protected void onCancelled() {
            loadTask = null;
        }
    }

    /**
     * Back pressed
     */

    @Override
    public void onBackPressed() {
        // In search mode, back only leaves search; otherwise the screen closes.
        if (searching) {
            setSearchMode(false);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Backs both the search list and the recommend list as a flat list of FCUser rows, where label
     * entries become section headers. When a load-more listener is set, scrolling to the last item
     * asks for the next page once, and asks again only after appendData clears loadingMore.
     */
    class FcUserAdapter extends RecyclerView.Adapter {
        Context context;
        LayoutInflater inflater;
        /**
         * True from a load-more request until appendData runs; it blocks repeated requests while
         * the end of the list stays visible.
         */
        private boolean loadingMore;
        private ItemCallback loadMoreListener;
        private int totalItemCount;
        private int lastVisiblePosition;
        private int pageSize = 5;
        private BuddyProfileCard profileCard;

        public FcUserAdapter(Context context, RecyclerView list) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            attachScrollListener(list);
        }

        private void attachScrollListener( RecyclerView list) {
            // Only a LinearLayoutManager supplies the last visible position, so lists without one
            // get no load-more.
            if (list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalItemCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        Logger.debug("test","totalItemCount ="+totalItemCount+"-----lastVisibleItemPosition ="+lastVisiblePosition);
                        // Fires when the last item is visible, for example 10 items with last
                        // visible position 9. loadingMore is set only when a listener actually
                        // ran.
                        if (!loadingMore && totalItemCount-1 == lastVisiblePosition) {
                            if (loadMoreListener != null) {
                                loadMoreListener.execute();
                                loadingMore = true;
                            }
                        }
                    }
                });
            }
        }

        /**
         * Copies data into items, so later growth of the caller's list, such as searchResults,
         * does not add rows by itself; null or empty clears all rows.
         */
        public void setData(ArrayList<FCUser> data) {
            if (data != null && !data.isEmpty()) {
                items.clear();
                items.addAll(data);
                notifyDataSetChanged();
            } else {
                items.clear();
                notifyDataSetChanged();
            }

        }

        public void appendData(ArrayList<FCUser> data) {
            // Adds a page at the end; loadingMore is cleared even for a null or empty page.
            loadingMore = false;
            if (data != null && !data.isEmpty()) {
                items.addAll(data);
                notifyDataSetChanged();
            }
        }

        public void setLoadMoreListener(ItemCallback loadMoreListener) {
            this.loadMoreListener = loadMoreListener;
        }

        private ArrayList<FCUser> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {

            BaseViewHolder viewHolder;
            View root;
            // The FCUser type value (1) gets the user row layout; any other type gets the label
            // line layout.
            if (viewType == FCUserType.FCUser.value()) {
                root = inflater.inflate(R.layout.my_buddy_item, parent, false);
                viewHolder = new FcUserViewHolder(root);
            } else {
                root = inflater.inflate(R.layout.list_label_line_text_line_white, parent, false);
                viewHolder = new LabelViewHolder(root);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((BaseViewHolder) holder, position);
        }

        public void bindItemHolder(BaseViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Label entries map to LABEL (value 2) and all others to FCUser (value 1), which picks
            // the holder in createItemHolder.
            if (items.get(position).isDisplayLable()) {
                return FCUserType.LABEL.value();
            } else {
                return FCUserType.FCUser.value();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class LabelViewHolder extends BaseViewHolder {

            @BindView(R.id.label_text)
            TextView text;

            public LabelViewHolder(View view) {
                super(view);
            }

            @Override
            public void bindData(int position) {
                FCUser item = items.get(position);
                text.setText(item.displayLable);
            }
        }

        /**
         * User row with an action button whose text, colours and icon follow the user's relation
         * and invite item.
         */
        class FcUserViewHolder extends BaseViewHolder implements View.OnClickListener {
            @BindView(R.id.user_name)
            TextView countryName;

            @BindView(R.id.user_icon)
            FCHeadImageView userIcon;

            @BindView(R.id.add)
            View addBtn;

            @BindView(R.id.add_btn_icon)
            View addBtnIcon;

            @BindView(R.id.add_btn_text)
            TextView addBtnText;

            @BindView(R.id.online_desc)
            TextView onlineDesc;


            FCUser user;

            public FcUserViewHolder(View view) {
                super(view);
                // The add button is always shown and sends its clicks to this holder's onClick,
                // which tells them apart from row clicks by view id.
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(this);
            }

            @Override
            public void bindData(int position) {
                user = items.get(position);
                // Row clicks are wired only for non-contact users, meaning those with no invite
                // item or a non-zero innerflag.
                if (user.inviteItem == null || user.inviteItem.innerflag != 0) {
                    setOnClickListener(this);
                }

                countryName.setText(user.getUname());

                if (TextUtils.isEmpty(user.getUhead())) {
                    userIcon.setImageResource(R.drawable.app_default_avatar);
                } else {
                    ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), user.getUhead(), userIcon);
                }

                //handle with invite state
                if (user.isBuddyOfMe()) {
                    // For existing buddies, the button reads "added" with no background and gray
                    // text, and the subtitle comes from the invite item when there is one.
                    onlineDesc.setText(user.inviteItem != null && user.inviteItem.subTitle != null ? user.inviteItem.subTitle : "");
                    addBtnText.setText(R.string.added);
                    userIcon.setVisibility(View.VISIBLE);
                    addBtnIcon.setVisibility(View.GONE);
                    addBtn.setBackground(null);
                    addBtnText.setTextColor(getResources().getColor(R.color.b3));
                } else {
                    // Recommended and searched users get a blue "add" button with its icon;
                    // contacts (innerflag 0) get "invite" with the avatar hidden.
                    if (user.inviteItem == null || user.inviteItem.innerflag != 0) {
                        addBtnIcon.setVisibility(View.VISIBLE);
                        if (user.inviteItem != null) {
                            onlineDesc.setText(user.inviteItem.subTitle != null ? user.inviteItem.subTitle : "");
                        } else {
                            onlineDesc.setText("");
                        }


                        addBtnText.setText(R.string.add);
                        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), user.getUhead(), userIcon);
                        userIcon.setVisibility(View.VISIBLE);
                        addBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                    } else {
                        userIcon.setVisibility(View.GONE);
                        addBtnText.setText(R.string.invite);
                        addBtnIcon.setVisibility(View.GONE);
                        addBtn.setBackgroundResource(R.drawable.buddy_request_pass_bg);
                    }
                    addBtnText.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onClick(View v) {
                // The add button acts only for users who are not yet buddies: contacts are invited
                // by SMS first, and everyone else gets a buddy request.
                if (v.getId() == R.id.add) {
                    if (!user.isBuddyOfMe()) {
                        if (user.inviteItem != null && user.inviteItem.innerflag == 0) {
                            inviteBySms(user);
                        } else {
                            addFriend(user);
                        }
                    }
                } else {
                    // Row clicks open the profile card for everyone except contacts.
                    if (user.inviteItem == null || user.inviteItem.innerflag != 0) {
                        showProfileCard(user);
                    }
                }
            }


        }

        private void showProfileCard(FCUser user) {
            // Reuses one card per adapter by swapping in the new user; nothing is shown once the
            // activity is finishing.
            if (isFinishing()) return;

            BuddyModel model = new BuddyModel(user);
            if (profileCard == null) {
                profileCard = new BuddyProfileCard(NewBuddyActivity.this, model);
            } else {
                profileCard.setBuddy(model);
            }
            profileCard.show();
        }

        public void dismissProfileCard() {
            if (profileCard != null) {
                profileCard.dismissAll();
            }
        }

    }

    public void searchUsers(String key) {
        // Requests searchPage for the key unless the last page has already arrived. requestKey is
        // captured so that handler message 2 can drop a page whose key no longer matches
        // searchKey.
        if (!searchLastPage) {
            final String requestKey = key;

            String url = ApiEndpoints.getSearchUsersUrl();
            Map<String, Object> params = new HashMap<>();
            params.put("page", searchPage);
            params.put("keyword", key);

            new ApiCallback(HDSearchUserResp.class, this, url, null, params) {
                @Override
                public void onSuccess(Object rsp) {
                    handleSearchResult((HDSearchUserResp) rsp);
                }

                public void handleSearchResult(HDSearchUserResp resp) {
                    // Only code 0 posts a page, with arg2 carrying is_last as 1 or 0.
                    if (resp.getCode() == 0) {
                        Logger.debug("searchUser done");
                        Message msg = handler.obtainMessage(2);
                        msg.obj = resp.users;
                        msg.arg1 = resp.page;
                        msg.arg2 = resp.is_last ? 1 : 0;
                        msg.getData().putString("key", requestKey);
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onServerError(Object error) {
                    // A non-zero code still resets the adapter's loading flag, so scrolling can ask again.
                    Message msg = handler.obtainMessage(2);
                    msg.arg1 = searchPage;
                    msg.getData().putString("key", requestKey);
                    handler.sendMessage(msg);
                }
            };
        }
    }

    /**
     * 添加好友
     */
    private void addFriend(final FCUser user) {
        // Recommended or searched users get a buddy request; a contact (innerflag 0) gets a
        // contact invite by name and phone. Contacts reach this branch from onResult after the SMS
        // share.
        if (user.inviteItem == null || user.inviteItem.innerflag != 0) {
            addRecommendedUser(user);
        } else {
            RpcClient.inviteContactBuddy(user.getUname(), user.getPhone(), SyncManager.getBuddyVersion(),
                    SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
                        @Override
                        public void onResponse(AuvMessage.Message response, int rspType) {
                            Message msg = handler.obtainMessage(1);
                            // A type 1 reply carries the server code and message; any other type
                            // posts code -1.
                            if (rspType == 1) {
                                AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(response);
                                msg.arg1 = rsp.getCode();
                                msg.obj = rsp.getMsg();
                                // The relation is updated on success, before the handler
                                // refreshes the recommend list.
                                if (rsp.getCode() == 0) {
                                    user.addRelation(2);
                                }
                            } else {
                                msg.arg1 = -1;
                            }
                            handler.sendMessage(msg);
                        }
                    });

            AnalyticsTracker.trackEventBoolLabel(this, true, "新的好友");

        }


    }

    private void addRecommendedUser(final FCUser user) {
        // Sends a buddy request by uid with the user's recommend type, marked FROM_RECOMMEND,
        // including for searched users. The reply goes to handler message 1.
        RpcClient.sendBuddyRequest(user.getUid(), SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(),
                AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_RECOMMEND,
                user.getRecommdType(),
                new TcpConnectionManager.ResponseCallback() {
                    @Override
                    public void onResponse(AuvMessage.Message response, int rspType) {
                        Message msg = handler.obtainMessage(1);
                        if (rspType == 1) {
                            AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(response);
                            msg.arg1 = rsp.getCode();
                            msg.obj = rsp.getMsg();
                            // The relation is marked only on success.
                            if (rsp.getCode() == 0) {
                                user.addRelation(2);
                            }

                            // The analytics event records the uid and whether the request
                            // succeeded.
                            AnalyticsTracker.trackEventFlag(NewBuddyActivity.this,"好友推荐",""+user.getUid(),(rsp.getCode() == 0));
                        } else {
                            msg.arg1 = -1;
                            AnalyticsTracker.trackEventFlag(NewBuddyActivity.this,"好友推荐",""+user.getUid(),false);
                        }
                        handler.sendMessage(msg);
                    }
                });
    }

    public void onEventMainThread(BuddyRequestListEvent event) {
        // A changed request list reloads the rows from the database.
        refreshRequestList();
    }

    public void onEventMainThread(InviteListUpdatedEvent event) {
        refreshRecommendList();
    }

    private void refreshRecommendList() {
        // Builds an optional recommend section and an optional contact section, each led by a
        // label row. For example, two recommendations and no contacts give [label, r1, r2], and
        // with both lists empty the adapter is cleared.
        ArrayList<FCUser> items = new ArrayList<>();
        if (!BuddyInviteManager.getInstance().getRecommendList().isEmpty()) {
            items.add(FCUser.obtainDisplayLable(getString(R.string.recommnd_buddy_label)));
            appendInviteItems(BuddyInviteManager.getInstance().getRecommendList(), items, true);
        }

        if (!BuddyInviteManager.getInstance().getContactList().isEmpty()) {
            items.add(FCUser.obtainDisplayLable(getString(R.string.contact_buddy_label)));
            appendInviteItems(BuddyInviteManager.getInstance().getContactList(), items, false);
        }

        recommendAdapter.setData(items);
    }

    private void appendInviteItems(List<HDUserInviteItem> inviteItems,
                                   ArrayList<FCUser> targets, boolean online) {
        if (inviteItems != null && !inviteItems.isEmpty()) {
            for (HDUserInviteItem item : inviteItems) {
                // Recommend items get innerflag 1, so they count as addable users rather than
                // contacts; this changes the manager's own item objects. Contact items keep their
                // own innerflag.
                if (online) {
                    item.innerflag = 1;
                }

                targets.add(new FCUser(item));
            }
        }
    }

    /**
     * invite contact buddy
     */
    private void inviteBySms(FCUser user) {
        Logger.debug("sendInviteBuddySms");
        // Remembered so that onResult can send the contact invite once the SMS share returns.
        pendingShareUser = user;
        ShareLauncher.inviteBuddy(this, shareHelper, user.getPhone(), null);
    }


    /**
     * Add contact
     */
    @OnClick(R.id.scan_lay)
    void onScanLayClick() {
        Navigator.openQrScan(this);
    }

    @OnClick(R.id.add_contacts_lay)
    void onAddContactsLayClick() {
        Intent pIntent = new Intent(this, AddContactBuddyActivity.class);
        startActivity(pIntent);
        overridePendingTransition(R.anim.slide_in_right, 0);
    }

    @OnClick(R.id.invite_lay)
    void onInviteLayClick() {
        // The sheet index picks the channel for sharing the app; a started share shows a loading
        // dialog until onResume.
        new ActionSheet(this).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int index) {
                ShareLauncher.shareApp(NewBuddyActivity.this, shareHelper,
                        index, new ShareLauncher.ShareCallback() {
                            @Override
                            public void onShared() {
                                showLoading();
                                needRefresh = true;
                            }
                        });
            }
        }).show();
    }

    enum FCUserType {
        FCUser,
        LABEL;

        public int value() {
            // Values start at 1, so FCUser is 1 and LABEL is 2; these serve as the RecyclerView
            // view types.
            return this.ordinal() + 1;
        }
    }
}
