/*
 * Shows the message tab: stored chat boxes holding at least one snap, plus a search mode that
 * swaps the one RecyclerView between chat, local-search and online-search adapters. onCreateView
 * binds views, wires pull-to-refresh and the search field, loads the list from the database and
 * registers for the sync events that reload it. Typing starts a SearchTask that groups matching
 * buddies and group chats off the main thread, while load-more asks the server and returns results
 * through searchHandler. The unread total of unmuted boxes updates the title and is posted to the
 * host handler; long-press actions mute or delete boxes over RPC.
 */
package com.veltetro.flashchat.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.commontools.PinyinInitials;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.base.BaseFragment;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.chatbox.ChatBoxItemListener;
import com.veltetro.flashchat.app.chatbox.ChatBoxRoomActivity;
import com.veltetro.flashchat.app.chatbox.ChatboxAdapter;
import com.veltetro.flashchat.app.chatbox.SearchModeAdapter;
import com.veltetro.flashchat.app.chatbox.SearchOnlineAdapter;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.ChatBoxRepository;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BaseModel;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.components.events.ChatBoxListEvent;
import com.veltetro.flashchat.components.events.SnapListEvent;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDSearchUserResp;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.SearchMiddleView;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet.ActionSheetListener;
import com.veltetro.flashchat.ui.view.ptr.ImageHeader;
import com.veltetro.flashchat.util.AppUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainMessageFragement extends BaseFragment implements SearchModeAdapter.LoadMoreListener ,ChatBoxItemListener {

    /**
     * The what code for the Message posted to searchHandler when an online user search has
     * returned.
     */
    private static final int MSG_ONLINE_SEARCH_END = 0x02;

    @BindView(R.id.message_list_recyclerview)
    RecyclerView mChatBoxRecyclerView;

    @BindView(R.id.message_center_guide)
    RelativeLayout mGuideView;
    @BindView(R.id.edit_search)
    SearchMiddleView mEditSearch;
    @BindView(R.id.cancel_search)
    View mSearchCancel;
    @BindView(R.id.main_message_title)
    TextView mMessageTitle;
    @BindView(R.id.main_message_add)
    View mAddView;
    @BindView(R.id.main_message_top_layout)
    View mTopLayout;
    @BindView(R.id.ptr_main)
     PtrFrameLayout ptrFrameLayout;
    private ViewGroup container;
    //最外的view
    private View rootView2;
    /**
     * Adapter for the current local search; set to null when search mode ends so a late SearchTask
     * result is dropped.
     */
    private SearchModeAdapter searchAdapter;
    private ChatboxAdapter chatBoxAdapter;
    private SearchOnlineAdapter onlineSearchAdapter;
    /**
     * Task for the newest keyword, or null when none is running; startSearch cancels it before
     * starting another.
     */
    private SearchTask searchTask;
    /**
     * Set only when online results arrive; onCancelEdit uses it to step back to the local results
     * before leaving search mode.
     */
    private boolean hasSearchResults = false;
    /**
     * Host handler; while it is null, unread counts and back clicks are not reported.
     */
    private Handler messageHandler;
    /**
     * Last non-empty trimmed, lower-cased text typed; reused by onCancelEdit and onLoadMore.
     */
    private String searchKeyword;
    /**
     * Remembered so a padding set before the view exists is applied in onCreateView.
     */
    private int topPadding = 0;

    /**
     * Rows shown by chatBoxAdapter; click positions index into this same list, so it must change
     * together with the adapter's items.
     */
    private List<ChatBoxModel> chatBoxes = new ArrayList<>();
    /**
     * Built with no Looper argument, so it handles messages on the thread that creates the
     * fragment; searchUsers posts online results here from its callback.
     */
    private Handler searchHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
                switch(msg.what) {
                case MSG_ONLINE_SEARCH_END:
                    hasSearchResults = true;
                    // obj is the list built in searchUsers; a null list leaves the previous online
                    // results in place.
                    List<BuddyModel> buddies = (ArrayList<BuddyModel>)msg.obj;
                    if (buddies != null) {
                        onlineSearchAdapter.setBuddies(buddies);
                    }
                    break;
            }
        }
    };


    /**
     * Pull-to-refresh is visual only: onRefreshBegin completes at once and the minimum loading
     * time is 0, so the header springs back without loading anything; the pull is allowed only
     * when the list is scrolled to the top.
     */
    private void initPullToRefresh() {
        ImageHeader header = new ImageHeader(getBaseActivity());
        header.setPtrImgRes(R.drawable.app_icon_gray);

        ptrFrameLayout.setLoadingMinTime(0);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.refreshComplete();
            }
        });
    }

    /**
     * Entering search hides the top bar and shows the cancel button plus the search and clear
     * icons; leaving resets the text, focus and keyboard, puts chatBoxAdapter back and reloads the
     * list from the database.
     */
    private void setSearchMode(boolean inSearch) {
        if (inSearch) {
            mTopLayout.setVisibility(View.GONE);
            mSearchCancel.setVisibility(View.VISIBLE);
            Drawable search = getResources().getDrawable(R.drawable.app_icon_edit_search);
            search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());

            Drawable clear = getResources().getDrawable(R.drawable.edittext_clear);
            // The clear icon takes the search icon's size so both drawables line up; the touch
            // listener finds it as the right compound drawable, index 2.
            clear.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
            mEditSearch.setCompoundDrawables(search, null, clear, null);
        } else {
            mTopLayout.setVisibility(View.VISIBLE);
            mSearchCancel.setVisibility(View.GONE);
            mEditSearch.setCompoundDrawables(null, null, null, null);
            // Emptying the text fires afterTextChanged, which starts no search for an empty
            // string.
            mEditSearch.setText("");
            mEditSearch.clearFocus();
            CommonUtils.hideKeyboard(getBaseActivity().getApplicationContext(), mEditSearch);
            mChatBoxRecyclerView.setAdapter(chatBoxAdapter);
            // Dropping the search adapter makes a SearchTask that finishes later skip its result.
            searchAdapter = null;
            loadChatBoxes();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, so sync events only reload the list while its
        // views exist.
        FCApplication.getEventBus().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before the view is bound, hence the null check; the guide is shown
        // once, when the AppPreferences flag reads false and the user is logged in, and is hidden
        // again after 3000 ms.
        if (isVisibleToUser && mGuideView != null){
            if (FCApplication.isUserLoggedIn()) {
                if (!AppPreferences.getFlag("GuideFlotationManager.MAIN_MESSAGE")) {
                    AppPreferences.setFlag("GuideFlotationManager.MAIN_MESSAGE", true);
                    mGuideView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been torn down by the time the delay ends.
                            if (mGuideView != null) {
                                mGuideView.setVisibility(View.GONE);
                            }
                        }
                    }, 3000);

                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_message_fragement1;
    }

    private void initRecyclerView() {
        // Vertical list of chat boxes; this fragment receives item clicks through
        // ChatBoxItemListener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity().getApplicationContext());
        mChatBoxRecyclerView.setLayoutManager(layoutManager);
        chatBoxAdapter = new ChatboxAdapter(getBaseActivity());
        mChatBoxRecyclerView.setAdapter(chatBoxAdapter);
        chatBoxAdapter.setItemListener(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        // The base class inflates the layout from getLayoutId and binds the fields, so it must run
        // before any step below that touches a bound view.
        rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        initPullToRefresh();
        setupSearchListeners();
        initRecyclerView();
        loadChatBoxes();
        FCApplication.getEventBus().register(this);
        // Applies any padding that was set before the view existed.
        setContentPaddingTop(topPadding);
        return rootView2;
    }

    private void setupSearchListeners() {
        // Focus drives the mode: gaining focus enters search mode, losing it leaves.
        mEditSearch.setOnFocusChangeListener((view, hasFocus) -> setSearchMode(hasFocus));
        mEditSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Right compound drawable; it is null outside search mode, so taps then do nothing
                // special.
                Drawable drawable = mEditSearch.getCompoundDrawables()[2];
                // A release to the right of width minus right padding minus icon width hits the
                // clear icon; e.g. width 600, padding 20 and icon 40 mean any x above 540 clears
                // the text.
                if (drawable != null &&
                        motionEvent.getAction() == MotionEvent.ACTION_UP &&
                        (motionEvent.getX() > mEditSearch.getWidth() - mEditSearch.getPaddingRight() - drawable.getIntrinsicWidth())) {
                    mEditSearch.setText("");
                }
                // Returning false lets the field still handle the touch itself, such as placing
                // the cursor or taking focus.
                return false;
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Each change with non-empty trimmed text starts a new lower-cased search;
                // clearing the field leaves searchKeyword and the shown results as they were.
                String s = mEditSearch.getText().toString().trim();
                s = s.toLowerCase();
                if (!TextUtils.isEmpty(s)) {
                    searchKeyword = s;
                    startSearch(s);
                }
            }
        });

        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handEvent = false;
                // The search key reruns the search and hides the keyboard; the action is consumed
                // even for empty text. afterTextChanged has already stored the same text as
                // searchKeyword.
                if (i == EditorInfo.IME_ACTION_SEARCH){
                    String s = mEditSearch.getText().toString().trim();
                    s = s.toLowerCase();
                    if(!TextUtils.isEmpty(s)) {
                        startSearch(s);
                        CommonUtils.hideKeyboard(getBaseActivity().getApplicationContext(), mEditSearch);

                    }
                    handEvent = true;
                }
                return handEvent;
            }
        });
    }

    /**
     * Each call builds a fresh SearchModeAdapter for the keyword and swaps it in at once, so it
     * holds no result groups until the task for this keyword finishes.
     */
    private void startSearch(String keyword) {
        searchAdapter = new SearchModeAdapter(getBaseActivity().getApplicationContext());
        searchAdapter.setKeyword(keyword);
        searchAdapter.setLoadMoreListener(this);
        mChatBoxRecyclerView.setAdapter(searchAdapter);
        // A running SearchTask is cancelled, so only the task for the newest keyword hands its
        // groups to the adapter.
        if (searchTask != null) {
            searchTask.cancel(false);
        }
        searchTask = new SearchTask();
        searchTask.execute(keyword);
    }



    /**
     * Runs the query on the calling thread: rows with weight at least -1, higher weight first and,
     * for equal weight, newest update_time first; e.g. weights 2 and 0 put the 2 first. Boxes
     * without any snap are skipped, one count query per box. The same list goes to the adapter and
     * to the unread count.
     */
    public void loadChatBoxes()
    {
        Dao<ChatBoxModel, Long> dao = FCDataBaseHelper.getInstance().getChatBoxDao();
        try {
            QueryBuilder<ChatBoxModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().ge("weight", -1);
            queryBuilder.orderBy("weight", false);
            queryBuilder.orderBy("update_time", false);

            queryBuilder.prepare();
            List<ChatBoxModel> items = queryBuilder.query();
            if(items!=null) {
                // When the query returns nothing, the list is emptied too.
                if (chatBoxes == null) {
                    chatBoxes = new ArrayList<>();
                }
                chatBoxes.clear();
                for (int i=0;i<items.size(); i++) {
                    ChatBoxModel chatBoxModel = items.get(i);
                    // countSnaps returns 0 for an id of 0 or less or on a database error, so such
                    // boxes are left out.
                    long countSnaps = countSnaps(chatBoxModel);
                    if (countSnaps > 0) {
                        chatBoxes.add(chatBoxModel);
                    }
                }
            }
            Logger.debug("ChatBox","size="+chatBoxes.size());
            chatBoxAdapter.setItems(chatBoxes);
            updateUnreadCount(chatBoxes);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both sync events simply reload the whole list from the database.
     */
    public void onEventMainThread(ChatBoxListEvent event)
    {
        Logger.info("ChatBox","ChatBoxSyncDone refreshPartyList");
        loadChatBoxes();
    }
    public void onEventMainThread(SnapListEvent event)
    {
        Logger.info("ChatBox","SnapSyncDone refreshPartyList");
        loadChatBoxes();
    }

    /**
     * 统计未读个数
     */
    public void updateUnreadCount(List<ChatBoxModel> chatBoxModels) {
        // Sums unread counts of non-null, unmuted boxes; e.g. unread 3, 5 (muted) and 2 give 5. A
        // null or empty list gives 0, which still resets the title and notifies the host.
        int unreadCount = 0;
        if (chatBoxModels != null &&!chatBoxModels.isEmpty()) {

            for (ChatBoxModel chatBox : chatBoxModels) {
                if (chatBox == null) {
                    continue;
                }
                if (chatBox.isMuted()) {
                    continue;
                }
                unreadCount += chatBox.getUnreadCount();
            }
        }

        sendUnreadCount(unreadCount);
        showUnreadTitle(unreadCount);
    }


    private void showUnreadTitle(int unreadCount) {
        if(unreadCount > 0) {
            // A positive count goes into the title format as a string; zero shows the plain title.
            mMessageTitle.setText(getString(R.string.message_uncount_text, unreadCount + ""));
        } else {
            mMessageTitle.setText(getContext().getString(R.string.message));
        }
    }


    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }


    private void sendUnreadCount(int unreadCount) {
        // arg1 carries the count under MSG_UNREAD_COUNT; nothing is sent before setMessageHandler.
        if (messageHandler != null) {
            Message message = Message.obtain();
            message.what = MainActivity.MSG_UNREAD_COUNT;
            message.arg1 = unreadCount;
            messageHandler.sendMessage(message);
        }
    }

    @OnClick(R.id.cancel_search)
    void onCancelEdit() {
        // The first tap after online results arrive clears the flag and reruns the local search
        // for the saved keyword; the next tap, or any tap with no online results, leaves search
        // mode. E.g. type, load more, cancel gives local results again; cancel once more returns
        // to the chat list.
        if (!hasSearchResults || TextUtils.isEmpty(searchKeyword)) {
            setSearchMode(false);
        } else {
            hasSearchResults = false;
            startSearch(searchKeyword);
        }
    }


    @OnClick(R.id.main_message_add)
    void onStartNewMessage(){
        Navigator.openNewChatbox(getBaseActivity());

    }

    @OnClick(R.id.message_center_guide)
    void onHideGuideEvent() {
        mGuideView.setVisibility(View.GONE);
    }

    @OnClick(R.id.front_layout)
    void onLeftBackClick() {
        // Asks the host to go back; ignored when no handler is set.
        if (messageHandler != null) {
            Message message = Message.obtain();
            message.what = MainActivity.MSG_BACK;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onItemClick(int pos) {
        // pos indexes chatBoxes, the adapter's own list; the room gets the box id and its unread
        // count as extras.
        ChatBoxModel model = chatBoxes.get(pos);
        if (model != null) {
            Intent toChat = new Intent(getBaseActivity(), ChatBoxRoomActivity.class);
            toChat.putExtra("chatbox_id", model.getId());
            toChat.putExtra("chatbox_unread", model.getUnreadCount());
            getBaseActivity().startActivity(toChat);
        }
    }

    @Override
    public void onItemLongClick(final int position) {
        // Opens a sheet titled with the box name: item 0 toggles mute (a muted box sends 0,
        // otherwise 1) and item 1 deletes the box at this position.
        final ChatBoxModel chatBox = chatBoxes.get(position);
        if (chatBox  != null) {
            ActionSheetListener listener = new ActionSheetListener() {
                @Override
                public void onItemClick(ActionSheet sender, int item) {
                    if (item == 0) {
                        updateChatBoxNotify(chatBox.getId(), chatBox.isMuted() ? 0 : 1);
                    } else if (item == 1) {
                        deleteChatBox(chatBox.getId(),position);
                    }
                }
            };
            ActionSheet dialog = new ActionSheet(chatBox.getDisplayName(), null, getString(R.string.cancel), new String[] { (chatBox.isMuted() ? "打开消息通知" : "消息免打扰") },
                                         new String[] { "删除会话" }, getBaseActivity(), ActionSheet.ActionSheetStyle.ActionSheet, listener);
            dialog.show();
        }

    }


    @Override
    public void onItemAction(int params) {

    }

    private void updateChatBoxNotify(long uid, int notify) {
        // Sends the new notify flag with the current chat box version; the loading dialog is shown
        // after the request is queued and closed in the callback. Success needs result 1 and a
        // response code of 0; result 1 with another code shows no toast, any other result shows
        // the failure toast. The local list is not reloaded here.
        RpcClient.muteChatbox(uid , notify, SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message response, int result) {
                dismissLoadingDialog();
                if (result ==1) {
                    if (ProtoConverter.unpackCommonRsp(response).getCode() == 0) {
                        AppUtils.showToast("设置成功");
                    }
                } else {
                    AppUtils.showToast("设置失败");
                }
            }
        });
        showLoading();
    }

    private void deleteChatBox(long uid,int position) {

        // The row is removed from the list at once, before the server answers. On result 1 the
        // box's snaps and its row are deleted locally and the list reloaded; on failure only a
        // toast shows, and the row stays hidden until the next loadChatBoxes brings it back from
        // the database.
        if (chatBoxes != null &&!chatBoxes.isEmpty()) {
            chatBoxes.remove(position);
            chatBoxAdapter.setItems(chatBoxes);
        }


        RpcClient.removeChatbox(uid  , SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message response, int result) {
                dismissLoadingDialog();

                if (result == 1) {
                    deleteSnapsByChatBox(uid);
                    deleteChatBoxByUid(uid);
                    loadChatBoxes();
                    AppUtils.showToast("删除会话成功");
                } else {
                    AppUtils.showToast("删除会话失败");
                }
            }
        });
        showLoading();
    }

    private void deleteChatBoxByUid(long uid)
    {
        // Deletes chat box rows whose uid column equals the given id and logs the row count; a
        // database error is only printed.
        Dao<ChatBoxModel, Long> dao = FCDataBaseHelper.getInstance().getChatBoxDao();
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("uid", uid);
            deleteBuilder.prepare();
            long delete = deleteBuilder.delete();
            Logger.info("devuser at sign chatroom box delete is " + delete);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    private void deleteSnapsByChatBox(long chatBoxId)
    {
        // Deletes every snap belonging to the chat box, so countSnaps returns 0 for it afterwards.
        Dao<SnapModel, Long> dao = FCDataBaseHelper.getInstance().getSnapDao();
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("chatbox_id", chatBoxId);
            deleteBuilder.prepare();
            long delete = deleteBuilder.delete();
            Logger.info("devuser at sign chatroom box delete is " + delete);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Starts the server search for the saved keyword and swaps in an empty online adapter;
        // results arrive later through searchHandler, which fills this adapter. Without a keyword
        // nothing changes.
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchUsers(searchKeyword);
            onlineSearchAdapter =  new SearchOnlineAdapter(getBaseActivity());
            mChatBoxRecyclerView.setAdapter(onlineSearchAdapter);
        }
    }

    /**
     * Runs the local search off the main thread and hands its grouped results to the adapter on
     * the main thread; a cancelled task never reaches onPostExecute, so its groups are never
     * shown.
     */
    private class SearchTask extends AsyncTask<String, Void, Void> {

        private List<BuddyModel> buddies;
        /**
         * Shadows the fragment's chatBoxes, so the search never touches the rows shown in chat
         * mode.
         */
        private List<ChatBoxModel> chatBoxes;
        /**
         * Each task fills its own groups. Insertion order is kept, so the buddy group is shown
         * before the group-chat group when both match.
         */
        private Map<String, List<BaseModel>> searchGroups = new LinkedHashMap<String, List<BaseModel>>();
        /**
         * List behind the buddy group entry.
         */
        private List<BaseModel> buddyResults = new ArrayList<BaseModel>();

        @Override
        protected Void doInBackground(String... words) {
            return loadSearchResults(words);
        }

        @Override
        protected void onPostExecute(Void result) {
            onSearchFinished(result);
        }

        protected Void loadSearchResults(String... words) {
            String searchKey = words[0];
            //查找联系人
            try {
                // All buddies are loaded and filtered in memory; a database error leaves the buddy
                // group out but the group-chat search still runs.
                buddies = FCDataBaseHelper.getInstance().getBuddyDao().queryForAll();
                ArrayList<BuddyModel> searchResult = filterBuddies(searchKey, buddies);
                if (searchResult != null && !searchResult.isEmpty()) {
                    buddyResults.clear();
                    buddyResults.addAll(searchResult);
                    searchGroups.put(getString(R.string.my_buddy), buddyResults);

                }

            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(searchKey)) {
               //群聊搜索
                HashSet<ChatBoxModel> chatBoxLists = new HashSet<>();
                ChatBoxRepository chatBoxRepository = new ChatBoxRepository();
                List<ChatBoxModel> searchBoxes = chatBoxRepository.findChatBoxesByName(searchKey);
                if (searchBoxes != null) {
                    chatBoxLists.addAll(searchBoxes);
                }

                try {

                    List<ChatBoxBuddyModel> chatBoxBuddies = FCDataBaseHelper.getInstance().getChatBoxBuddyDao()
                                             .queryBuilder()
                                             .selectColumns("chatbox_id")
                                             .where()
                                             .eq("chatboxType", 1).and().like("name", searchKey + "%")
                                             .or().like("name", "%" +  searchKey ).
                                              or().like("name", "%" + searchKey + "%")
                                             .query();

                    if (chatBoxBuddies != null) {

                        for (ChatBoxBuddyModel chatBoxBuddyModel : chatBoxBuddies) {
                            // One-to-one chats are dropped, so this group holds only multi-member
                            // chats.
                            if (!chatBoxBuddyModel.getChatBox().isOneToOne()) {
                                chatBoxLists.add(chatBoxBuddyModel.getChatBox());
                            }

                        }

                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // The set's iteration order is unspecified, so group chats appear in no particular
                // order.
                List chatBoxModels = Arrays.asList(chatBoxLists.toArray());

                chatBoxes = new ArrayList<>();
                chatBoxes.addAll((List<ChatBoxModel>) chatBoxModels);

                if (chatBoxes != null && !chatBoxes.isEmpty()) {

                    // A new list is assigned instead of clearing the old one, because the buddy
                    // group entry still refers to the old list.
                    buddyResults = null;
                    buddyResults = new ArrayList<BaseModel>();
                    buddyResults.clear();
                    buddyResults.addAll(chatBoxes);
                    searchGroups.put(getString(R.string.my_group), buddyResults);
                }

            }
            return null;
        }
        protected void onSearchFinished(Void results) {
            // A finished task leaves startSearch nothing to cancel.
            searchTask = null;
            // Leaving search mode drops the adapter while the task may still run.
            if (searchAdapter != null) {
                searchAdapter.setResultGroups(searchGroups);
            }
        }

        @Override
        protected void onCancelled() {
            // startSearch has already stored the newer task by the time this runs, so only a task
            // that is still the current one clears the field.
            if (searchTask == this) {
                searchTask = null;
            }
        }

        private ArrayList<BuddyModel> filterBuddies(String searchKey, List<BuddyModel> buddies) {
            // Matching is left to BuddyModel.matchSearchKey with the lower-cased key; sorting then
            // also removes non-buddies.
            searchKey = searchKey.toLowerCase();
            ArrayList<BuddyModel> searchResult = new ArrayList<BuddyModel>();
            for (BuddyModel c:buddies) {
                if (c.matchSearchKey(searchKey)) {
                    searchResult.add(c);
                }
            }
            sortBuddies(searchResult);
            return searchResult;
        }
    }

    private void sortBuddies(List<BuddyModel> buddies) {
        // Runs inside the search task, off the main thread. Removes entries that are not the
        // user's buddy, are blocked or are the user, and sets firstLetter to the first pinyin
        // initial of the user name, or the whole string when it has at most one character. Order:
        // online before offline, then larger lastTouchTime first, then user name in reverse order;
        // e.g. an online buddy touched at 10 comes before an offline one touched at 50.
        if (buddies == null) {
            return;
        }
        Iterator<BuddyModel> it =buddies.iterator();
        while(it.hasNext()) {
            BuddyModel item = it.next();
            if (!item.isBuddyOfMe() || item.isBuddyBlocked() || item.isSelf()) {
                it.remove();
                continue;
            }
            String docs = PinyinInitials.getInstance().toPinyinInitials(item.getUserName());
            if (docs.length() > 1) {
                item.firstLetter = docs.substring(0,1);
            } else {
                item.firstLetter = docs;
            }
        }
        Collections.sort(buddies, new Comparator<BuddyModel>() {

            @Override
            public int compare(BuddyModel b1, BuddyModel b2) {
                if (b1 == b2) {
                    return 0;
                }
                // A null entry compares equal to anything.
                if (b1 == null || b2 == null) {
                    return 0;
                }
                boolean b1Online = FCApplication.getInstance().isBuddyOnline(b1.id);
                boolean b2Online = FCApplication.getInstance().isBuddyOnline(b2.id);
                if (b1Online != b2Online) {
                    return b1Online == false ? 1 : -1;
                }
                if (b1.lastTouchTime > b2.lastTouchTime) {
                    return -1;
                } else if (b1.lastTouchTime < b2.lastTouchTime) {
                    return 1;
                }

                return b2.getUserName().compareTo(b1.getUserName());
            }
        });
    }

    void searchUsers(String queryKeyword) {
        // Requests page 1 of server matches, including existing buddies, for the keyword. On code
        // 0 each returned user becomes a BuddyModel and the list is posted to searchHandler; other
        // codes post nothing, so the online adapter stays empty.
        String url = ApiEndpoints.getSearchUsersUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("keyword", queryKeyword);
        params.put("contain_buddy", 1);

        new ApiCallback<HDSearchUserResp>(HDSearchUserResp.class, getBaseActivity(), url, null, params) {
            @Override
            public void onSuccess(HDSearchUserResp result) {
                handleSearchResult(result);
            }

            protected void handleSearchResult(HDSearchUserResp result) {
                if (result.getCode() == 0) {
                    Logger.debug("searchUser done");
                    ArrayList<BuddyModel> buddies = new ArrayList<BuddyModel>();
                    if (result.users != null) {
                        for (FCUser c : result.users) {
                            buddies.add(new BuddyModel(c));
                        }
                    }
                    Message msg = searchHandler.obtainMessage(MSG_ONLINE_SEARCH_END);
                    msg.obj = buddies;
                    searchHandler.sendMessage(msg);
                }
            }
        };
    }

    public void setContentPaddingTop(int pading) {
        // Stores the value even when no view exists yet so onCreateView can apply it; only the top
        // padding changes.
        topPadding = pading;
        if (rootView2 != null) {
            rootView2.setPadding(rootView2.getPaddingLeft(), topPadding,
                    rootView2.getPaddingRight(), rootView2.getPaddingBottom());
        }
    }

    public long countSnaps(ChatBoxModel chatBoxModel) {

        // Counts snaps with this box's id; an id of 0 or less or a database error gives 0, which
        // loadChatBoxes treats as an empty box to hide.
        if(chatBoxModel.getId() > 0) {
            try {
                Dao<SnapModel, Long> dao = FCDataBaseHelper.getInstance().getSnapDao();
                long count = dao.queryBuilder().where().eq("chatbox_id",chatBoxModel.getId()).countOf();

                return (count > 0 ?  count : 0);
            } catch (SQLException e) {
                e.printStackTrace();

            }

        }
        return 0;
    }

}
