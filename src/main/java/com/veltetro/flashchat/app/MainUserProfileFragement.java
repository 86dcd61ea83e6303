/*
 * Shows the signed-in user's profile summary (avatar, name, age, zodiac, code, buddy, diamond and
 * nut counts) above a list of recommended and contact users who can be added. The summary is
 * rebound on resume, when the tab becomes visible and on UserEvent, while the buddy count alone is
 * recounted from the local database on BuddyListEvent. The list is rebuilt from
 * BuddyInviteManager's two lists whenever InviteListUpdatedEvent arrives. Add taps lead to
 * addFriend, which sends one of two RPCs; each callback posts a what=2 message to messageHandler,
 * which shows a toast and redraws the list. The event bus subscription lasts from onCreateView to
 * onDestroyView.
 */
package com.veltetro.flashchat.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.base.BaseFragment;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.buddy.BuddyInviteManager;
import com.veltetro.flashchat.app.buddy.BuddyProfileCard;
import com.veltetro.flashchat.app.buddy.ItemCallback;
import com.veltetro.flashchat.app.happynut.HappyNutActivity;
import com.veltetro.flashchat.app.profile.AppSettingActivity;
import com.veltetro.flashchat.app.profile.UserProfileEditActivity;
import com.veltetro.flashchat.app.profile.diamond.UserDiamondGoodsActivity;
import com.veltetro.flashchat.app.profile.event.UserEvent;
import com.veltetro.flashchat.app.qrcode.MyQRCodeActivity;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.events.BuddyListEvent;
import com.veltetro.flashchat.components.events.buddy.InviteListUpdatedEvent;
import com.veltetro.flashchat.components.events.NotifyItem;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.model.HDUserInviteItem;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCFadingScrollView;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class MainUserProfileFragement extends BaseFragment {
    @BindView(R.id.head)
    FCHeadImageView mUserHeadBg;
    @BindView(R.id.user_head)
    FCHeadImageView mUserHead;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_age)
    TextView mUserAge;
    @BindView(R.id.user_top)
    View mUserTop;
    @BindView(R.id.user_constellation)
    TextView mUserConstellation;
    @BindView(R.id.friend_number)
    TextView mFriendNumbers;
    @BindView(R.id.diamonds_number)
    TextView mDiamondNumbers;
    @BindView(R.id.happy_nuts_number)
    TextView mHappyNutsNumbers;
    @BindView(R.id.kuaishan_code)
    TextView mKuaishanCode;
    @BindView(R.id.mine_happy_nuts)
    View mMyHappyNuts;
    @BindView(R.id.mine_friends)
    View mMyFriends;
    @BindView(R.id.message_center_guide)
    RelativeLayout mGuideView;
    @BindView(R.id.user_fcfadings_crollview)
    FCFadingScrollView mScrollView;
    @BindView(R.id.contacts_buddy_list)
    RecyclerView mRecommendView;
    @BindView(R.id.user_profile_top_layout)
    RelativeLayout mTopLayout;

    private FcUserAdapter userAdapter;
    /**
     * Set from outside through setCallbackHandler; only the back button uses it.
     */
    private Handler callbackHandler;
    /**
     * Root view returned by the base class; it stays null until onCreateView runs, and
     * setTitleBarPadding checks for that.
     */
    View rootView3;
    /**
     * Remembered so that a padding given before the view exists can be applied once onCreateView
     * runs.
     */
    private int titleBarPadding = 0;
    /**
     * Turns RPC callbacks into UI work on this handler's thread; the only message type it acts on
     * is what=2, where arg1 0 means success and obj holds an optional server message.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, late RPC replies are dropped so that no toast or
            // adapter refresh runs.
            if (isActivityFinishing()) {
                return;
            }

            switch (msg.what) {
                case 2:
                    // Example: the server code is 0 with a message, so that message is shown; with
                    // no message, operate_sucess is shown instead.
                    if (msg.arg1 == 0) {
                        Toast.makeText(MainUserProfileFragement.this.getActivity(),
                                msg.obj != null ? msg.obj.toString() : getString(R.string.operate_sucess), Toast.LENGTH_SHORT).show();
                        // The callback has already called addRelation(2) on the user, so the
                        // redraw lets the row show its new state.
                        userAdapter.notifyDataSetChanged();
                    } else {
                        // Any nonzero arg1, including the -1 set when the RPC itself failed, ends
                        // up here.
                        Toast.makeText(MainUserProfileFragement.this.getActivity(),
                                msg.obj != null ? msg.obj.toString() : getString(R.string.operate_failure), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        container.setVisibility(View.VISIBLE);
        // Every later step uses rootView3 or the bound view fields, so they must run after this
        // call.
        rootView3 = super.onCreateView(inflater, container, savedInstanceState);
        // Registration is paired with the unregister in onDestroyView, so the onEventMainThread
        // handlers fire only while the view exists.
        FCApplication.getEventBus().register(this);
        // Must come before initData, because refreshRecommendList hands its rows to userAdapter,
        // which is created here.
        initRecyclerView();
        initData();
        // Applies a padding that may have been set before the view existed. Example:
        // setTitleBarPadding(48) is called early, only the value is stored, and it is applied
        // here.
        setTitleBarPadding(titleBarPadding);
        mScrollView.setFadingView(mTopLayout);
        return rootView3;
    }

    /**
     * Can be called at any time; the top padding is changed only when the root view exists, and
     * the value is always remembered.
     */
    public void setTitleBarPadding(int titleBarPadding) {
        this.titleBarPadding = titleBarPadding;
        Logger.log("mainuser:setTitleBarPadding:" + titleBarPadding + "," + rootView3);
        if (rootView3 != null) {
            rootView3.setPadding(rootView3.getPaddingLeft(), titleBarPadding, rootView3.getPaddingRight(), rootView3.getPaddingBottom());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The guide shows once per install, the first time this tab is visible while logged in.
        // The flag is written before showing, so a quick tab switch still counts as shown. A hint
        // that comes before the view exists waits for the next one.
        if (isVisibleToUser && FCApplication.isUserLoggedIn() && mGuideView != null) {
            boolean alreadyShown =
                    AppPreferences.getFlag("GuideFlotationManager.MAIN_USERPROFILE");
            if (!alreadyShown) {
                AppPreferences.setFlag("GuideFlotationManager.MAIN_USERPROFILE", true);
                mGuideView.setVisibility(View.VISIBLE);
                // The guide hides itself after 3000 ms; a tap through onHideGuideEvent can hide it
                // sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGuideView.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        FCApplication.getEventBus().unregister(this);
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
        Logger.log("fragment onresume");
        // The summary is refreshed on every resume, so edits made in activities opened from this
        // screen show up on return.
        refreshData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_user_profile_fragment;
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        super.onUserVisibilityChanged(isVisibleToUser);
        Logger.log("isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser) {
            if (rootView3 != null)
                Logger.log("paddingtop:" + rootView3.getPaddingTop());

            // Also refreshes when the tab becomes visible, which can happen without onResume while
            // switching tabs.
            refreshData();
        }
    }

    private void refreshData() {
        bindUserInfo();
    }

    /**
     * With no logged-in user info, all views keep whatever they showed before.
     */
    private void bindUserInfo() {
        FCUser user = getCurrentUser();
        if (user != null) {
            ImageLoaderUtils.loadResourceImage(FCApplication.getPictureService(), R.drawable.user_head_bg, mUserHeadBg);
            ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), user.getUhead(), mUserHead, 200, 200);
            mUserName.setText(user.getUname());
            // An empty birthday hides the age with INVISIBLE, which keeps its space; the zodiac
            // below is hidden with GONE instead.
            if (TextUtils.isEmpty(user.getBirthday())) {
                mUserAge.setVisibility(View.INVISIBLE);
            } else {
                mUserAge.setVisibility(View.VISIBLE);
                mUserAge.setText(user.getAge());
                // Only sex 1 gets the male icon and background; any other value, 0 included, gets
                // the female ones.
                if (user.getSex() == 1) {
                    mUserAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_male, 0);
                    mUserTop.setBackgroundResource(R.drawable.top_roundcorner_male_bg);
                } else {
                    mUserAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_female, 0);
                    mUserTop.setBackgroundResource(R.drawable.top_roundcorner_female_bg);
                }
            }
            String constellation = CommonUtils.getZodiacFromBirthday(user.getBirthday());
            if (TextUtils.isEmpty(constellation)) {
                mUserConstellation.setVisibility(View.GONE);
            } else {
                mUserConstellation.setVisibility(View.VISIBLE);
                mUserConstellation.setText(constellation);
            }

            mKuaishanCode.setAlpha(0.8f);
            // The user's kcode is formatted into the kuaishan_code string resource.
            mKuaishanCode.setText(getString(R.string.kuaishan_code, user.kcode));
            // Counted from the local buddy table on this thread each time the summary binds.
            mFriendNumbers.setText(String.valueOf(countBuddies()));
            mDiamondNumbers.setText(String.valueOf(user.getDiamond()));
            mHappyNutsNumbers.setText(String.valueOf(user.getNut()));
        }
    }

    private FCUser getCurrentUser() {
        FCUserInfo info = FCApplication.getUserInfo();
        return info == null ? null : info.getUser();
    }

    /**
     * Counts rows that are a buddy of the user, not blocked and not the user. Example: 5 rows, one
     * blocked and one self, give 3. Any exception, or a null result, gives 0.
     */
    private int countBuddies() {
        Dao<BuddyModel, Long> modelDao = FCDataBaseHelper.getInstance().getBuddyDao();
        int result = 0;
        try {
            List<BuddyModel> models = modelDao.queryForAll();
            if (models != null) {
                for (BuddyModel model : models) {
                    if (model.isBuddyOfMe() && !model.isBuddyBlocked() && !model.isSelf()) {
                        ++result;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * The new screen slides in from the bottom with no exit animation for this one.
     */
    @OnClick(R.id.user_profile_showprofile_layout)
    void startProfileEditting() {
        Intent intent = new Intent(getBaseActivity(), UserProfileEditActivity.class);
        getBaseActivity().startActivity(intent);
        getBaseActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    @OnClick(R.id.mine_friends)
    void startMyBuddy() {
        Navigator.openMyBuddies(getBaseActivity());
        getBaseActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @OnClick(R.id.mine_diamonds)
    void startDiamondActivity() {
        Intent intent = new Intent(getBaseActivity(), UserDiamondGoodsActivity.class);
        getBaseActivity().startActivity(intent);
    }

    @OnClick(R.id.mine_happy_nuts)
    void startHappyActivity() {
        Intent intent = new Intent(getBaseActivity(), HappyNutActivity.class);
        getBaseActivity().startActivity(intent);
    }

    @OnClick(R.id.mine_kuaishan)
    void startQrcodeActivity() {
        startActivity(new Intent(getActivity(), MyQRCodeActivity.class));
    }

    @OnClick(R.id.app_settings)
    void startNewBuddyActivity() {
        startActivity(new Intent(getActivity(), AppSettingActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @OnClick(R.id.message_center_guide)
    void onHideGuideEvent() {
        mGuideView.setVisibility(View.GONE);
    }

    /**
     * Any UserEvent rebinds the whole summary; BuddyListEvent below updates only the buddy count.
     */
    public void onEventMainThread(UserEvent event) {
        refreshData();
    }

    public void onEventMainThread(BuddyListEvent event) {
        updateFriendCount();
    }

    /**
     * Rebuilds the list from the manager's current lists, for example after loadInvites finishes.
     */
    public void onEventMainThread(InviteListUpdatedEvent event) {
        refreshRecommendList();
    }

    private void updateFriendCount() {
        mFriendNumbers.setText(String.valueOf(countBuddies()));
    }

    /**
     * The layout manager must be set before the adapter is built, because setupScrollListener only
     * attaches its listener when it finds a LinearLayoutManager.
     */
    private void initRecyclerView() {
        // Vertical scrolling is switched off for this list, so it never scrolls by itself.
        mRecommendView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        userAdapter = new FcUserAdapter(getActivity(), mRecommendView);
        mRecommendView.setAdapter(userAdapter);
    }

    /**
     * The list first shows whatever the manager already holds. Each later InviteListUpdatedEvent
     * rebuilds it.
     */
    private void initData() {
        refreshRecommendList();
        BuddyInviteManager.getInstance().loadInvites();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any profile card the adapter opened, so it does not outlive the fragment.
        if (userAdapter != null)
            userAdapter.releaseProfileCard();
    }

    /**
     * Chooses the RPC by item kind: an item with an inviteItem whose innerflag is 0 is a contact,
     * invited by name and phone; everything else, including recommended items that
     * appendInviteItems marked 1, is sent as a buddy request by uid.
     */
    private void addFriend(final FCUser user) {

        if (user.inviteItem != null && user.inviteItem.innerflag == 0) {
            RpcClient.inviteContactBuddy(user.getUname(), user.getPhone(), SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message response, int errorCode) {
                    Message msg = messageHandler.obtainMessage(2);
                    // errorCode 1 means a reply arrived, so the server's code and message are
                    // unpacked; any other value is reported as arg1 -1.
                    if (errorCode == 1) {
                        AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(response);
                        msg.arg1 = rsp.getCode();
                        msg.obj = rsp.getMsg();
                        if (rsp.getCode() == 0) {
                            // The relation is updated only on server code 0, before the message is
                            // posted, so the redraw in messageHandler sees the change.
                            user.addRelation(2);
                        }
                    } else {
                        msg.arg1 = -1;
                    }
                    // The callback may run off the UI thread, so the result goes through
                    // messageHandler rather than touching views here.
                    messageHandler.sendMessage(msg);
                }
            });
            // Tracked as soon as the request is sent, whatever its outcome.
            AnalyticsTracker.trackEventBoolLabel(getActivity(), true, "新的好友");
        } else {
            sendRecommendRequest(user);
        }
    }

    private void sendRecommendRequest(final FCUser user) {
        // Marks the request as coming from recommendations and passes the user's recommendation
        // type along with the sync versions.
        RpcClient.sendBuddyRequest(user.getUid(), SyncManager.getBuddyVersion(), SyncManager.getChatboxVersion(),
                AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_RECOMMEND,
                user.getRecommdType(),
                new TcpConnectionManager.ResponseCallback() {
                    @Override
                    public void onResponse(AuvMessage.Message response, int errorCode) {
                        Message msg = messageHandler.obtainMessage(2);
                        if (errorCode == 1) {
                            AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(response);
                            msg.arg1 = rsp.getCode();
                            msg.obj = rsp.getMsg();
                            if (rsp.getCode() == 0) {
                                user.addRelation(2);
                            }
                            // Tracks the result for this uid: true only when the server code is 0;
                            // a failed RPC is tracked as false below.
                            AnalyticsTracker.trackEventFlag(getActivity(), "好友推荐", user.getUid() + "",
                                    rsp.getCode() == 0);
                        } else {
                            msg.arg1 = -1;
                            AnalyticsTracker.trackEventFlag(getActivity(), "好友推荐", user.getUid() + "", false);
                        }
                        messageHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Row order is a label, the recommended users, a label, then the contact users; a label
     * appears only if its list is non-empty. Example: 2 recommended and 3 contacts give 7 rows.
     * Both lists empty clears the adapter.
     */
    private void refreshRecommendList() {
        ArrayList<FCUser> items = new ArrayList<>();
        if (!BuddyInviteManager.getInstance().getRecommendList().isEmpty()) {
            items.add(FCUser.obtainDisplayLable(getString(R.string.recommnd_buddy_label)));
            appendInviteItems(BuddyInviteManager.getInstance().getRecommendList(), items, true);
        }
        if (!BuddyInviteManager.getInstance().getContactList().isEmpty()) {
            items.add(FCUser.obtainDisplayLable(getString(R.string.contact_buddy_label)));
            appendInviteItems(BuddyInviteManager.getInstance().getContactList(), items, false);
        }
        userAdapter.setItems(items);
    }

    /**
     * innerflag is written on the manager's own item objects, so recommended items stay marked 1
     * afterwards; contact items keep whatever flag they already had.
     */
    private void appendInviteItems(List<HDUserInviteItem> inviteItems, ArrayList<FCUser> users, boolean inner) {
        if (inviteItems != null && !inviteItems.isEmpty()) {
            for (HDUserInviteItem item : inviteItems) {
                if (inner) {
                    item.innerflag = 1;
                }
                users.add(new FCUser(item));
            }
        }
    }

    /**
     * Holds a private copy of the rows; view type 1 is a user row and 2 is a label row, and a
     * single profile card is reused for every user row.
     */
    class FcUserAdapter extends RecyclerView.Adapter {
        private int pageSize = 5;
        private ArrayList<FCUser> items;
        private BuddyProfileCard profileCard;

        LayoutInflater inflater;

        /**
         * Called by the scroll listener when the last row comes into view.
         */
        private ItemCallback loadMoreListener;
        private int totalItemCount;
        private int lastVisiblePosition;
        /**
         * Once set, this keeps the listener from firing again while a load is running.
         */
        private boolean loadingMore;
        Context context;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public FcUserAdapter(Context context, RecyclerView mRecommendView) {
            items = new ArrayList<FCUser>();
            inflater = LayoutInflater.from(context);
            this.context = context;
            setupScrollListener(mRecommendView);
        }

        private void setupScrollListener(RecyclerView recyclerView) {
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Example: 7 items with the last visible position at 6 makes 7 - 1 == 6
                        // and fires the listener, but only if one is set and no load is running.
                        totalItemCount = manager.getItemCount();
                        lastVisiblePosition = manager.findLastVisibleItemPosition();
                        Logger.log("test", "totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" + lastVisiblePosition);

                        if (!loadingMore && (totalItemCount - 1) == lastVisiblePosition && loadMoreListener != null) {
                            loadMoreListener.execute();
                            loadingMore = true;
                        }
                    }
                });
            }
        }

        /**
         * The list passed in is copied; null or empty clears the rows, and both branches notify a
         * full redraw.
         */
        public void setItems(ArrayList<FCUser> items) {
            if (items != null && !items.isEmpty()) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            } else {
                this.items.clear();
                notifyDataSetChanged();
            }
        }

        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder;
            View v;
            // Only type 1 inflates a user row; any other type, such as 2 from getItemViewType,
            // gets a label row.
            if (viewType == 1) {
                v = inflater.inflate(R.layout.my_buddy_item, parent, false);
                viewHolder = new FcUserViewHolder(v);
            } else {
                v = inflater.inflate(R.layout.list_label_line_text_line_white, parent, false);
                viewHolder = new LabelViewHolder(v);
            }
            return viewHolder;
        }

        public void bindViewHolder(BaseViewHolder holder, int position) {
            holder.bindData(position);
        }


        @Override
        public int getItemViewType(int position) {
            // Label rows come from FCUser.obtainDisplayLable, whose result reports isDisplayLable
            // as true.
            return items.get(position).isDisplayLable() ? 2 : 1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void showProfileCard(FCUser user) {
            // A finishing activity gets no card.
            if (isActivityFinishing()) return;

            BuddyModel buddyModel = new BuddyModel(user);
            // The card is created on first use and then only has its buddy swapped, so at most one
            // card exists for releaseProfileCard to dismiss.
            if (profileCard == null) {
                profileCard = new BuddyProfileCard(getActivity(), buddyModel);
            } else {
                profileCard.setBuddy(buddyModel);
            }
            profileCard.show();
        }

        public void releaseProfileCard() {
            if (profileCard != null) {
                profileCard.dismissAll();
            }
        }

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

            /**
             * addBtn is used right after super(itemView), so the holder's views must be bound by
             * the time the super call returns.
             */
            public FcUserViewHolder(View itemView) {
                super(itemView);
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(this);
            }

            @Override
            public void bindData(int position) {
                // Kept on the holder so onClick acts on the user this row last showed.
                user = items.get(position);

                // Rows that are not contact invites also answer row taps, which open the profile
                // card in onClick.
                if (user.inviteItem == null || user.inviteItem.innerflag != 0) {
                    setOnClickListener(this);
                }

                countryName.setText(user.getUname());

                if (TextUtils.isEmpty(user.getUhead())) {
                    userIcon.setImageResource(R.drawable.app_default_avatar);
                } else {
                    ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(),
                            user.getUhead(), userIcon);
                }

                // Three looks: an existing buddy shows added with no background; a contact not yet
                // added shows invite with the avatar hidden; any other user shows add with the
                // blue button and avatar.
                if (user.isBuddyOfMe()) {
                    onlineDesc.setText(user.inviteItem != null && user.inviteItem.subTitle != null ? user.inviteItem.subTitle : "");
                    userIcon.setVisibility(View.VISIBLE);
                    addBtnText.setText(R.string.added);
                    addBtnIcon.setVisibility(View.GONE);
                    addBtn.setBackground(null);
                    addBtnText.setTextColor(getResources().getColor(R.color.b3));
                } else {
                    if (user.inviteItem != null && user.inviteItem.innerflag == 0) {
                        userIcon.setVisibility(View.GONE);
                        addBtnText.setText(R.string.invite);
                        addBtnIcon.setVisibility(View.GONE);
                        addBtn.setBackgroundResource(R.drawable.buddy_request_pass_bg);
                    } else {
                        addBtnIcon.setVisibility(View.VISIBLE);

                        if (user.inviteItem != null) {
                            onlineDesc.setText(user.inviteItem.subTitle != null ? user.inviteItem.subTitle : "");
                        } else {
                            onlineDesc.setText("");
                        }
                        addBtnText.setText(R.string.add);
                        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(),
                                user.getUhead(), userIcon);
                        userIcon.setVisibility(View.VISIBLE);
                        addBtn.setBackgroundResource(R.drawable.blue_btn_bg);
                    }
                    addBtnText.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.add) {
                    // Taps on the add button of an existing buddy do nothing; a contact invite
                    // goes through the event bus and ends up in addFriend.
                    if (!user.isBuddyOfMe()) {
                        if (user.inviteItem != null && user.inviteItem.innerflag == 0) {
                            postInviteEvent(user);
                        } else {
                            addFriend(user);
                        }
                    }
                } else {
                    // A row tap on a contact invite shows no card, since there is no profile to
                    // show.
                    if (user.inviteItem != null && user.inviteItem.innerflag == 0) {
                        return;
                    }
                    showProfileCard(user);
                }
            }
        }

        class LabelViewHolder extends BaseViewHolder {
            @BindView(R.id.label_text)
            TextView text;

            public LabelViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindData(int position) {
                FCUser user = items.get(position);
                // Shows the label text stored when refreshRecommendList built the row.
                text.setText(user.displayLable);
            }
        }
    }

    /**
     * Posted as TYPE_ALTERNATE, the only type the handler below acts on.
     */
    private void postInviteEvent(FCUser user) {
        NotifyItem item = new NotifyItem();
        item.type = NotifyItem.TYPE_ALTERNATE;
        item.inviteItem = user.inviteItem;
        item.user = user;
        FCApplication.getEventBus().post(item);
    }

    /**
     * Any TYPE_ALTERNATE NotifyItem that carries a user starts addFriend, not just the ones
     * postInviteEvent posts.
     */
    public void onEventMainThread(NotifyItem item) {
        if (item.type == NotifyItem.TYPE_ALTERNATE && item.user != null) {
            addFriend(item.user);
        }
    }

    /**
     * The handler is stored for onLeftBackClick; passing null turns the back button into a no-op.
     */
    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    @OnClick(R.id.imgBtn_left_back)
    void onLeftBackClick() {
        // Without a registered handler the back button does nothing. what=MSG_BACK must match what
        // the handler's owner expects.
        if (callbackHandler != null) {
            // Obtained from the message pool; ownership passes to callbackHandler once it is sent.
            Message message = Message.obtain();
            message.what = MainActivity.MSG_BACK;
            callbackHandler.sendMessage(message);
        }
    }
}
