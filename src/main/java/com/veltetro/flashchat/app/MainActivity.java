package com.veltetro.flashchat.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.addressbook.AddressBookHelper;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.FCWebViewActivity;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.base.model.FcAdvertisement;
import com.veltetro.flashchat.app.buddy.BuddyProfileCard;
import com.veltetro.flashchat.app.party.BlankFragement;
import com.veltetro.flashchat.app.party.PartyBuddyFragement;
import com.veltetro.flashchat.app.party.PartyFragement;
import com.veltetro.flashchat.app.party.PartyListAdapter;
import com.veltetro.flashchat.app.party.PartySquareFragement;
import com.veltetro.flashchat.app.party.ad.PartyAdAdapter;
import com.veltetro.flashchat.app.party.data.PartyDataManager;
import com.veltetro.flashchat.app.profile.event.UserEvent;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.ThirdShareInfo;
import com.veltetro.flashchat.app.share.image.PartyQrCodes;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.app.utils.ImageSaver;
import com.veltetro.flashchat.app.utils.PermissionHelper;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.events.BuddyRequestListEvent;
import com.veltetro.flashchat.components.events.CodeEvent;
import com.veltetro.flashchat.components.events.PartyInfoEvent;
import com.veltetro.flashchat.components.eventbus.events.WXInviteEvent;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.buddy.AuvBuddy;
import com.veltetro.flashchat.proto.chatbox.AuvChatbox;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.ui.view.FCViewPager;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.ui.view.slidepanel.SlidingUpPanelLayout;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen. A three-page pager holds the messages tab, a see-through page over the party
 * room (PartyFragement, in the party layout under the pager) and the profile tab; a logged-out
 * user only gets the party page, and a register bar whose button opens login. A panel slides up
 * over the party room with the party lists: buddies' parties and the party square for a
 * logged-in user, recommended parties for a logged-out one, plus the ad banner.
 *
 * The tabs send it messages through the handler they are given: 112 with the unread count in
 * arg1, 115 to go back to the party page. Extras: invited_party_id/_key/_source (join a party),
 * MK_PARAM_PARTY_ID, MK_PARAM_U_ID, MK_PARAM_CHABOX_ID/_V_CODE (deep links from SplashActivity)
 * and push_url (a push's web link).
 */
public class MainActivity extends FCBaseActivity implements ThirdShareDispatcher.ShareCallback {

    static final int MSG_UNREAD_COUNT = 112;
    static final int MSG_BACK = 115;

    /**
     * Request codes the party tabs use when they ask for a permission through this activity:
     * location for the square, contacts for the buddy list's address book invite.
     */
    private static final int REQUEST_LOCATION = 3;
    private static final int REQUEST_CONTACTS = 4;

    /**
     * Join entry of a party opened from a deep link (see AnalyticsTracker.trackJoinParty).
     */
    private static final int JOIN_ENTRY_DEEP_LINK = 8;
    private static final int JOIN_ENTRY_INVITE = 3;

    private static final int PANEL_PAGE_BUDDY = 0;
    private static final int PANEL_PAGE_SQUARE = 1;

    ViewPager viewPager;
    View mBtmMessageTabDot;
    View mBtmProfileTabDot;
    View mBtmPartyTabDot;
    View mBtmMessageTabLay;
    ImageView mBtmProfileTabIcon;
    TextView mBtmMessageUnreadText;
    View mBtmTabs;
    RelativeLayout mFitSystemLay;
    View topPartyBg;
    View btmPartyBg;
    View mSlideLayoutContent;
    SlidingUpPanelLayout mSlideLayout;
    View mDragView;
    View mPartyGuideReg;
    RecyclerView mRecomendPartyList;
    ImageView slidePanelPrivacyIcon;
    View slidePanleLeftBtn;
    TextView slidePanleLeftBtnRedPoint;
    FCViewPager loginedLay;
    RecyclerView adList;
    View registerLay;
    View panelTabLay;
    View panelTabLine;
    TextView panelTabBuddy;
    TextView panelTabSquare;
    View pannelRegisterTitle;
    View panelTabSquareLine;
    View screenCapShareLay;
    ImageView partyShareImg;
    FCImageView partyShareGif;
    FCImageView partyShareGifPreview;
    TextView capScreenShreBtn;
    ImageView finalShareImg;
    View finalShareLay;
    ViewGroup mPartyFragementLay;

    /**
     * Login state the pages were built for; onResume rebuilds the screen when it changed.
     */
    private boolean builtLoggedIn;

    private final List<Fragment> mainPages = new ArrayList<>();
    private int partyPage;
    private int messagePage = -1;
    private int profilePage = -1;

    private PartyFragement partyFragement;
    private PartyBuddyFragement partyBuddyFragement;
    private PartySquareFragement partySquareFragement;

    private PartyListAdapter recommendPartyAdapter;
    private PartyAdAdapter adAdapter;
    private ThirdShareDispatcher shareDispatcher;

    /**
     * The capture PartyFragement handed over for sharing: a screenshot, or a GIF file with its
     * first frame. shareImagePath is the file that is shared.
     */
    private Bitmap captureBitmap;
    private String captureGifPath;
    private Bitmap shareBitmap;
    private String shareImagePath;

    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNREAD_COUNT:
                    showUnreadCount(msg.arg1);
                    break;
                case MSG_BACK:
                    showPartyPage();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are made anew each time so they get their handlers; restored copies would not.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        // The party video runs under the status bar; the message and profile pages pad their own
        // tops by its height.
        setStatusBarTransparent();
        setContentView(R.layout.activity_main);

        builtLoggedIn = FCApplication.isUserLoggedIn();
        shareDispatcher = new ThirdShareDispatcher(this);
        shareDispatcher.setCallback(this);

        initPartyRoom();
        initMainPager();
        initPartyPanel();
        showLoginState();
        refreshBuddyRequestCount();

        // Posted so the party room has been created and listens when a join is handed to it.
        final Intent intent = getIntent();
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                handleIntent(intent);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (builtLoggedIn == FCApplication.isUserLoggedIn()) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logging in or out while this screen exists (login, AccountChangeEvent) gives it other
        // pages: it is built again, and the new instance handles the intent's extras.
        if (builtLoggedIn != FCApplication.isUserLoggedIn()) {
            recreate();
            return;
        }
        shareDispatcher.flushPendingResult();
        refreshBuddyRequestCount();
        refreshPrivacyIcon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareDispatcher.onActivityResult(requestCode, resultCode, data);
        // The party room starts its screen capture through this activity.
        if (partyFragement != null) {
            partyFragement.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The square asks for location with code 3; once granted, location starts and its events
        // refresh the square.
        if (requestCode == REQUEST_LOCATION
                && PermissionHelper.hasLocationPermission(this)) {
            FCApplication.getInstance().startLocationListening();
        }
        // The buddy parties list asks for contacts with code 4 before opening the address book.
        if (requestCode == REQUEST_CONTACTS && PermissionHelper.hasContactsPermission(this)) {
            AddressBookHelper.openAddressBook();
        }
    }

    @Override
    public void onBackPressed() {
        if (mSlideLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mSlideLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (finalShareLay.getVisibility() == View.VISIBLE
                || screenCapShareLay.getVisibility() == View.VISIBLE) {
            onShareCloseClick();
        } else if (viewPager.getCurrentItem() != partyPage) {
            showPartyPage();
        } else {
            super.onBackPressed();
        }
    }

    private void initPartyRoom() {
        partyFragement = new PartyFragement();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.party_fragemengt_lay, partyFragement)
                .commitNow();
    }

    /**
     * Pages: messages, party, profile for a logged-in user; the party page alone otherwise.
     */
    private void initMainPager() {
        mainPages.clear();
        BlankFragement blankFragement = new BlankFragement();
        // Touches on the see-through page reach the party room under it.
        blankFragement.setViewBlow(mPartyFragementLay);
        if (builtLoggedIn) {
            MainMessageFragement messageFragement = new MainMessageFragement();
            messageFragement.setMessageHandler(messageHandler);
            messageFragement.setContentPaddingTop(statusBarHeight);

            MainUserProfileFragement profileFragement = new MainUserProfileFragement();
            profileFragement.setCallbackHandler(messageHandler);
            profileFragement.setTitleBarPadding(statusBarHeight);

            messagePage = 0;
            partyPage = 1;
            profilePage = 2;
            mainPages.add(messageFragement);
            mainPages.add(blankFragement);
            mainPages.add(profileFragement);
        } else {
            messagePage = -1;
            partyPage = 0;
            profilePage = -1;
            mainPages.add(blankFragement);
        }

        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager(), mainPages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        viewPager.setCurrentItem(partyPage, false);
        showPage(partyPage);
    }

    /**
     * The party panel and the dark edges over the video only show on the party page.
     */
    private void showPage(int position) {
        boolean onParty = position == partyPage;
        topPartyBg.setVisibility(onParty ? View.VISIBLE : View.GONE);
        btmPartyBg.setVisibility(onParty ? View.VISIBLE : View.GONE);
        mBtmMessageTabLay.setSelected(position == messagePage);
        mBtmProfileTabIcon.setSelected(position == profilePage);
        if (onParty) {
            if (mSlideLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                mSlideLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        } else {
            mSlideLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    /**
     * The party room's point button: the panel with the party lists slides up.
     */
    public void openPartyPanel() {
        mSlideLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    private void showPartyPage() {
        viewPager.setCurrentItem(partyPage);
    }

    private void initPartyPanel() {
        mSlideLayout.setScrollableView(builtLoggedIn ? loginedLay : mRecomendPartyList);
        mSlideLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The bottom tabs fade out while the panel covers the screen.
                mBtmTabs.setAlpha(1 - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    refreshPartyLists();
                }
            }
        });

        // The banner spans the screen at a 4:1 width to height.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        adAdapter = new PartyAdAdapter(this, screenWidth, screenWidth / 4);
        adList.setLayoutManager(new LinearLayoutManager(this));
        adList.setAdapter(adAdapter);
        refreshAds();

        if (builtLoggedIn) {
            partyBuddyFragement = new PartyBuddyFragement();
            partySquareFragement = new PartySquareFragement();
            List<Fragment> panelPages = new ArrayList<>();
            panelPages.add(partyBuddyFragement);
            panelPages.add(partySquareFragement);
            loginedLay.setAdapter(new PagesAdapter(getSupportFragmentManager(), panelPages));
            loginedLay.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showPanelTab(position);
                }
            });
            showPanelTab(PANEL_PAGE_BUDDY);
        } else {
            recommendPartyAdapter = new PartyListAdapter(this);
            mRecomendPartyList.setLayoutManager(new LinearLayoutManager(this));
            mRecomendPartyList.setAdapter(recommendPartyAdapter);
            refreshRecommendParties();
        }
    }

    /**
     * A logged-in user gets the bottom tabs and the panel's two tabs; a logged-out one the
     * register bar, the panel title with the login guide and the recommended parties.
     */
    private void showLoginState() {
        boolean loggedIn = builtLoggedIn;
        registerLay.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        mPartyGuideReg.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        pannelRegisterTitle.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        mRecomendPartyList.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        mBtmTabs.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        panelTabLay.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        loginedLay.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        slidePanleLeftBtn.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        slidePanelPrivacyIcon.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        mBtmMessageTabDot.setVisibility(View.GONE);
        mBtmPartyTabDot.setVisibility(View.GONE);
        mBtmMessageUnreadText.setVisibility(View.GONE);
        screenCapShareLay.setVisibility(View.GONE);
        finalShareLay.setVisibility(View.GONE);
        refreshPrivacyIcon();
    }

    private void showPanelTab(int position) {
        boolean buddy = position == PANEL_PAGE_BUDDY;
        panelTabBuddy.setSelected(buddy);
        panelTabSquare.setSelected(!buddy);
        panelTabLine.setVisibility(buddy ? View.VISIBLE : View.INVISIBLE);
        panelTabSquareLine.setVisibility(buddy ? View.INVISIBLE : View.VISIBLE);
    }

    private void refreshPartyLists() {
        if (partyBuddyFragement != null) {
            partyBuddyFragement.refreshCurrParties();
        }
        if (partySquareFragement != null) {
            partySquareFragement.reloadParties();
        }
        refreshRecommendParties();
        refreshAds();
    }

    private void refreshRecommendParties() {
        if (recommendPartyAdapter != null) {
            recommendPartyAdapter.setParties(new ArrayList<>(PartyDataManager.getInstance().getRecommendParties()));
        }
    }

    private void refreshAds() {
        List<FcAdvertisement> ads = PartyDataManager.getInstance().getAds();
        adAdapter.setAds(ads);
        adList.setVisibility(ads.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void refreshPrivacyIcon() {
        FCUserInfo userInfo = FCApplication.getUserInfo();
        if (builtLoggedIn && userInfo != null) {
            slidePanelPrivacyIcon.setImageResource(userInfo.getPartyPrivacyIconRes());
        }
    }

    /**
     * Pending buddy requests: a count on the panel's buddy button and a dot on the profile tab.
     */
    private void refreshBuddyRequestCount() {
        int count = builtLoggedIn ? AppPreferences.getBuddyReqUnreadCount() : 0;
        if (count > 0) {
            slidePanleLeftBtnRedPoint.setVisibility(View.VISIBLE);
            slidePanleLeftBtnRedPoint.setText(count > 99 ? "99+" : String.valueOf(count));
            mBtmProfileTabDot.setVisibility(View.VISIBLE);
        } else {
            slidePanleLeftBtnRedPoint.setVisibility(View.GONE);
            mBtmProfileTabDot.setVisibility(View.GONE);
        }
    }

    /**
     * Message 112 from the messages tab: the unread total of the chat boxes that are not muted.
     */
    private void showUnreadCount(int count) {
        if (count > 0) {
            mBtmMessageUnreadText.setVisibility(View.VISIBLE);
            mBtmMessageUnreadText.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            mBtmMessageUnreadText.setVisibility(View.GONE);
        }
    }

    // ---- intent extras ----

    /**
     * Each extra is taken off the intent once handled, so a rebuilt screen does not act on it
     * again.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || isFinishing()) {
            return;
        }
        long invitedPartyId = intent.getLongExtra("invited_party_id", -1);
        if (invitedPartyId > 0) {
            String partyKey = intent.getStringExtra("invited_party_key");
            int source = intent.getIntExtra("invited_party_source", JOIN_ENTRY_INVITE);
            intent.removeExtra("invited_party_id");
            joinParty(invitedPartyId, source, partyKey);
        }

        String partyId = intent.getStringExtra("MK_PARAM_PARTY_ID");
        if (partyId != null) {
            intent.removeExtra("MK_PARAM_PARTY_ID");
            long pid = parseId(partyId);
            if (pid > 0) {
                joinParty(pid, JOIN_ENTRY_DEEP_LINK, "");
            }
        }

        String uid = intent.getStringExtra("MK_PARAM_U_ID");
        if (uid != null) {
            intent.removeExtra("MK_PARAM_U_ID");
            long buddyUid = parseId(uid);
            if (buddyUid > 0) {
                showUserCard(buddyUid);
            }
        }

        String chatboxId = intent.getStringExtra("MK_PARAM_CHABOX_ID");
        if (chatboxId != null) {
            String vcode = intent.getStringExtra("MK_PARAM_CHABOX_V_CODE");
            intent.removeExtra("MK_PARAM_CHABOX_ID");
            long cid = parseId(chatboxId);
            if (cid > 0 && !TextUtils.isEmpty(vcode)) {
                joinChatbox(cid, vcode);
            }
        }

        String pushUrl = intent.getStringExtra("push_url");
        if (!TextUtils.isEmpty(pushUrl)) {
            intent.removeExtra("push_url");
            Intent web = new Intent(this, FCWebViewActivity.class);
            web.putExtra("webview_url_common_key", pushUrl);
            startActivity(web);
        }
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            Logger.log("MainActivity: bad id " + id);
            return -1;
        }
    }

    /**
     * The party room joins on PartyInfoEvent, as it does for the party lists; this screen brings
     * the party page forward.
     */
    private void joinParty(long partyId, int joinEntry, String partyKey) {
        FCParty party = new FCParty();
        party.id = partyId;
        FCApplication.getEventBus().post(new PartyInfoEvent(party, joinEntry, partyKey == null ? "" : partyKey));
    }

    public void onEventMainThread(PartyInfoEvent event) {
        showPartyPage();
        if (mSlideLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mSlideLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * A shared user card: the user is looked up and shown on a profile card.
     */
    private void showUserCard(long uid) {
        if (!builtLoggedIn) {
            return;
        }
        showLoading();
        RpcClient.getBuddyInfo(uid, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message response, int status) {
                dismissLoading();
                if (status == 1) {
                    AuvBuddy.GetBuddyInfoRsp rsp = ProtoConverter.unpackMessage(AuvBuddy.GetBuddyInfoRsp.class, response.getMessageObject());
                    if (rsp.getCode() == 0 && rsp.hasBuddyInfo()) {
                        if (!isFinishing()) {
                            new BuddyProfileCard(MainActivity.this, new BuddyModel(rsp.getBuddyInfo())).show();
                        }
                    } else {
                        AppUtils.showFailure(rsp.getMsg());
                    }
                } else {
                    AppUtils.showToast(R.string.app_net_error);
                }
            }
        });
    }

    /**
     * A shared group: opened when already joined, else joined with the link's verify code.
     */
    private void joinChatbox(final long cid, String vcode) {
        if (!builtLoggedIn) {
            return;
        }
        ChatBoxModel model = null;
        try {
            model = FCDataBaseHelper.getInstance().getChatBoxDao().queryForId(cid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (model != null) {
            Navigator.openChatbox(this, cid);
            return;
        }
        showLoading();
        RpcClient.joinChatbox(cid, vcode, SyncManager.getSnapVersion(), SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message response, int status) {
                dismissLoading();
                if (status == 1) {
                    AuvChatbox.JoinChatboxRsp rsp = ProtoConverter.unpackMessage(AuvChatbox.JoinChatboxRsp.class, response.getMessageObject());
                    if (rsp.getCode() == 0) {
                        SyncManager.saveChatbox(rsp.getChatbox());
                        Navigator.openChatbox(MainActivity.this, cid);
                    } else {
                        AppUtils.showFailure(rsp.getMsg());
                    }
                } else {
                    AppUtils.showToast(R.string.app_net_error);
                }
            }
        });
    }

    // ---- events ----

    public void onEventMainThread(CodeEvent event) {
        // 1 and 3: recommended parties changed, 10: ads changed (PartyDataManager).
        if (event.value == 1 || event.value == 3) {
            refreshRecommendParties();
        } else if (event.value == 10) {
            refreshAds();
        }
    }

    public void onEventMainThread(BuddyRequestListEvent event) {
        refreshBuddyRequestCount();
    }

    public void onEventMainThread(UserEvent event) {
        refreshPrivacyIcon();
    }

    /**
     * Posted by the buddy parties list: invite WeChat friends with the app's share link.
     */
    public void onEventMainThread(WXInviteEvent event) {
        ShareLauncher.shareApp(this, shareDispatcher, ThirdShareInfo.P_WEIXIN, new ShareLauncher.ShareCallback() {
            @Override
            public void onShared() {
                showLoading();
            }
        });
    }

    // ---- clicks (MainActivity_ViewBinding) ----

    void onMessageTabClick() {
        if (messagePage >= 0) {
            viewPager.setCurrentItem(messagePage);
        }
    }

    void onUserProfileTabClick() {
        if (profilePage >= 0) {
            viewPager.setCurrentItem(profilePage);
        }
    }

    void selectPanleBuddyFragment() {
        loginedLay.setCurrentItem(PANEL_PAGE_BUDDY);
        showPanelTab(PANEL_PAGE_BUDDY);
    }

    void selectPanleSquareFragment() {
        loginedLay.setCurrentItem(PANEL_PAGE_SQUARE);
        showPanelTab(PANEL_PAGE_SQUARE);
    }

    /**
     * The panel's left button leads to the new buddies page with the pending requests.
     */
    void onSlidePanleLeftBtnClick() {
        if (builtLoggedIn) {
            Navigator.openNewBuddy(this);
        } else {
            Navigator.openLogin(this);
        }
    }

    void onRegisterBtnClick() {
        Navigator.openLogin(this);
    }

    // ---- screen capture sharing ----

    /**
     * Called by the party room with a screenshot of the party: shown with a share button.
     */
    public void showScreenCapture(Bitmap bitmap) {
        captureBitmap = bitmap;
        captureGifPath = null;
        partyShareImg.setVisibility(View.VISIBLE);
        partyShareImg.setImageBitmap(bitmap);
        partyShareGif.setVisibility(View.GONE);
        partyShareGifPreview.setVisibility(View.GONE);
        finalShareLay.setVisibility(View.GONE);
        screenCapShareLay.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the party room with a recorded GIF file and its first frame.
     */
    public void showGifCapture(String gifPath, Bitmap thumbnail) {
        captureBitmap = thumbnail;
        captureGifPath = gifPath;
        partyShareImg.setVisibility(View.GONE);
        partyShareGifPreview.setVisibility(View.VISIBLE);
        partyShareGifPreview.setImageBitmap(thumbnail);
        partyShareGif.setVisibility(View.VISIBLE);
        ImageLoaderUtils.loadImageWithOption(FCApplication.getPictureService(), "file://" + gifPath, partyShareGif, true);
        finalShareLay.setVisibility(View.GONE);
        screenCapShareLay.setVisibility(View.VISIBLE);
    }

    /**
     * A screenshot is shared as one image with the party's QR code under it; a GIF as it is. The
     * final image is shown, then the share targets.
     */
    void onSharePartyClick() {
        if (captureBitmap == null && captureGifPath == null) {
            return;
        }
        final long partyId = FCApplication.getInstance().getCurrentPartyId();
        if (captureGifPath != null) {
            shareBitmap = captureBitmap;
            shareImagePath = captureGifPath;
        } else {
            Bitmap qrCode = PartyQrCodes.createPartyQrCode(this, partyId,
                    Math.min(captureBitmap.getWidth(), captureBitmap.getHeight()) / 3);
            if (qrCode == null) {
                return;
            }
            shareBitmap = composeShareImage(captureBitmap, qrCode);
            shareImagePath = ImageSaver.saveJpeg(this, shareBitmap, "party_share");
        }
        finalShareImg.setImageBitmap(shareBitmap);
        screenCapShareLay.setVisibility(View.GONE);
        finalShareLay.setVisibility(View.VISIBLE);

        new ActionSheet(this).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int index) {
                ShareLauncher.sharePartyWithImage(MainActivity.this, shareDispatcher, index, shareImagePath,
                        shareBitmap, partyId, new ShareLauncher.ShareCallback() {
                            @Override
                            public void onShared() {
                                showLoading();
                            }
                        });
            }
        }).show();
    }

    /**
     * The screenshot above, the QR code centred on a white band below it.
     */
    private static Bitmap composeShareImage(Bitmap capture, Bitmap qrCode) {
        int margin = qrCode.getHeight() / 4;
        int bandHeight = qrCode.getHeight() + 2 * margin;
        Bitmap result = Bitmap.createBitmap(capture.getWidth(), capture.getHeight() + bandHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(capture, 0, 0, null);
        canvas.drawBitmap(qrCode, (capture.getWidth() - qrCode.getWidth()) / 2f, capture.getHeight() + margin, null);
        return result;
    }

    void onShareSaveClick() {
        if (captureGifPath != null) {
            ImageSaver.saveGif(this, captureGifPath);
        } else if (shareBitmap != null) {
            ImageSaver.saveImage(this, shareBitmap);
        } else if (captureBitmap != null) {
            ImageSaver.saveImage(this, captureBitmap);
        }
    }

    void onShareCloseClick() {
        screenCapShareLay.setVisibility(View.GONE);
        finalShareLay.setVisibility(View.GONE);
        captureBitmap = null;
        captureGifPath = null;
        shareBitmap = null;
        shareImagePath = null;
    }

    @Override
    public void onResult(ShareResult result) {
        dismissLoading();
        ShareLauncher.handleShareResult(this, result);
    }

    /**
     * A fixed list of pages kept alive by the pager.
     */
    private static class PagesAdapter extends FragmentPagerAdapter {
        private final List<Fragment> pages;

        PagesAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
