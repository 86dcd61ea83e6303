/*
 * Shows the user's buddies and group chat boxes on two pager pages, passing the intent's party id
 * to each list adapter, with a search box and third-party share buttons. Each page's RecyclerView
 * and adapter are built when the pager instantiates that page, which starts an AsyncTask that
 * reads the ORMLite database off the main thread and hands the rows over in onPostExecute. A task
 * field stays non-null while its load runs, so a second request is dropped, not queued. Search has
 * its own task: buddy matches reach the main thread through the Handler, and chat box matches
 * arrive through onPostExecute.
 */
package com.veltetro.flashchat.app.party;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.veltetro.commontools.PinyinInitials;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.components.database.ChatBoxRepository;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxBuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.proto.notify.AuvNotify;
import com.veltetro.flashchat.ui.view.SearchMiddleView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CallBuddiesActivity extends FCBaseActivity implements ThirdShareDispatcher.ShareCallback{

    @BindView(R.id.pannel_tab_buddy)
    TextView panleBuddyText;

    @BindView(R.id.pannel_tab_chatbox)
    TextView panleGroupText;

    @BindView(R.id.pannel_tab_line)
    View panelTabLine;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Created by TabPagerAdapter.instantiateItem for page 0 rather than bound from the layout, so
     * it is null until the pager builds that page.
     */
    RecyclerView buddyList;

    /**
     * Created for page 1 in the same way as buddyList, and null until the pager builds that page.
     */
    RecyclerView groupList;

    private CallBuddyAdapter buddyAdapter;

    private ChatboxGoudaAdapter chatboxAdapter;

    /**
     * Latest filtered and sorted buddies, replaced by each BuddyLoadTask; filterBuddies searches
     * this list, so search finds buddies only after a load has finished.
     */
    private List<BuddyModel> buddies = new ArrayList<>();

    private List<ChatBoxModel> chatboxes = new ArrayList<>();

    /**
     * Non-null only while a load runs; loadBuddies checks it to avoid a second concurrent load,
     * and both onPostExecute and onCancelled reset it.
     */
    private BuddyLoadTask buddyLoadTask;

    private ChatboxLoadTask chatboxLoadTask;
    
    private SearchTask searchTask;
    
    private ThirdShareDispatcher shareHelper;
    
    /**
     * Party id from the intent extra, or -1 when the extra is missing; given to the buddy, chat
     * box and search adapters.
     */
    private long partyId;
    
    /**
     * Set when a share completes; onResume then reloads both lists once and clears it.
     */
    private boolean needRefresh;
    
    private TabPagerAdapter tabAdapter;
    
    private int currentTab = 0;
    
    private ChatboxBuddySearchAdapter searchAdapter;
    
    
    /**
     * 搜索输入框
     */
    @BindView(R.id.edit_search)
    SearchMiddleView mEditSearch;
    
    @BindView(R.id.cancel_search)
    View mSearchCancel;
    
    @BindView(R.id.search_result)
    RecyclerView mSearchResult;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        partyId = getIntent().getLongExtra("mCurrPartyId", -1);
        setContentView(R.layout.activity_call_buddy);
        getTitleHelper().setTitle(getString(R.string.call));
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        // The back button closes the activity with a slide-out-to-bottom exit animation and no
        // enter animation.
        getTitleHelper().setLeftButton(R.drawable.app_icon_title_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_bottom);
            }
        });
        
        setupViewPager();
        
        searchAdapter = new ChatboxBuddySearchAdapter(this, partyId);
        mSearchResult.setAdapter(searchAdapter);
        mSearchResult.setLayoutManager(new LinearLayoutManager(this));
        shareHelper = new ThirdShareDispatcher(this);
        shareHelper.setCallback(this);
        initSlidingPanel();
        // The pager is the scroll target until search takes focus; onSearchFocusChanged swaps in
        // the result list and later swaps the pager back.
        setScrollableView(mViewPager);
        setupSearchView();
    }

    @Override
    public void onResume() {
        super.onResume();
        shareHelper.flushPendingResult();

        // The flag is cleared after refreshData, so one finished share triggers exactly one
        // reload.
        if (needRefresh){
            refreshData();
            needRefresh = false;
        }

    }
    
    private void setupViewPager(){
        tabAdapter = new TabPagerAdapter();
        mViewPager.setAdapter(tabAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Slides the underline by the fraction of a page scrolled: with a 200px line, page
                // 0 at offset 0.5 gives 100px.
                float transX = panelTabLine.getWidth() * positionOffset;
                // When the pager settles on page 1 the offset is 0, which would snap the line back
                // to 0; using the full width keeps it under the second tab (200px in the example).
                if (transX == 0 && position > 0){
                    transX = panelTabLine.getWidth();
                }
                panelTabLine.setTranslationX(transX);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(0);
    }
    
    /**
     * Highlights the selected tab with color b1 and dims the other with b3; any position other
     * than 0 or 1 only updates currentTab.
     */
    private void updateTabColors(int position){
        currentTab = position;
        if (position == 0){
            panleBuddyText.setTextColor(getColorCompat(R.color.b1));
            panleGroupText.setTextColor(getColorCompat(R.color.b3));
        }else if (position == 1){
            panleBuddyText.setTextColor(getColorCompat(R.color.b3));
            panleGroupText.setTextColor(getColorCompat(R.color.b1));
        }
    }

    /**
     * Called from instantiateItem right after buddyList is created, so the adapter and the first
     * load are tied to the page's creation.
     */
    private void setupBuddyList(){
        buddyList.setLayoutManager(new LinearLayoutManager(this));

        buddyAdapter = new CallBuddyAdapter(this, partyId);
        buddyList.setAdapter(buddyAdapter);
        loadBuddies();
    }

    /**
     * Starts a background load unless one is already running; a request made during a load is
     * dropped, and the list shows that running load's result.
     */
    private void loadBuddies(){
        if (buddyLoadTask == null){
            buddyLoadTask = new BuddyLoadTask();
            buddyLoadTask.execute();
        }
    }

    /**
     * Reloads both lists.
     */
    private void refreshData(){
        loadBuddies();
        loadChatboxes();
    }

    /**
     * Counterpart of setupBuddyList for page 1; chatboxAdapter stays null until this runs.
     */
    private void setupGroupList(){
        groupList.setLayoutManager(new LinearLayoutManager(this));
        chatboxAdapter = new ChatboxGoudaAdapter(this, partyId);
        groupList.setAdapter(chatboxAdapter);
        loadChatboxes();
    }

    private void loadChatboxes(){
        if (chatboxLoadTask == null){
            chatboxLoadTask = new ChatboxLoadTask();
            chatboxLoadTask.execute();
        }
    }

    /**
     * Runs on the ChatboxLoadTask thread. Selects chat boxes with weight >= 0 and type 1, highest
     * weight first and, among equal weights, latest update_time first; weights 5 and 2 put the 5
     * first. Returns null if the query throws.
     */
    public List<ChatBoxModel> queryChatboxes() {
        Dao<ChatBoxModel, Long> dao = null;
        List<ChatBoxModel> chatBoxlist = null;
        dao = FCDataBaseHelper.getInstance().getChatBoxDao();
        try {
            QueryBuilder<ChatBoxModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().ge("weight", 0).and().eq("type", 1);
            queryBuilder.orderBy("weight", false);
            queryBuilder.orderBy("update_time", false);
            chatBoxlist = queryBuilder.query();
            Logger.log("size="+chatBoxlist.size());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chatBoxlist;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(true) interrupts the running query and makes AsyncTask call onCancelled instead
        // of onPostExecute, so no adapter is touched after destroy.
        if (buddyLoadTask != null){
            buddyLoadTask.cancel(true);
            buddyLoadTask = null;
        }
        if (chatboxLoadTask != null){
            chatboxLoadTask.cancel(true);
            chatboxLoadTask = null;
        }
        cancelSearch();
    }

    /**
     * Nulls the field at once so that startSearch can install a new task before the cancelled
     * task's onCancelled runs.
     */
    private void cancelSearch(){
        if (searchTask != null){
            searchTask.cancel(true);
            searchTask = null;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.share_wx_friend, R.id.share_wx_circle, R.id.share_qq, R.id.share_qzone, R.id.share_wb})
    void shareToThirdPlatform(View v) {
        // Maps each button to the type passed to ShareLauncher: share_wx_friend 0, share_wx_circle
        // 1, share_qq 2, share_qzone 3, share_wb 4; -1 remains only for an id outside this list.
        int type = -1;
        switch (v.getId()){
            case R.id.share_wx_friend: type = 0;
                break;
            case R.id.share_wx_circle: type = 1;
                break;
            case R.id.share_qq: type = 2;
                break;
            case R.id.share_qzone: type = 3;
                break;
            case R.id.share_wb: type = 4;
                break;
        }
        // Shares the application's current party id, not the partyId field. onShared dismisses the
        // loading indicator and sets needRefresh, so the lists reload when this activity resumes.
        ShareLauncher.shareParty(this, shareHelper, type, null, FCApplication.getInstance().getCurrentPartyId(), new ShareLauncher.ShareCallback() {
            @Override
            public void onShared() {
                dismissLoading();
                needRefresh = true;
            }
        });
    }

    /**
     * Result from the share dispatcher: reloads both lists, then lets ShareLauncher handle the
     * outcome.
     */
    @Override
    public void onResult(ShareResult result) {
        refreshData();
        ShareLauncher.handleShareResult(this, result);
    }

    /**
     * Runs on the BuddyLoadTask thread. Removes entries that are not the user's buddy, are
     * blocked, or are the user, and gives each remaining one a firstLetter from its pinyin
     * initials, so initials zs give z. Sorts in place and leaves a null list untouched.
     */
    private void sortBuddies(List<BuddyModel> buddyList) {
        if (buddyList == null) {
            return;
        }
        Iterator<BuddyModel> iterator = buddyList.iterator();
        while (iterator.hasNext()) {
            BuddyModel buddy = iterator.next();
            if (!buddy.isBuddyOfMe() || buddy.isBuddyBlocked() || buddy.isSelf()) {
                iterator.remove();
            } else {
                String pname = buddy.getUserName();
                PinyinInitials instance = PinyinInitials.getInstance();
                pname = instance.toPinyinInitials(pname);
                // Only the first initial is kept; a result of one character or none is stored
                // unchanged.
                if (pname.length() > 1) {
                    pname = pname.substring(0, 1);
                }
                buddy.firstLetter = pname;
            }
        }

        // Order: starred buddies first, then online ones (checked through FCApplication at sort
        // time), then larger lastTouchTime first, then user names compared in reverse, so with all
        // else equal Bob sorts before Amy.
        Collections.sort(buddyList, new Comparator<BuddyModel>() {
            @Override
            public int compare(BuddyModel lhs, BuddyModel rhs) {
                if (lhs == rhs) {
                    return 0;
                } else if (null == lhs || null == rhs) {
                    return 0;
                } else if (lhs.isMyStar() && !rhs.isMyStar()) {
                    return -1;
                } else if (!lhs.isMyStar() && rhs.isMyStar()) {
                    return 1;
                } else {
                    boolean lOnline = FCApplication.getInstance().isBuddyOnline(lhs.id);
                    boolean rOnline = FCApplication.getInstance().isBuddyOnline(rhs.id);
                    if (lOnline && !rOnline) {
                        return -1;
                    } else if (!lOnline && rOnline) {
                        return 1;
                    } else if (lhs.lastTouchTime > rhs.lastTouchTime) {
                        return -1;
                    } else if (lhs.lastTouchTime < rhs.lastTouchTime) {
                        return 1;
                    } else {
                        return rhs.getUserName().compareTo(lhs.getUserName());
                    }
                }
            }
        });
    }

    /**
     * Loads every buddy row, filters and sorts it off the main thread, and copies the result into
     * buddies for search; the adapter receives the sorted list in onPostExecute.
     */
    private class BuddyLoadTask extends AsyncTask<Void, Void, Void> {

        private List<BuddyModel> loadedBuddies;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // On SQLException loadedBuddies stays null and buddies keeps its previous
                // contents; onPostExecute still passes the null list to the adapter.
                loadedBuddies = FCDataBaseHelper.getInstance().getBuddyDao().queryForAll();
                sortBuddies(loadedBuddies);
                buddies.clear();
                buddies.addAll(loadedBuddies);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Cleared first so that the next loadBuddies call can start a new task, even if the
            // activity is finishing.
            buddyLoadTask = null;
            if (!isFinishing() && buddyAdapter != null){
                buddyAdapter.setBuddyList(loadedBuddies);
            }
        }

        @Override
        protected void onCancelled() {
            buddyLoadTask = null;
        }
    }

    /**
     * Follows the BuddyLoadTask pattern for the chat boxes from queryChatboxes, copying them into
     * chatboxes and handing them to chatboxAdapter.
     */
    private class ChatboxLoadTask extends AsyncTask<Void, Void, Void>{

        private List<ChatBoxModel> loadedChatboxes;

        @Override
        protected Void doInBackground(Void... params) {
            loadedChatboxes = queryChatboxes();
            chatboxes.clear();
            chatboxes.addAll(loadedChatboxes);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            chatboxLoadTask = null;
            chatboxAdapter.setChatBoxes(loadedChatboxes);
        }

        @Override
        protected void onCancelled() {
            chatboxLoadTask = null;
        }
    }

    /**
     * Searches for the lowercased key given by startSearch. Buddy matches are posted to the
     * Handler during doInBackground; chat box matches are collected here and given to
     * searchAdapter in onPostExecute. An empty key yields two empty lists, which clears the
     * results.
     */
    private class SearchTask extends AsyncTask<String, Void, Void> {
        
        private List<ChatBoxModel> results = new ArrayList<>();
        
        @Override
        protected Void doInBackground(String... params) {
            String key = params[0];
            filterBuddies(key);
            // Merges chat boxes found by name with those found through a member's name, dropping
            // entries that are equal under ChatBoxModel's equals; the set's iteration order, and
            // so the order of the results, is not defined.
            Set<ChatBoxModel> data = new HashSet<>();
            if (!TextUtils.isEmpty(key)) {
                ChatBoxRepository repository = new ChatBoxRepository();
                List<ChatBoxModel> chatBoxes = repository.findChatBoxesByName(key);
                if (chatBoxes != null) {
                    data.addAll(chatBoxes);
                }
                try {
                    Dao<ChatBoxBuddyModel, Long> chatBoxBuddyDao = FCDataBaseHelper.getInstance().getChatBoxBuddyDao();
                    // Matches member rows against the key with three LIKE patterns and the
                    // chatboxType 1 condition, combined in the order ORMLite chains them; only
                    // chatbox_id is selected.
                    List<ChatBoxBuddyModel> msgBoxBuddies = chatBoxBuddyDao.queryBuilder().selectColumns("chatbox_id").where()
                            .like("name", key + "%").or()
                            .like("name", "%" + key).or()
                            .like("name", "%" + key + "%").and()
                            .eq("chatboxType", 1)
                            .query();
                    if (msgBoxBuddies != null) {
                        for (ChatBoxBuddyModel chatBoxBuddy : msgBoxBuddies) {
                            // One-to-one chat boxes are skipped, so a match on a member name
                            // brings in only chat boxes that are not one-to-one.
                            if (!chatBoxBuddy.getChatBox().isOneToOne()) {
                                data.add(chatBoxBuddy.getChatBox());
                            }
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                List result = Arrays.asList(data.toArray());
                results.addAll(result);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            searchTask = null;
            searchAdapter.setChatBoxes(results);
        }

        @Override
        protected void onCancelled() {
            // startSearch replaces searchTask before this cancelled task's onCancelled runs, so
            // the field is cleared only if it still points to this task; otherwise the newer
            // search's reference would be lost.
            if (searchTask == this) {
                searchTask = null;
            }
        }
    }
    
    /**
     * Runs on the search thread. A buddy matches when its lowercased user name contains the key,
     * its kcode or phone equals the key, or its lowercased first characters start with the key;
     * the key ab matches the name Gabby. An empty key posts an empty list.
     */
    private void filterBuddies(String key) {
        List<BuddyModel> result = new ArrayList<>();
        if (!TextUtils.isEmpty(key)) {
            for (BuddyModel buddy : buddies) {
                if (buddy.getUserName().toLowerCase().contains(key) || buddy.kcode.equals(key) || buddy.phone.equals(key)
                        || buddy.getUserNameFirstCharaters().toLowerCase().startsWith(key)) {
                    result.add(buddy);
                }
            }
        }
        // Posts the matches to the Handler so that searchAdapter is touched only on the main
        // thread.
        Message m = handler.obtainMessage(MSG_SEARCH_RESULT);
        m.obj = result;
        handler.sendMessage(m);
    }

    private static final int MSG_SEARCH_RESULT = 0x0002;

    private static final int MSG_MESSAGE = 0x0001;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * uses the main looper and handleMessage runs there; messages that arrive after finish() are
     * ignored.
     */
    private Handler handler = new Handler(){

        public void handleMessage(Message msg) {

            if (isFinishing()){
                return;
            }

            switch (msg.what){

                case MSG_MESSAGE: {
                    // arg1 of 0 means success: the toast shows the text of obj or the default
                    // success string, and the buddy list is redrawn. Any other arg1 shows the text
                    // of obj or the default failure string.
                    if (msg.arg1 == 0) {
                        Toast.makeText(CallBuddiesActivity.this, msg.obj == null ? getString(R.string.operate_sucess) : msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        buddyAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(CallBuddiesActivity.this, msg.obj == null ? getString(R.string.operate_failure) : msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case MSG_SEARCH_RESULT:
                    List<BuddyModel> buddies = (List<BuddyModel>) msg.obj;
                    searchAdapter.setBuddies(buddies);
                    break;
            }
        }
    };

    private void setupSearchView(){
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onSearchFocusChanged(hasFocus);
            }

        });
        mEditSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right compound drawable, which holds the clear icon while the box
                // has focus.
                Drawable drawable = mEditSearch.getCompoundDrawables()[2];
                // A release within the icon's width at the right edge clears the text: with width
                // 600, right padding 20 and a 40px icon, any x above 540 counts. Returning false
                // lets the EditText still handle the touch.
                if (drawable != null && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() > mEditSearch.getWidth() - mEditSearch.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    // Clearing the text fires afterTextChanged, which starts a search with an
                    // empty key and so empties both result lists.
                    mEditSearch.setText("");
                }
                return false;
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sq = mEditSearch.getText().toString().trim().toLowerCase();
                // Each text change starts a search. A change made while a search is
                // running cancels it and starts a new one.
                startSearch();
            }
        });
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key starts the same search as typing and hides the keyboard;
                // returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    CommonUtils.hideKeyboard(CallBuddiesActivity.this, mEditSearch);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Cancels any running search, then searches the trimmed, lowercased text, so "  Ab " becomes
     * "ab", the case that filterBuddies expects.
     */
    private void startSearch(){
        cancelSearch();
        searchTask = new SearchTask();
        searchTask.execute(mEditSearch.getText().toString().trim().toLowerCase());
    }

    /**
     * Switches between search mode and the tabbed lists. Gaining focus hides the title, shows the
     * cancel button, the icons and the result list, and makes the result list the scroll target;
     * losing focus undoes all of this.
     */
    private void onSearchFocusChanged(boolean hasFocus){
        if (hasFocus) {
            getTitleHelper().hideLayout();
            mSearchCancel.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.app_icon_edit_search);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Drawable clear = getResources().getDrawable(R.drawable.edittext_clear);
            // The clear icon takes the search icon's minimum size as its bounds, so both drawables
            // are drawn at the same size.
            clear.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mEditSearch.setCompoundDrawables(drawable, null, clear, null);
            mSearchResult.setVisibility(View.VISIBLE);
            setScrollableView(mSearchResult);
        } else {
            getTitleHelper().showLayout();
            mSearchCancel.setVisibility(View.GONE);
            mEditSearch.setCompoundDrawables(null, null, null, null);
            // setText fires afterTextChanged and starts a search; the cancelSearch at the end
            // stops it, so leaving search mode leaves no search task running.
            mEditSearch.setText("");
            mEditSearch.clearFocus();
            CommonUtils.hideKeyboard(this, mEditSearch);
            mSearchResult.setVisibility(View.GONE);
            setScrollableView(mViewPager);
            cancelSearch();
        }
    }

    /**
     * Reloads buddies when a buddy's online state changes, so the online-first ordering is
     * recomputed; if a load is already running, it takes the place of this one.
     */
    public void onEventMainThread(AuvNotify.BuddyOnlineNotify e) {
        if (!isFinishing()){
            loadBuddies();
        }
    }

    @OnClick(R.id.cancel_search)
    void onCancelEdit() {
        onSearchFocusChanged(false);
    }

    @OnClick(R.id.pannel_tab_buddy)
    void onTabMybuddyClick(){
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.pannel_tab_chatbox)
    void onTabMyGroupClick(){
        mViewPager.setCurrentItem(1);
    }

    /**
     * Two fixed pages whose objects are the RecyclerViews themselves. Building a page also creates
     * its adapter and starts its load, so a page built again gets a new list, a new adapter and a
     * new load.
     */
    private final class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0){
                buddyList = new RecyclerView(CallBuddiesActivity.this);
                container.addView(buddyList);
                setupBuddyList();
                return buddyList;
            }else if (position == 1){
                groupList = new RecyclerView(CallBuddiesActivity.this);
                container.addView(groupList);
                setupGroupList();
                return groupList;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            if (position == 0){
                container.removeView(buddyList);
            }else if (position == 1){
                container.removeView(groupList);
            }

        }
    }
}
