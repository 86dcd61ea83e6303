/*
 * Shows the user's current buddy parties and buddy lists, and switches to a search view that
 * matches local buddies and also queries the server. Creating the view builds both lists, wires
 * the search bar, starts an asynchronous database load of buddies and fills the invite sections
 * from BuddyInviteManager. Bus events, registered in onCreate and dropped in onDestroy, trigger
 * party refreshes, buddy reloads or invite rebuilds. Loaded buddies are filtered, sorted and
 * topped with guide and label rows before they reach listAdapter, and buddyModels keeps a copy for
 * local search. Server results come back through searchResultHandler to the search adapter.
 */
package com.veltetro.flashchat.app.party;

import android.content.Context;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.commontools.PinyinInitials;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseFragment;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.buddy.BuddyInviteManager;
import com.veltetro.flashchat.app.utils.PermissionHelper;
import com.veltetro.flashchat.app.party.data.PartyDataManager;
import com.veltetro.flashchat.components.events.BuddyListEvent;
import com.veltetro.flashchat.components.eventbus.events.BuddyUpdateEvent;
import com.veltetro.flashchat.components.events.CodeEvent;
import com.veltetro.flashchat.components.events.buddy.InviteListUpdatedEvent;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDSearchUserResp;
import com.veltetro.flashchat.components.rpc.http.model.HDUserInviteItem;
import com.veltetro.flashchat.proto.notify.AuvNotify;
import com.veltetro.flashchat.ui.view.SearchMiddleView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PartyBuddyFragement extends BaseFragment {


    @BindView(R.id.curr_party_list)
    RecyclerView mCurrPartyList;
    @BindView(R.id.cancel_buddy_party_search)
    View mSearchCancel;
    @BindView(R.id.buddy_party_search)
    SearchMiddleView mEditSearch;
    @BindView(R.id.search_result_list)
    RecyclerView mSearchResultList;
    @BindView(R.id.search_content_lay)
    View searchResultLay;
    /**
     * One list object is reused and handed to listAdapter, so refreshCurrParties refills it in
     * place instead of replacing it.
     */
    private ArrayList<FCParty> currParties = new ArrayList<>();
    private PartyBuddyListAdapter listAdapter;
    private PartyBuddySearchAdapter searchAdapter;
    /**
     * Non-null only while a database load is running; loadBuddies uses this to allow one load at a
     * time.
     */
    private LoadBuddiesTask loadTask;
    /**
     * Holds the last sorted buddy list, header rows included, and is the only source filterBuddies
     * searches; it stays empty until the first load finishes.
     */
    private List<BuddyModel> buddyModels=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The init steps below use the bound view fields, so they must run after
        // super.onCreateView has built the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initCurrPartyList();
        initSearchResultList();
        initSearchBar();
        loadBuddies();
        // Invite sections are built from whatever BuddyInviteManager holds now; the loadInvites
        // call that follows refreshes them later through InviteListUpdatedEvent.
        refreshBuddyList();
        BuddyInviteManager.getInstance().loadInvites();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the bus subscription for
        // the fragment's whole life, across any view rebuilds.
        FCApplication.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FCApplication.getEventBus().unregister(this);
        // Cancelling stops a pending onPostExecute from touching listAdapter after the fragment is
        // destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (listAdapter != null) {
            listAdapter.unregisterEventBus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
    protected int getLayoutId() {
        return R.layout.party_buddy_fragment;
    }

    private void initCurrPartyList() {
        mCurrPartyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new PartyBuddyListAdapter(getActivity());
        mCurrPartyList.setAdapter(listAdapter);
        refreshCurrParties();
    }

    private void initSearchResultList() {
        mSearchResultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchAdapter = new PartyBuddySearchAdapter(getActivity());
        mSearchResultList.setAdapter(searchAdapter);
    }


    public void onEventMainThread(CodeEvent e) {
        Logger.debug("party ui PartyListPSH:");
        // Only CodeEvent values 2 and 3 refresh the party list; any other value is logged and
        // ignored.
        if (e.value == 3 || e.value == 2) {
            refreshCurrParties();
        }
    }

    /**
     * Safe to call before initCurrPartyList, because the null check skips the adapter until it
     * exists.
     */
    public void refreshCurrParties() {
        Logger.debug("party","PartyBuddyFragement PartyListPSH:"+ PartyDataManager.getInstance().getBuddyParties().size());
        currParties.clear();
        currParties.addAll(PartyDataManager.getInstance().getBuddyParties());
        if (listAdapter != null) {
            listAdapter.setPartyList(currParties);
        }
    }

    private void initSearchBar() {
        mEditSearch.setSearchMiddleText(getString(R.string.search2));
        // Focus alone decides the mode: gaining focus shows the search layout and losing it
        // restores the party list.
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                setSearchMode(hasFocus);
            }
        });
        mEditSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the clear icon on the right empties the field
                Drawable drawable = mEditSearch.getCompoundDrawables()[2];
                // Action 1 is MotionEvent.ACTION_UP. A release counts as a clear tap when it lands
                // inside the right-hand icon. For example, with width 600, right padding 20 and
                // icon width 40, any x above 540 clears the text. The icon only exists in search
                // mode.
                if (drawable != null && event.getAction() == 1 && (event.getX() > (mEditSearch.getWidth() - mEditSearch.getPaddingRight() - drawable.getIntrinsicWidth()))) {
                    mEditSearch.setText("");
                }
                // Returning false lets the field still handle the touch itself, so focus and
                // cursor placement work as usual.
                return false;
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed and lowercased, so input of only spaces counts as empty and
                // clears both result sections.
                String content = mEditSearch.getText().toString().trim().toLowerCase();
                if (TextUtils.isEmpty(content)) {
                    clearSearch();
                } else {
                    search(content);
                }
            }
        });
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed even when the field is empty, but only non-empty
                // input searches and hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = mEditSearch.getText().toString().trim().toLowerCase();
                    if (!TextUtils.isEmpty(content)) {
                        search(content);
                        CommonUtils.hideKeyboard(getActivity().getApplicationContext(), mEditSearch);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void setSearchMode(boolean isSearch) {
        if (isSearch) {
            searchResultLay.setVisibility(View.VISIBLE);
            mSearchCancel.setVisibility(View.VISIBLE);
            mCurrPartyList.setVisibility(View.GONE);
            Drawable searchDrawable = getResources().getDrawable(R.drawable.app_icon_edit_search);
            searchDrawable.setBounds(0, 0, searchDrawable.getMinimumWidth(), searchDrawable.getMinimumHeight());
            Drawable clearDrawable = getResources().getDrawable(R.drawable.edittext_clear);
            // Both icons are sized from the search icon's minimum dimensions, and the touch
            // listener's hit test uses the clear icon's own intrinsic width.
            clearDrawable.setBounds(0, 0, searchDrawable.getMinimumWidth(), searchDrawable.getMinimumHeight());
            mEditSearch.setCompoundDrawables(searchDrawable, null, clearDrawable, null);
        } else {
            mSearchCancel.setVisibility(View.GONE);
            searchResultLay.setVisibility(View.GONE);
            mCurrPartyList.setVisibility(View.VISIBLE);
            // Removing the icons also turns off the clear-tap check, because that check needs a
            // non-null right-hand drawable.
            mEditSearch.setCompoundDrawables(null, null, null, null);
            // Clearing the text also fires afterTextChanged, which clears the results. If the
            // field still has focus, clearFocus then calls the focus listener and this branch runs
            // once more.
            mEditSearch.setText("");
            mEditSearch.clearFocus();
            CommonUtils.hideKeyboard(getActivity().getApplicationContext(), mEditSearch);
            clearSearch();
        }
    }

    @OnClick({R.id.cancel_buddy_party_search})
    void onCancelEdit() {
        setSearchMode(false);
    }

    /**
     * The local match is immediate. Server results arrive later through searchResultHandler, so the two lists
     * update independently.
     */
    void search(String key) {
        filterBuddies(key);
        searchUsers(key);
    }

    /**
     * Before the first load finishes, buddyModels is empty, so the local section shows no matches.
     */
    void filterBuddies(String key) {
        // Both callers already lowercase the key, so this second lowercase has no effect for them.
        final String lowerKey = key.toLowerCase();
        ArrayList<BuddyModel> filtered = new ArrayList<BuddyModel>();
        for (BuddyModel model : buddyModels) {
            if (model.matchSearchKey(lowerKey)) {
                filtered.add(model);
            }
        }
        searchAdapter.updateMyBuddies(filtered);
    }

    void searchUsers(String key) {
        // Only page 1 is requested, and contain_buddy 1 is sent along with the keyword.
        String url = ApiEndpoints.getSearchUsersUrl();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        params.put("keyword", key);
        params.put("contain_buddy", 1);

        new ApiCallback<HDSearchUserResp>(HDSearchUserResp.class, getActivity(), url, null, params) {
            @Override
            public void onSuccess(HDSearchUserResp resp) {
                // Only code 0 updates the results. Other codes leave the previous server results
                // on screen.
                if (resp.getCode() == 0) {
                    Logger.debug("searchUser done");
                    ArrayList<BuddyModel> list = new ArrayList<>();
                    if (resp.users != null) {
                        // Each returned user is wrapped as a BuddyModel so both search sections
                        // share one row type.
                        for (FCUser user : resp.users) {
                            BuddyModel newModel = new BuddyModel(user);
                            list.add(newModel);
                        }
                    }
                    // searchResultHandler runs on the looper of the thread that built the fragment, so the
                    // adapter update happens there and not on the callback's thread.
                    Message msg = searchResultHandler.obtainMessage(2);
                    msg.obj = list;
                    searchResultHandler.sendMessage(msg);
                }
            }
        };

    }

    void clearSearch() {
        // Both sections are cleared to null, which the adapter receives for the local and server
        // results alike.
        searchAdapter.updateMyBuddies(null);
        searchAdapter.updateKuaishanBuddies(null);
    }


    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the fragment. That happens as a field initializer, before onCreate.
     */
    private Handler searchResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 2 is handled. A null list is ignored, so it cannot clear earlier
                // server results.
                case 2: {
                    ArrayList<BuddyModel> list = (ArrayList<BuddyModel>) msg.obj;
                    if (list != null) {
                        searchAdapter.updateKuaishanBuddies(list);
                    }
                }
                break;
            }
        }
    };

    private void loadBuddies() {
        // While a load runs, further calls are dropped, so an event that arrives mid-load does not
        // start another one.
        if (loadTask == null) {
            loadTask = new LoadBuddiesTask();
            loadTask.execute();
        }
    }

    /**
     * Works in place: blocked buddies, non-buddies and the user's own entry are removed, the rest
     * are sorted, and header rows are inserted at the front.
     */
    private void sortBuddies(List<BuddyModel> models) {
        if (models == null) {
            return;
        }
        // Keep only unblocked buddies other than oneself and set their first letters
        boolean noStar = true;
        Iterator<BuddyModel> iter = models.iterator();
        while (iter.hasNext()) {
            BuddyModel model = iter.next();
            if (!model.isBuddyOfMe() || model.isBuddyBlocked() || model.isSelf()) {
                iter.remove();
                continue;
            }
            if (model.isMyStar()) {
                noStar = false;
            }
            // firstLetter becomes the first character of the name's pinyin initials, or the whole
            // string when it has one character or none.
            String pinyin = PinyinInitials.getInstance().toPinyinInitials(model.getUserName());
            if (pinyin.length() > 1) {
                model.firstLetter = pinyin.substring(0, 1);
            } else {
                model.firstLetter = pinyin;
            }
        }

        // Order is: starred first, then online, then newer lastTouchTime, then name in reverse
        // order. For example, two offline non-starred buddies with equal times, Amy and Bob, come
        // out as Bob then Amy.
        Collections.sort(models, new Comparator<BuddyModel>() {
            @Override
            public int compare(BuddyModel lhs, BuddyModel rhs) {
                if (lhs == rhs) {
                    return 0;
                }
                // Mixed null pairs count as equal so that the sort does not dereference them.
                if (lhs == null || rhs == null) {
                    return 0;
                }
                boolean lStar = lhs.isMyStar();
                boolean rStar = rhs.isMyStar();
                if (lStar != rStar) {
                    return lStar ? -1 : 1;
                }

                boolean lOnline = FCApplication.getInstance().isBuddyOnline(lhs.id);
                boolean rOnline = FCApplication.getInstance().isBuddyOnline(rhs.id);
                if (lOnline != rOnline) {
                    return lOnline ? -1 : 1;
                }
                if (lhs.lastTouchTime > rhs.lastTouchTime) {
                    return -1;
                } else if (lhs.lastTouchTime < rhs.lastTouchTime) {
                    return 1;
                }
                return rhs.getUserName().compareTo(lhs.getUserName());
            }
        });
        // The star guide is added only when buddies remain and none of them is starred.
        if (noStar && !models.isEmpty()) {
            models.add(0, BuddyModel.obtainStarBuddyGuide());
        }
        // Each add(0) pushes earlier rows down, so the final top is: guide row, call-buddies
        // label, optional star guide, then the sorted buddies. The label and guide appear even
        // when no buddies remain.
        models.add(0, BuddyModel.obtainDisplayLable(getString(R.string.call_buddies)));
        // Without contacts permission, the contact guide heads the list; otherwise the WX guide
        // does.
        if(!PermissionHelper.hasContactsPermissionOrRequest(getActivity())){
            models.add(0, BuddyModel.obtainContactGuide());
        }else {
            models.add(0, BuddyModel.obtainWXGuide());
        }

    }

    /**
     * Runs the database query off the main thread, and sorts and publishes the result back on it
     * in onPostExecute.
     */
    private class LoadBuddiesTask extends AsyncTask<Void, Void, Void> {
        private List<BuddyModel> buddies;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Only the query runs on the background thread. On SQLException, buddyModels is
                // left unchanged and buddies stays null, and that null reaches setRecommendList.
                buddies = FCDataBaseHelper.getInstance().getBuddyDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onBuddiesLoaded(result);
        }

        protected void onBuddiesLoaded(Void result) {
            // Cleared first so that any loadBuddies call after this point can start a fresh load.
            loadTask = null;
            // Sorting asks for the contacts permission, and filterBuddies reads buddyModels, both
            // on the main thread.
            if (buddies != null) {
                sortBuddies(buddies);
                buddyModels.clear();
                // buddyModels gets the sorted rows, headers included, while listAdapter receives
                // the sorted list object itself.
                buddyModels.addAll(buddies);
            }
            // Called even when the query failed, so the adapter must accept a null list.
            listAdapter.setRecommendList(buddies);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task never reaches onBuddiesLoaded, so loadTask must be cleared here as
            // well.
            loadTask = null;
        }
    }

    /**
     * Builds the recommend section and then the contact section. Each starts with its label and is
     * left out entirely when the manager's list is empty.
     */
    private void refreshBuddyList() {
        ArrayList<BuddyModel> list = new ArrayList<>();
        if (!BuddyInviteManager.getInstance().getRecommendList().isEmpty()) {
            list.add(BuddyModel.obtainDisplayLable(getString(R.string.recommnd_buddy_label)));
            addInviteItems(BuddyInviteManager.getInstance().getRecommendList(), list, true);
        }
        if (!BuddyInviteManager.getInstance().getContactList().isEmpty()) {
            list.add(BuddyModel.obtainDisplayLable(getString(R.string.contact_buddy_label)));
            addInviteItems(BuddyInviteManager.getInstance().getContactList(), list, false);
        }
        listAdapter.setInviteList(list);
    }

    private void addInviteItems(List<HDUserInviteItem> src, ArrayList<BuddyModel> list, boolean isRecommend) {
        for (HDUserInviteItem item : src) {
            if (isRecommend) {
                // Sets the flag on the manager's own invite items, not on copies, so the recommend
                // mark stays on them after this call.
                item.innerflag = 1;
            }
            list.add(new BuddyModel(item));
        }
    }

    public void onEventMainThread(BuddyListEvent event) {
        // Buddy list changes, online notifications and buddy updates all reload from the database.
        // Reloads that arrive while a load is running are dropped by loadBuddies.
        loadBuddies();
    }

    public void onEventMainThread(AuvNotify.BuddyOnlineNotify event) {
        loadBuddies();
    }
    public void onEventMainThread(BuddyUpdateEvent event) {
        loadBuddies();
    }
    public void onEventMainThread(InviteListUpdatedEvent event) {
        // Invite changes rebuild only the invite sections; the buddy list is left as it is.
        refreshBuddyList();
    }
}
