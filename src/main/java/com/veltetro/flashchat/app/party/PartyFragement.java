/*
 * Runs the party room: the camera preview with its filters, stickers and beauty settings, the
 * member seats, rush-mic, the eat and dice games, bullet comments, gifts, shake-to-match and
 * screen capture. Input comes through event bus handlers, registered last in onCreateView and
 * unregistered first in onDestroyView, and through callbacks the fragment reposts to its handler.
 * Joining runs joinParty, callParty (INVITE, joiningPartyId set), an accepted-call event, then
 * enterChannel (channelPartyId set, FilterManager started). The session's current party,
 * joiningPartyId and channelPartyId are the state these handlers check before acting.
 */
package com.veltetro.flashchat.app.party;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltetro.a.sip.SipUtil;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.MainActivity;
import com.veltetro.flashchat.app.base.BaseFragment;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.game.DicePunishListener;
import com.veltetro.flashchat.app.game.FoodEventListener;
import com.veltetro.flashchat.app.game.GameType;
import com.veltetro.flashchat.app.game.GameUtils;
import com.veltetro.flashchat.app.game.model.DiceGameState;
import com.veltetro.flashchat.app.game.model.EatGameState;
import com.veltetro.flashchat.app.game.model.GameState;
import com.veltetro.flashchat.app.happynut.HappyNutActivity;
import com.veltetro.flashchat.app.notice.NoticeCount;
import com.veltetro.flashchat.app.notice.NoticeItem;
import com.veltetro.flashchat.app.notice.NoticeMessage;
import com.veltetro.flashchat.app.notice.NoticeRef;
import com.veltetro.flashchat.app.party.game.PartyGameState;
import com.veltetro.flashchat.app.party.emoji.EmojiManager;
import com.veltetro.flashchat.app.party.gift.GiftAnimationView;
import com.veltetro.flashchat.app.party.gift.GiftManager;
import com.veltetro.flashchat.app.party.gift.PartyGiftItem;
import com.veltetro.flashchat.app.utils.ShakeDetector;
import com.veltetro.flashchat.app.video.effect.FilterType;
import com.veltetro.flashchat.app.video.effect.StreamerController;
import com.veltetro.flashchat.app.video.engine.VideoEngine;
import com.veltetro.flashchat.app.video.engine.filter.FilterManager;
import com.veltetro.flashchat.app.video.sticker.StickerGroupManager;
import com.veltetro.flashchat.app.video.sticker.adapter.StickerGroupAdapter;
import com.veltetro.flashchat.app.video.sticker.adapter.StickerItemAdapter;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.events.IntPairEvent;
import com.veltetro.flashchat.components.events.PartyInfoEvent;
import com.veltetro.flashchat.components.rpc.api.PartyGameHandler;
import com.veltetro.flashchat.components.rpc.api.PartyMessageHandler;
import com.veltetro.flashchat.components.rpc.api.PartyMicHandler;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.model.HDEmojiResource;
import com.veltetro.flashchat.components.rpc.http.model.HDGiftResource;
import com.veltetro.flashchat.components.rpc.http.model.HDResource;
import com.veltetro.flashchat.proto.gift.AuvGift;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.party.AuvParty;
import com.veltetro.flashchat.proto.partyCoreOPS.AuvPartyCoreOPS;
import com.veltetro.flashchat.proto.partygame.common.AuvPartyGameCommon;
import com.veltetro.flashchat.proto.partygame.dice.AuvPartyGameDice;
import com.veltetro.flashchat.proto.partygame.eat.AuvPartyGameEat;
import com.veltetro.flashchat.proto.partygame.mic.AuvPartyGameMic;
import com.veltetro.flashchat.ui.dialog.EatEndGameDialog;
import com.veltetro.flashchat.ui.dialog.EatGameDialog;
import com.veltetro.flashchat.proto.trick.AuvTrick;
import com.veltetro.flashchat.ui.dialog.FCGameWaitingDialog;
import com.veltetro.flashchat.ui.dialog.FCGamesDiceEndDialog;
import com.veltetro.flashchat.ui.view.CameraFocusView;
import com.veltetro.flashchat.ui.view.DanmuItemView;
import com.veltetro.flashchat.ui.view.IconTextBtn;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.ui.view.horlist.HListView;
import com.veltetro.flashchat.ui.view.slidepanel.SlidePanel;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ScreenRecorder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The party room under the main pager: the own camera preview, the member seats of the current
 * party, the tools below them and the shake page that matches a random party.
 *
 * A party is joined on PartyInfoEvent (partyType is the join entry, 1–8): a SIP INVITE goes to the
 * party's URI with its key, and the accepted call (NoticeMessage, or NoticeItem when the server
 * calls in) carries the channel key VideoEngine joins with. PartyStatusUpdatePSH then gives the
 * members, subject and lock; MICGameStatePSH the rush-mic holder.
 */
public class PartyFragement extends BaseFragment implements ShakeDetector.Listener, ScreenRecorder.RecordCallback {

    /**
     * Join entry of a party found by shaking (see PartyInfoEvent.partyType).
     */
    private static final int JOIN_ENTRY_SHAKE = 5;

    /**
     * Milliseconds one member holds the mic in rush-mic mode; the holder then hangs up.
     */
    private static final int RUSH_MIC_TIME = 30000;

    /**
     * Seconds the shake page counts down before the matched party is joined.
     */
    private static final int SHAKE_COUNT_DOWN = 3;

    /**
     * How long, in milliseconds, one bullet comment line stays on screen before its slot is freed
     * for the next waiting line.
     */
    private static final long DANMU_DURATION = 4000;

    /**
     * Host part of the party URIs that callParty invites and leaveParty hangs up, built by
     * SipUtil.buildUri together with the party id.
     */
    private static final String SIP_HOST = "sip.example";

    CameraFocusView mCameraFocusView;
    GLSurfaceView mSurfaceView;
    View mSurfaceViewTouchMask;
    ViewGroup localSurfaceViewItem;
    PartyGridItemsView mGridVideoViewContainer;
    View btmTools;
    View recordingLay;
    Chronometer recordingText;
    View btmPreviewTools;
    View mShakeCountDownView;
    TextView countDownDesc;
    IconTextBtn mShakeQuiteBtn;
    View mTiezhiLay;
    HListView mTiezhiGroup;
    HListView mTiezhiItems;
    View magicLay;
    View filterDivider;
    View tiezhiDivider;
    View beautyDivider;
    RecyclerView filterList;
    View beautyLayout;
    SeekBar faceSeekBar;
    SeekBar eyesSeekBar;
    View shakeLay;
    TextView shakeMsg;
    View shakeRing;
    View shakeLog;
    TextView joinOnesParty;
    GiftAnimationView mLocalGiftItem;
    DanmuItemView danmuItem1;
    DanmuItemView danmuItem2;
    DanmuItemView danmuItem3;
    View danmuLay;
    ImageView mUserView;
    View mPointView;
    ImageView mHappyNut;
    View titleBar;
    TextView mLeftRedBtn;
    View partySubjectLay;
    TextView partySubjectText;
    ImageView partyLockIcon;
    ImageView partyToolCapture;
    View partyToolGame;
    ImageView gameCountDownImageView;
    View partyToolMagic;
    View partyToolCallBuddy;
    View partyToolMoreBtn;
    FrameLayout mGameTimeLayout;
    ProgressBar mGameTimeProgressBar;

    /**
     * Created in initVideo and destroyed, then nulled, in onDestroyView, which is why onResume and
     * onPause check it for null.
     */
    private StreamerController streamerController;
    /**
     * The call engine; setMicMuted passes the mic mute state to it.
     */
    private VideoEngine videoEngine;
    /**
     * Carries the streamer's filtered frames into the call and joins/leaves its channel.
     */
    private FilterManager filterManager;
    private StickerGroupAdapter stickerGroupAdapter;
    private StickerItemAdapter stickerItemAdapter;
    /**
     * The server group whose stickers show, null for none or the recent ones.
     */
    private HDResource stickerGroup;
    private ShakeDetector shakeDetector;
    private ScreenRecorder screenRecorder;
    private PartySlideTouchHelper touchHelper;
    /**
     * The seat given mLocalGiftItem; compared by reference so the gift view is set again only when
     * refreshSeats finds a new seat object for the user.
     */
    private PartyMemberSeat selfSeat;
    /**
     * The party state the seats show (the session's party is already replaced when a push is delivered).
     */
    private FCParty seatsParty;

    /**
     * The party being joined: its id and key until the call is accepted.
     */
    private long joiningPartyId = -1;
    /**
     * Not cleared when the call is accepted, so PartyRestorePSH can invite again with the same
     * key; an empty string when none was given.
     */
    private String joiningPartyKey = "";
    /**
     * Kept after joining and handed to PartyDetailDlg as the way the party was entered.
     */
    private int joiningEntry;
    /**
     * The party whose video channel is joined, -1 for none.
     */
    private long channelPartyId = -1;

    /**
     * True while the shake page is open; onResume restarts the detector only then, and onShake and
     * onRandomParty do nothing otherwise.
     */
    private boolean shaking;
    /**
     * The matched party on show; while it is set further shakes are ignored, and
     * stopShakeCountDown or quitShakePage clear it.
     */
    private FCParty shakeParty;
    private ShakePartyDetailDlg shakeDetailDlg;
    private ShakePartyFailDlg shakeFailDlg;
    /**
     * Seconds still to show; the tick joins the party once it reaches 0.
     */
    private int shakeCountDown;

    /**
     * Set while a long-press GIF recording runs, so only the lift ending that press finishes the
     * capture.
     */
    private boolean recordingGif;

    /**
     * Lines waiting for a free slot, oldest first.
     */
    private final LinkedList<DanmuLine> danmuQueue = new LinkedList<>();
    /**
     * Slots now showing, with the uptime each was shown at; when it and the queue are both empty
     * the bullet layer is hidden.
     */
    private final Map<DanmuItemView, Long> danmuShownAt = new HashMap<>();

    /**
     * One waiting bullet comment: the sender's head url (null for server notices) and the text.
     */
    private static class DanmuLine {
        final String headUrl;
        final CharSequence text;

        DanmuLine(String headUrl, CharSequence text) {
            this.headUrl = headUrl;
            this.text = text;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.party_fragement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The init steps below all use the layout's views, so they run only after
        // super.onCreateView has returned the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initSeats();
        initVideo();
        initTools();
        refreshPartyViews();
        // Registered after setup, so a sticky event delivered straight away finds the seats, video
        // and tools ready.
        FCApplication.getEventBus().registerSticky(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (streamerController != null) {
            streamerController.resumePreview();
        }
        // The detector is stopped in every onPause, so it is restarted here only while the shake
        // page is still open.
        if (shaking && shakeDetector != null) {
            shakeDetector.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (streamerController != null) {
            streamerController.pausePreview();
        }
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered and the handler emptied first, so no event and no pending bullet,
        // countdown, mic or game timer reaches views being torn down.
        FCApplication.getEventBus().unregister(this);
        handler.removeCallbacksAndMessages(null);
        // The call is hung up and the channel left before the streamer that feeds it is destroyed.
        leaveParty();
        if (streamerController != null) {
            streamerController.destroy();
            streamerController = null;
        }
        if (screenRecorder != null) {
            screenRecorder.release();
            screenRecorder = null;
        }
        super.onDestroyView();
    }

    /**
     * MainActivity forwards its results: the screen capture permission comes back here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (screenRecorder != null) {
            // Every forwarded result is handed to the recorder; the screen capture permission it
            // asked for comes back this way.
            screenRecorder.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---- setup ----

    /**
     * The members' seats, the own one among them, come from the party's member list.
     */
    private void initSeats() {
        mGridVideoViewContainer.setOnItemClickListener(new PartyGridItemsView.OnItemClickListener() {
            @Override
            public void onItemClick(PartyMemberSeat item) {
                onSeatClick(item);
            }
        });
    }

    /**
     * Lays the seats out for the party; gifts to the own seat play in the local gift view.
     */
    private void refreshSeats(FCParty party) {
        // The grid is laid out first, then seatsParty updated, so the next status push compares
        // members against the state now on the seats.
        mGridVideoViewContainer.refreshItems(party);
        seatsParty = party;
        // The own seat is found by the current user id; it is null while the user has no seat.
        PartyMemberSeat self = mGridVideoViewContainer.findItemByBuddyId(FCApplication.getCurrentUserId());
        // refreshItems may build new seat objects; only a new own-seat object gets the local gift
        // view.
        if (self != null && self != selfSeat) {
            selfSeat = self;
            selfSeat.setGiftAnimationView(mLocalGiftItem);
        }
    }

    /**
     * Out of the party: no seats, and no rush-mic.
     */
    private void clearSeats() {
        // Rush-mic mode is left before the non-permanent seats are removed.
        if (mGridVideoViewContainer.isRushMikeMode()) {
            mGridVideoViewContainer.exitRushMike();
        }
        mGridVideoViewContainer.removeNonPermanentItems();
        selfSeat = null;
        seatsParty = null;
        // Clearing gameState before endGame makes the next game push count as a new game, with no
        // earlier waiting or playing state.
        gameState = null;
        endGame(PartyGameState.GameMode.GAME_NONE);
    }

    private void initVideo() {
        Activity activity = getActivity();
        streamerController = new StreamerController(activity, mSurfaceView);
        videoEngine = new VideoEngine(activity);
        // The FilterManager renders with the streamer's GL render and passes the frames on to the
        // video engine.
        filterManager = new FilterManager(streamerController.getKsyStreamer().getGLRender(), videoEngine);
        // Connects the streamer's filter output to the FilterManager, so the call carries the
        // filtered picture the preview shows.
        streamerController.getKsyStreamer().getImgTexFilterMgt().getSrcPin().connect(filterManager.getHolder().getSinkPin());
        videoEngine.addListener(new VideoEngine.VideoEventListener() {
            @Override
            public void onEvent(final int event, final Object... data) {
                // Engine events may come from any thread; they are handed to the handler so
                // onVideoEvent touches views only from there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoEvent(event, data);
                    }
                });
            }
        });
        // Slide gestures over the preview are read by this helper, not by the GL surface.
        touchHelper = new PartySlideTouchHelper();
        // Dragging down over the video brings the title bar down.
        touchHelper.setSlidePanel(new SlidePanel(titleBar));
        // The mask over the preview takes the touches.
        mSurfaceViewTouchMask.setOnTouchListener(touchHelper);
        mCameraFocusView.initFocusRect();
        screenRecorder = new ScreenRecorder(activity);
        screenRecorder.setCallback(this);
        // Created but not started; openShakePage starts it and onPause stops it.
        shakeDetector = new ShakeDetector(activity, this);
    }

    private void initTools() {
        final FilterImageAdapter filterAdapter = new FilterImageAdapter(getActivity());
        filterAdapter.setItemListener(new BaseViewHolder.OnItemActionListener() {
            @Override
            public void onItemAction(int pos, Object data) {
                FilterType type = (FilterType) data;
                // Only the picked type stays marked, so the filter list shows a single selection.
                for (FilterType t : FilterType.getAllFilterType()) {
                    t.isSelected = t == type;
                }
                streamerController.setFilterType(type);
            }
        });
        filterList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(filterAdapter);

        SeekBar.OnSeekBarChangeListener beautyListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress over max gives a level from 0 to 1, e.g. 30 of 100 gives 0.3.
                float level = progress * 1f / seekBar.getMax();
                // Both bars share this listener: the face bar sets the smoothing and any other bar
                // sets the nose size.
                if (seekBar == faceSeekBar) {
                    streamerController.setSmoothLevel(level);
                } else {
                    streamerController.setNoseSize(level);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        faceSeekBar.setOnSeekBarChangeListener(beautyListener);
        eyesSeekBar.setOnSeekBarChangeListener(beautyListener);
        initStickers();

        // Every overlay starts hidden and the filter tab starts as the open magic tab.
        magicLay.setVisibility(View.GONE);
        shakeLay.setVisibility(View.GONE);
        mShakeCountDownView.setVisibility(View.GONE);
        recordingLay.setVisibility(View.GONE);
        mGameTimeLayout.setVisibility(View.GONE);
        danmuLay.setVisibility(View.GONE);
        danmuItem1.setVisibility(View.GONE);
        danmuItem2.setVisibility(View.GONE);
        danmuItem3.setVisibility(View.GONE);
        selectFilterTab();
    }

    /**
     * The sticker tab: the groups (none, recent, then the stored ones, which the tab refreshes
     * from the server) above the picked group's stickers.
     */
    private void initStickers() {
        stickerGroupAdapter = new StickerGroupAdapter(getActivity());
        stickerItemAdapter = new StickerItemAdapter(getActivity());
        mTiezhiGroup.setAdapter(stickerGroupAdapter);
        mTiezhiItems.setAdapter(stickerItemAdapter);
        mTiezhiGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectStickerGroup(position);
            }
        });
        mTiezhiItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSticker(position);
            }
        });
        // The stored groups show at once; a refresh answered by IntPairEvent x 0 replaces them.
        stickerGroupAdapter.setGroups(StickerGroupManager.getInstance(getActivity()).getGroups());
    }

    /**
     * None takes the sticker off; recent shows the stickers used before; a group shows its stored
     * stickers and asks the server for its current ones.
     */
    private void selectStickerGroup(int position) {
        StickerGroupManager manager = StickerGroupManager.getInstance(getActivity());
        HDResource group = stickerGroupAdapter.getResource(position);
        stickerGroupAdapter.setSelectedIndex(position);
        // Cleared on every pick, so updates for a group no longer shown are ignored in
        // onEventMainThread(IntPairEvent).
        stickerGroup = null;
        if (group.isBlankNone()) {
            stickerItemAdapter.setItems(null);
            // Only "none" takes the sticker off the face; recent or a group only changes the list.
            streamerController.setStickerPath(null);
        } else if (group.isBlankRecently()) {
            stickerItemAdapter.setItems(manager.getRecentResources());
        } else {
            stickerGroup = group;
            stickerItemAdapter.setItems(manager.getResourcesByGroup(group.getResource_id()));
            // The stored items show now; the fetched ones arrive as IntPairEvent x 1 carrying this
            // group's id.
            manager.fetchGroupItems(group.getResource_id());
        }
    }

    /**
     * A sticker whose file is here goes on the face and counts as recent.
     */
    private void selectSticker(int position) {
        HDResource sticker = stickerItemAdapter.getResource(position);
        // The download-all entry and stickers whose file is not on the device are ignored, leaving
        // the selection as it was.
        if (sticker.isBlankDownloadAll() || !sticker.isLocalFileExists(getActivity())) {
            return;
        }
        stickerItemAdapter.setSelectedIndex(position);
        streamerController.setStickerPath(sticker.getTiezhiLocalPath(getActivity()).getAbsolutePath());
        // Marked recent and saved, so it shows in the recent group from now on.
        sticker.setRecent(true);
        StickerGroupManager.getInstance(getActivity()).updateResource(sticker);
    }

    /**
     * StickerGroupManager's news: x 0 the groups were refreshed, x 1 the stickers of group y.
     */
    public void onEventMainThread(IntPairEvent event) {
        StickerGroupManager manager = StickerGroupManager.getInstance(getActivity());
        if (event.x == 0) {
            stickerGroupAdapter.setGroups(manager.getGroups());
        } else if (event.x == 1 && stickerGroup != null && stickerGroup.getResource_id() == event.y) {
            stickerItemAdapter.setItems(manager.getResourcesByGroup(event.y));
        }
    }

    // ---- joining and leaving ----

    public void onEventMainThread(PartyInfoEvent event) {
        if (event.party == null) {
            return;
        }
        // Already in this party: no new INVITE.
        if (event.party.id == FCApplication.getInstance().getCurrentPartyId()) {
            return;
        }
        // partyType travels on as the join entry of the INVITE.
        joinParty(event.party.id, event.partyKey, event.partyType);
    }

    /**
     * Leaves the current party and sends the INVITE; the call's answer says whether it is joined.
     */
    private void joinParty(long partyId, String partyKey, int joinEntry) {
        // Without a SIP agent nothing can be called; a logged-out user is sent to login, a
        // logged-in one gets no feedback.
        if (FCApplication.getSipUserAgent() == null) {
            if (!FCApplication.isUserLoggedIn()) {
                Navigator.openLogin(getActivity());
            }
            return;
        }
        // The current call is hung up before the new INVITE, so only one party call is under way.
        leaveParty();
        // Stored before callParty, which puts it in the joinEntry header.
        joiningEntry = joinEntry;
        // The loading shows until an accepted, incoming or failed call event dismisses it.
        showLoading();
        callParty(partyId, partyKey);
    }

    /**
     * The INVITE to the party's URI, with the key that opens a locked party and the join entry.
     */
    private void callParty(long partyId, String partyKey) {
        // Set before the INVITE goes out, so its answer (NoticeMessage) or failure (NoticeCount)
        // can be matched to this party.
        joiningPartyId = partyId;
        joiningPartyKey = partyKey == null ? "" : partyKey;
        Map<String, String> headers = new HashMap<>();
        headers.put("partyKey", joiningPartyKey);
        headers.put("joinEntry", String.valueOf(joiningEntry));
        FCApplication.getSipUserAgent().invite(SipUtil.buildUri(partyId, SIP_HOST), headers);
    }

    /**
     * The INVITE was accepted: it carries the channel key and the session id, which names the video
     * channel.
     */
    public void onEventMainThread(NoticeMessage msg) {
        // Loading is dismissed for any accepted call, even one for another party.
        dismissLoadingDialog();
        // Answers for a party no longer being joined are ignored, e.g. after a second joinParty
        // replaced joiningPartyId.
        if (msg.partyId != joiningPartyId) {
            return;
        }
        enterChannel(msg.partyId, msg.channelKey, msg.sessionId);
    }

    /**
     * The server called in (a random match, or a party restored): the agent has answered it.
     */
    public void onEventMainThread(NoticeItem item) {
        dismissLoadingDialog();
        // A call for the party whose channel is already joined leaves everything as it is.
        if (item.partyId == channelPartyId) {
            return;
        }
        // Only the channel is left, not the call, since the agent has already answered the
        // incoming one.
        leaveChannel();
        joiningPartyId = item.partyId;
        // joiningPartyId is set first so enterChannel finishes this join like any other.
        enterChannel(item.partyId, item.channelKey, item.sessionId);
    }

    /**
     * The INVITE failed with the given code.
     */
    public void onEventMainThread(NoticeCount count) {
        dismissLoadingDialog();
        // A failure carrying party id 0 counts as the pending join's; a failure of another party,
        // or with no join pending, changes nothing.
        if (joiningPartyId > 0 && (count.partyId == joiningPartyId || count.partyId == 0)) {
            // Reset so a late answer for this INVITE is ignored.
            joiningPartyId = -1;
            AppUtils.showToast(R.string.operate_failure);
        }
    }

    /**
     * The party hung up the call.
     */
    public void onEventMainThread(NoticeRef ref) {
        // Hang-ups of other parties are ignored.
        if (ref.partyId == FCApplication.getInstance().getCurrentPartyId()) {
            leaveChannel();
            FCApplication.getInstance().setCurrentParty(null);
            clearSeats();
            refreshPartyViews();
        }
    }

    private void enterChannel(long partyId, String channelKey, String channel) {
        FCParty party = FCApplication.getInstance().getCurrentParty();
        // When the session holds another party or none, a new party with just the id becomes
        // current; the first status push fills in members, subject and lock.
        if (party == null || party.id != partyId) {
            party = new FCParty();
            party.id = partyId;
            FCApplication.getInstance().setCurrentParty(party);
        }
        // The join is complete: joiningPartyId goes back to -1 and channelPartyId now names the
        // joined party.
        joiningPartyId = -1;
        channelPartyId = partyId;
        FCApplication.getInstance().setInPartyRoom(true);
        // The session id names the channel and the channel key opens it.
        filterManager.start(channel, channelKey);
        refreshPartyViews();
    }

    private void leaveChannel() {
        // Reset first, so the next status push sees no channel and may call the party again.
        channelPartyId = -1;
        // Null before initVideo has run.
        if (filterManager != null) {
            filterManager.stop();
        }
        // Leaving the channel always marks the user as out of the party room.
        FCApplication.getInstance().setInPartyRoom(false);
    }

    /**
     * Hangs up the current call, if any.
     */
    private void leaveParty() {
        // The call is found by the session's current party, not by channelPartyId; with no party
        // (id 0 or below) only the channel is left.
        long partyId = FCApplication.getInstance().getCurrentPartyId();
        if (partyId > 0 && FCApplication.getSipUserAgent() != null) {
            FCApplication.getSipUserAgent().hangUp(SipUtil.buildUri(partyId, SIP_HOST));
        }
        leaveChannel();
    }

    private void onVideoEvent(int event, Object... data) {
        // Event codes other than 1, 5 and 7 are ignored.
        switch (event) {
            case 1:
                Logger.log("party channel joined: " + data[1]);
                break;
            case 5:
                Logger.log("party video error: " + data[0]);
                break;
            case 7:
                // data[0] is looked up as the seat's code; an unknown code changes nothing.
                PartyMemberSeat seat = mGridVideoViewContainer.findItemByKCode((Integer) data[0]);
                if (seat != null) {
                    // The seat keeps its member but shows the temporary-away stream state.
                    seat.streamStatus = PartyMemberSeat.STREAM_TEMP_AWAY;
                    seat.refreshView();
                }
                break;
        }
    }

    // ---- party state pushes ----

    public void onEventMainThread(AuvParty.PartyStatusUpdatePSH push) {
        FCParty party = ProtoConverter.toFCParty(push.getParty());
        // Compared with the state on the seats, not the session's party, which may already hold
        // this push.
        FCParty old = seatsParty;
        // Only a later push of the same party announces arrivals, so the first push does not list
        // every member; e.g. old members A and B, new A, B and C shows one line for C.
        if (old != null && old.id == party.id && old.memberList != null && party.memberList != null) {
            for (BuddyModel buddy : party.memberList) {
                // The user's own arrival is not announced.
                if (old.getPartyMemberInfor(buddy.id) == null && buddy.id != FCApplication.getCurrentUserId()) {
                    showDanmu(buddy.head_url, buddy.getUserName() + " " + getString(R.string.party_join));
                }
            }
        }
        // Session party, seats and bars are all updated before deciding about the call.
        FCApplication.getInstance().setCurrentParty(party);
        refreshSeats(party);
        refreshPartyViews();
        // Put in a party without calling it (the own one after ready, or after a kick): its call
        // is made now.
        if (party.isInCurrParty() && channelPartyId != party.id && joiningPartyId != party.id
                && FCApplication.getSipUserAgent() != null) {
            callParty(party.id, "");
        }
    }

    /**
     * After a reconnect the server asks for the party call again: the current party is invited
     * anew, its call replacing the lost one.
     */
    public void onEventMainThread(AuvParty.PartyRestorePSH push) {
        // Removed so the sticky push is not delivered again on the next registerSticky.
        FCApplication.getEventBus().removeStickyEvent(push);
        long partyId = FCApplication.getInstance().getCurrentPartyId();
        if (partyId > 0 && FCApplication.getSipUserAgent() != null) {
            // The lost call is dropped first, or the agent keeps it as under way.
            leaveParty();
            // Uses the last key given to callParty, which may be empty.
            callParty(partyId, joiningPartyKey);
        }
    }

    public void onEventMainThread(AuvParty.PartyErrorPSH push) {
        // On a party error the call, the session party, the seats, the game and the bars are all
        // dropped.
        leaveParty();
        FCApplication.getInstance().setCurrentParty(null);
        clearSeats();
        refreshPartyViews();
    }

    public void onEventMainThread(AuvPartyCoreOPS.PartyToastNotify notify) {
        // A server notice shows as a bullet line without a head: the title, plus the subtitle
        // after a space when there is one.
        showDanmu(null, TextUtils.isEmpty(notify.getSubTitle()) ? notify.getTitle() : notify.getTitle() + " " + notify.getSubTitle());
    }

    /**
     * Rush-mic: mic_uid holds the mic for RUSH_MIC_TIME, shown in the big seat; 0 ends the
     * mode. The holder's own screen gets the hang-up and mute buttons.
     */
    public void onEventMainThread(AuvPartyGameMic.MICGameStatePSH push) {
        // A timer of the previous holder is cancelled first, so it cannot hang up the new holder's
        // turn.
        handler.removeCallbacks(micTimeUp);
        long micUid = push.getMicUid();
        if (micUid == 0) {
            if (mGridVideoViewContainer.isRushMikeMode()) {
                mGridVideoViewContainer.exitRushMike();
            }
            // Ending the mode also unmutes the local audio.
            setMicMuted(false);
            return;
        }
        PartyMemberSeat seat = mGridVideoViewContainer.findItemByBuddyId(micUid);
        // A holder without a seat here is ignored.
        if (seat == null) {
            return;
        }
        // The full time is given as both total and remaining, e.g. 30000 of 30000.
        mGridVideoViewContainer.showRushMike(seat, RUSH_MIC_TIME, RUSH_MIC_TIME);
        if (seat.isSelf()) {
            seat.getRushMikeLeftBtn().setText(getString(R.string.party_mic_hangup));
            seat.getRushMikeLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hangupMic();
                }
            });
            // The button offers the opposite of the current state, e.g. unmute while muted.
            seat.getRushMikeRightBtn().setText(getString(micMuted ? R.string.party_mic_unmute : R.string.party_mic_mute));
            seat.getRushMikeRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMicMute((IconTextBtn) v);
                }
            });
            // Only the holder's own screen runs the timer, so only the holder sends the hang-up
            // when time is up.
            handler.postDelayed(micTimeUp, RUSH_MIC_TIME);
        } else {
            // Other members see the big seat without its buttons.
            seat.setToolsVisible(false);
        }
    }

    private final Runnable micTimeUp = new Runnable() {
        @Override
        public void run() {
            hangupMic();
        }
    };

    /**
     * The mute state last accepted by the server, reset to false when rush-mic ends.
     */
    private boolean micMuted;

    /**
     * A free seat of the rush-mic grid asks for the mic.
     */
    private void rushMic() {
        long partyId = FCApplication.getInstance().getCurrentPartyId();
        // Sent only while in a party (id above 0); the mic push that follows shows the result.
        if (partyId > 0) {
            PartyMicHandler.sendRushMic(partyId, resultCallback());
        }
    }

    private void hangupMic() {
        // Cancelled first, so a hang-up by hand is not followed by a second from the timer.
        handler.removeCallbacks(micTimeUp);
        long partyId = FCApplication.getInstance().getCurrentPartyId();
        if (partyId > 0) {
            PartyMicHandler.sendHangupMic(partyId, resultCallback());
        }
    }

    private void toggleMicMute(final IconTextBtn button) {
        // The wanted state is fixed at tap time; the state and the label change only if the server
        // accepts it.
        final boolean mute = !micMuted;
        long partyId = FCApplication.getInstance().getCurrentPartyId();
        if (partyId <= 0) {
            return;
        }
        PartyMicHandler.sendMicMuteSetting(partyId, mute ? 1 : 0, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(final AuvMessage.Message response, final int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the fragment is no longer attached to an activity.
                        if (getActivity() != null && AppUtils.checkRpcResult(response, status, getActivity())) {
                            setMicMuted(mute);
                            button.setText(getString(mute ? R.string.party_mic_unmute : R.string.party_mic_mute));
                        }
                    }
                });
            }
        });
    }

    private void setMicMuted(boolean muted) {
        micMuted = muted;
        if (videoEngine != null) {
            // The engine mutes the locally sent audio as well.
            videoEngine.muteLocalAudio(muted);
        }
    }

    /**
     * Shows the failure of a request whose success the pushes report.
     */
    private TcpConnectionManager.ResponseCallback resultCallback() {
        return resultCallback(null);
    }

    /**
     * The same, and a refused request then runs onRefused.
     */
    private TcpConnectionManager.ResponseCallback resultCallback(final Runnable onRefused) {
        return new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(final AuvMessage.Message response, final int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onRefused runs only while attached and when checkRpcResult rejects the
                        // answer; with a null onRefused nothing more happens.
                        if (getActivity() != null && !AppUtils.checkRpcResult(response, status, getActivity())
                                && onRefused != null) {
                            onRefused.run();
                        }
                    }
                });
            }
        };
    }

    public void onEventMainThread(PartyTouchEvent event) {
        // A type 1 touch closes the magic panel when it is open; onMagicBtnClick toggles, so it is
        // called only then.
        if (event.type == 1 && magicLay.getVisibility() == View.VISIBLE) {
            onMagicBtnClick();
        }
    }

    private void refreshPartyViews() {
        FCParty party = FCApplication.getInstance().getCurrentParty();
        // A party with id 0 or below counts as none.
        boolean inParty = party != null && party.id > 0;
        partySubjectLay.setVisibility(inParty ? View.VISIBLE : View.GONE);
        partyLockIcon.setVisibility(inParty ? View.VISIBLE : View.GONE);
        if (inParty) {
            partySubjectText.setText(party.getSubjects());
            partyLockIcon.setSelected(party.isLock);
        }
        // The happy nut entry shows only to a logged-in user.
        mHappyNut.setVisibility(FCApplication.isUserLoggedIn() ? View.VISIBLE : View.GONE);
    }

    private void onSeatClick(PartyMemberSeat item) {
        // Seat type 1 is a rush-mic seat: a tap asks for the mic.
        if (item.seatType == 1) {
            rushMic();
            return;
        }
        // The own seat or a seat without a member does nothing.
        if (item.buddy != null && item.buddy.id != FCApplication.getCurrentUserId()) {
            item.showAddBuddyTemporarily();
        }
    }

    // ---- bullet comments ----

    /**
     * Three lines show at a time; a line stays DANMU_DURATION, then the oldest waiting one takes
     * its place.
     */
    private void showDanmu(String headUrl, CharSequence text) {
        // Queued first, so a line that finds no free slot waits its turn.
        danmuQueue.add(new DanmuLine(headUrl, text));
        nextDanmu();
    }

    private void nextDanmu() {
        DanmuItemView[] items = {danmuItem1, danmuItem2, danmuItem3};
        // Fills free slots in order from the queue; e.g. four lines at once: three show and the
        // fourth shows when the first slot frees after DANMU_DURATION.
        for (final DanmuItemView item : items) {
            if (danmuQueue.isEmpty()) {
                break;
            }
            if (item.getVisibility() != View.VISIBLE) {
                DanmuLine line = danmuQueue.poll();
                item.setDanmu(line.headUrl, line.text);
                item.setVisibility(View.VISIBLE);
                danmuLay.setVisibility(View.VISIBLE);
                // The slot is recorded as showing, so the layer is not hidden while it is up.
                danmuShownAt.put(item, SystemClock.uptimeMillis());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.setVisibility(View.GONE);
                        danmuShownAt.remove(item);
                        // The layer hides only when no slot shows and nothing waits.
                        if (danmuShownAt.isEmpty() && danmuQueue.isEmpty()) {
                            danmuLay.setVisibility(View.GONE);
                        }
                        // The freed slot takes the next waiting line at once.
                        nextDanmu();
                    }
                }, DANMU_DURATION);
            }
        }
    }

    // ---- gifts and emoji ----

    /**
     * A gift sent in the party plays on each target's seat (the own one in the local gift view),
     * flying in from the sender's seat, once per gift counted.
     */
    public void onEventMainThread(AuvGift.GiftNotify notify) {
        HDGiftResource gift = null;
        // Looked up in the loaded gift list; a gift id not found there plays nothing.
        for (HDGiftResource g : GiftManager.getInstance(getActivity()).getGiftList()) {
            if (g.id == notify.getGiftId()) {
                gift = g;
            }
        }
        if (gift == null) {
            return;
        }
        // A sender without a seat gives a null start view to each gift item.
        PartyMemberSeat from = mGridVideoViewContainer.findItemByBuddyId(notify.getFromUid());
        for (long uid : notify.getTargetUidsList()) {
            PartyMemberSeat seat = mGridVideoViewContainer.findItemByBuddyId(uid);
            if (seat == null) {
                continue;
            }
            // Enqueued once per gift counted for each seated target, e.g. count 3 to two seated
            // targets queues 6 animations.
            for (int i = 0; i < notify.getGiftCount(); i++) {
                seat.enqueueGift(new PartyGiftItem(gift, from == null ? null : from.itemView, null));
            }
        }
    }

    /**
     * An emoji plays on its sender's seat.
     */
    public void onEventMainThread(AuvTrick.TrickNotify notify) {
        // An unseated sender or an unknown emoji id plays nothing.
        PartyMemberSeat seat = mGridVideoViewContainer.findItemByBuddyId(notify.getFromUid());
        if (seat == null) {
            return;
        }
        for (HDEmojiResource emoji : EmojiManager.getInstance(getActivity()).getEmojiList()) {
            if (emoji.id == notify.getTrickId()) {
                seat.enqueueEmoji(emoji);
            }
        }
    }

    // ---- shake to match ----

    /**
     * Shaking asks the server for a random party, then counts down before joining it.
     */
    @Override
    public void onShake() {
        // Ignored off the shake page and while a match is on show.
        if (!shaking || shakeParty != null) {
            return;
        }
        shakeMsg.setText(R.string.app_net_loading);
        PartyMessageHandler.sendRandomParty(FCApplication.getInstance().getCurrentLocation(), new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(final AuvMessage.Message response, final int status) {
                // Posted so the answer is handled through the handler, like the other callbacks
                // here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRandomParty(response, status);
                    }
                });
            }
        });
    }

    private void onRandomParty(AuvMessage.Message response, int status) {
        // The page may have been closed while the request was out.
        if (!shaking) {
            return;
        }
        AuvParty.PartyStatusUpdatePSH rsp = null;
        if (status == 1) {
            // An answer that cannot be unpacked counts as no match.
            try {
                rsp = ProtoConverter.unpackMessage(AuvParty.PartyStatusUpdatePSH.class, response.getMessageObject());
            } catch (Exception e) {
                rsp = null;
            }
        }
        // No party, or a party with id 0, shows the fail dialog.
        if (rsp == null || !rsp.hasParty() || rsp.getParty().getId() == 0) {
            showShakeFail();
            return;
        }
        // Setting shakeParty blocks further shakes until the match is dropped.
        shakeParty = ProtoConverter.toFCParty(rsp.getParty());
        showShakeDetail();
    }

    private void showShakeDetail() {
        shakeDetailDlg = new ShakePartyDetailDlg(getActivity(), shakeParty);
        shakeDetailDlg.setListener(new ShakePartyDetailDlg.DetailListener() {
            @Override
            public void onRefresh() {
                // The dialog closes itself after this, without onDismiss.
                shakeDetailDlg = null;
                stopShakeCountDown();
                onShake();
            }

            @Override
            public void onJoin(FCParty party) {
                // The join uses the party the dialog passes, since quitShakePage clears
                // shakeParty.
                quitShakePage();
                joinParty(party.id, "", JOIN_ENTRY_SHAKE);
            }

            @Override
            public void onDismiss() {
                // Closed (or about to join, reported by onJoin right after): the match is dropped.
                shakeDetailDlg = null;
                stopShakeCountDown();
            }
        });
        shakeDetailDlg.show();
        // The countdown starts with the dialog; stopping it (refresh or close) also clears
        // shakeParty.
        startShakeCountDown();
    }

    private void showShakeFail() {
        shakeFailDlg = new ShakePartyFailDlg(getActivity());
        shakeFailDlg.setListener(new ShakePartyFailDlg.FailListener() {
            @Override
            public void onRefresh() {
                // The dialog closes itself after this.
                shakeFailDlg = null;
                onShake();
            }

            @Override
            public void onDismiss() {
                shakeFailDlg = null;
            }
        });
        shakeFailDlg.show();
    }

    private final Runnable shakeCountDownTick = new Runnable() {
        @Override
        public void run() {
            // With SHAKE_COUNT_DOWN 3 it shows 3, 2 and 1 a second apart and joins one second
            // after the 1.
            if (shakeCountDown <= 0) {
                joinShakeParty();
                return;
            }
            countDownDesc.setText(String.valueOf(shakeCountDown));
            shakeCountDown--;
            handler.postDelayed(this, 1000);
        }
    };

    private void startShakeCountDown() {
        // Removes a running tick so two countdowns never overlap.
        handler.removeCallbacks(shakeCountDownTick);
        shakeCountDown = SHAKE_COUNT_DOWN;
        mShakeCountDownView.setVisibility(View.VISIBLE);
        if (shakeParty != null) {
            // The party owner's name shows above the countdown.
            joinOnesParty.setText(shakeParty.getPartyOwnerName());
        }
        shakeCountDownTick.run();
    }

    private void stopShakeCountDown() {
        handler.removeCallbacks(shakeCountDownTick);
        mShakeCountDownView.setVisibility(View.GONE);
        // Cleared so the next shake can match again.
        shakeParty = null;
    }

    private void joinShakeParty() {
        // Read before quitShakePage clears it.
        FCParty party = shakeParty;
        quitShakePage();
        if (party != null) {
            joinParty(party.id, "", JOIN_ENTRY_SHAKE);
        }
    }

    /**
     * Joins the matched party at once instead of waiting for the count down.
     */
    void onShakePartyQuickCountDown() {
        // The pending tick is removed so it cannot join a second time.
        handler.removeCallbacks(shakeCountDownTick);
        joinShakeParty();
    }

    void quitShakePage() {
        shaking = false;
        handler.removeCallbacks(shakeCountDownTick);
        shakeDetector.stop();
        shakeParty = null;
        // Open dialogs close with the page.
        if (shakeDetailDlg != null) {
            shakeDetailDlg.dismiss();
        }
        if (shakeFailDlg != null) {
            shakeFailDlg.dismiss();
        }
        shakeLay.setVisibility(View.GONE);
        mShakeCountDownView.setVisibility(View.GONE);
        // The tools the page hid come back.
        btmTools.setVisibility(View.VISIBLE);
    }

    private void openShakePage() {
        // If the detector cannot start, the page stays closed and a failure toast shows.
        if (!shakeDetector.start()) {
            AppUtils.showToast(R.string.operate_failure);
            return;
        }
        shaking = true;
        // Any earlier match is dropped so a new shake is accepted.
        shakeParty = null;
        shakeLay.setVisibility(View.VISIBLE);
        mShakeCountDownView.setVisibility(View.GONE);
        btmTools.setVisibility(View.GONE);
    }

    // ---- clicks (PartyFragement_ViewBinding) ----

    /**
     * The point above the tools opens the party panel of the main screen.
     */
    void onSliddingActivity() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openPartyPanel();
        }
    }

    void onStartHappyNutActivity() {
        // Logged-out users are sent to login first, as with the other entries that need an
        // account.
        if (!FCApplication.isUserLoggedIn()) {
            Navigator.openLogin(getActivity());
            return;
        }
        startActivity(new Intent(getActivity(), HappyNutActivity.class));
    }

    void onStartNewBuddyActivity() {
        if (!FCApplication.isUserLoggedIn()) {
            Navigator.openLogin(getActivity());
            return;
        }
        Navigator.openNewBuddy(getActivity());
    }

    /**
     * The subject bar opens the current party's detail: subject, members, and its lock.
     */
    void onPartySubjectClick() {
        FCParty party = FCApplication.getInstance().getCurrentParty();
        // The members come with the party's first status push.
        if (party == null || party.memberList == null) {
            return;
        }
        // joiningEntry tells the dialog how the party was entered.
        new PartyDetailDlg(getActivity(), party, joiningEntry).show();
    }

    /**
     * The lock shows selected while the party is locked; a tap asks for the other state.
     */
    void lockParty() {
        final FCParty party = FCApplication.getInstance().getCurrentParty();
        if (party == null) {
            return;
        }
        // Asks for the opposite of the shown state; the local flag and the lock icon change only
        // after the server accepts.
        final boolean lock = !party.isLock;
        PartyMessageHandler.sendPartyLock(lock ? 1 : 0, party.id, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(final AuvMessage.Message response, final int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && AppUtils.checkRpcResult(response, status, getActivity())) {
                            // Updates the party object read at tap time.
                            party.isLock = lock;
                            refreshPartyViews();
                        }
                    }
                });
            }
        });
    }

    void shareParty() {
        if (FCApplication.getInstance().getCurrentParty() == null) {
            return;
        }
        // The picture comes back in onScreenshot.
        screenRecorder.startScreenshot();
    }

    /**
     * A long press records a GIF until the finger lifts (sharePartyAuto).
     */
    boolean sharePartyGif() {
        if (FCApplication.getInstance().getCurrentParty() == null) {
            return false;
        }
        // Set before recording starts, so the finger lift seen by sharePartyAuto ends it.
        recordingGif = true;
        screenRecorder.startGifRecording();
        return true;
    }

    boolean sharePartyAuto(View view, MotionEvent event) {
        int action = event.getAction();
        // Only a lift or cancel of a press that started a GIF ends it; the event is then consumed.
        if (recordingGif && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            recordingGif = false;
            screenRecorder.finishCapture();
            recordingText.stop();
            recordingLay.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    void doGamesEvent() {
        FCParty party = FCApplication.getInstance().getCurrentParty();
        // Out of a party the game tool opens the shake page instead.
        if (party == null) {
            openShakePage();
            return;
        }
        if (gameState == null) {
            // No game is on: an eat game is created as the waiting room's start does; its push
            // opens the waiting room.
            int seed = GameUtils.randomValue();
            // The stored seed is the same one sent in the game extra.
            AppPreferences.setGameRandomValue(seed);
            PartyGameHandler.sendGameCreate(party.id, GameType.GAME_EAT_VALUE,
                    PartyGameHandler.buildGameExtra(seed, GameType.GAME_EAT_VALUE), resultCallback());
            return;
        }
        // A game is on: its waiting room is made or updated, and show brings an existing dialog
        // back on screen.
        showGameWaiting(gameState);
        waitingDialog.show();
    }

    // ---- party games (PartyGameHandler.handleGameState) ----

    /**
     * The game on in the party as its last push gave it, null for none.
     */
    private GameState gameState;
    private FCGameWaitingDialog waitingDialog;
    private EatGameDialog foodDialog;
    private FCGamesDiceEndDialog diceEndDialog;
    private int eatBites;

    /**
     * Waiting: the waiting room, and a member not in a new game chooses food to join it. Playing:
     * the players' seats, the time bar and, for a player, bites. End: the own result.
     */
    public void onEventMainThread(EatGameState state) {
        // Both flags describe the state before this push: playing means the last push was playing,
        // newGame means no game was on.
        boolean playing = gameState != null && gameState.getStateValue() == AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING_VALUE;
        boolean newGame = gameState == null;
        // An end push leaves no game on.
        gameState = state.getStateValue() == AuvPartyGameCommon.GameStateType.GAME_STATE_END_VALUE ? null : state;
        switch (state.getStateValue()) {
            case AuvPartyGameCommon.GameStateType.GAME_STATE_WAITING_VALUE:
                showGameWaiting(state);
                // The food choice is offered once, on a game's first waiting push, and only to a
                // member not yet among the players.
                if (newGame && !state.getPlayerUids().contains(FCApplication.getCurrentUserId())) {
                    showFoodDialog(state);
                }
                break;
            case AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING_VALUE:
                for (AuvPartyGameEat.EatGamePlayer player : state.getPlayers()) {
                    PartyMemberSeat seat = mGridVideoViewContainer.findItemByBuddyId(player.getPlayerUid());
                    if (seat != null) {
                        // Event 11 goes to every seated player on each playing push; its third
                        // value is true only on the first one.
                        seat.onEatGameEvent(11, player, !playing, player.getBite());
                    }
                }
                // First playing push only: dialogs closed, timer started, bite count reset.
                if (!playing) {
                    closeGameDialogs();
                    startGameTimer(state.getTotalGameTime(), state.getRemainGameTime());
                    eatBites = 0;
                    // The face listener is set only when the user plays.
                    if (findEatPlayer(state) != null) {
                        streamerController.setFaceListener(biteListener);
                    }
                }
                break;
            case AuvPartyGameCommon.GameStateType.GAME_STATE_END_VALUE:
                endGame(PartyGameState.GameMode.GAME_EAT);
                AuvPartyGameEat.EatGamePlayer self = findEatPlayer(state);
                // The result dialog shows only if this client saw the game playing and the user
                // was a player.
                if (playing && self != null) {
                    EatEndGameDialog endDialog = new EatEndGameDialog(getActivity());
                    endDialog.setPlayerResult(self);
                    endDialog.setShareListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareParty();
                        }
                    });
                    endDialog.show();
                }
                break;
        }
    }

    /**
     * Waiting: the waiting room, where a member gets ready. Playing: the seats show the dice the
     * push carries, and the loser picks a punishment in the result dialog. End: the seats reset.
     */
    public void onEventMainThread(DiceGameState state) {
        boolean playing = gameState != null && gameState.getStateValue() == AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING_VALUE;
        gameState = state.getStateValue() == AuvPartyGameCommon.GameStateType.GAME_STATE_END_VALUE ? null : state;
        switch (state.getStateValue()) {
            case AuvPartyGameCommon.GameStateType.GAME_STATE_WAITING_VALUE:
                showGameWaiting(state);
                break;
            case AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING_VALUE:
                // The seats get events 11 and 13 on the first playing push only.
                if (!playing) {
                    closeGameDialogs();
                    for (AuvPartyGameDice.DiceGamePlayer player : state.getPlayers()) {
                        PartyMemberSeat seat = mGridVideoViewContainer.findItemByBuddyId(player.getPlayerUid());
                        if (seat != null) {
                            seat.onDiceGameEvent(11, player);
                            seat.onDiceGameEvent(13, player);
                        }
                    }
                }
                // One dialog is made and kept; each playing push feeds it the latest game info and
                // shows it.
                if (diceEndDialog == null) {
                    diceEndDialog = new FCGamesDiceEndDialog(getActivity());
                    diceEndDialog.setPunishListener(new DicePunishListener() {
                        @Override
                        public void onPunishSelected(int punishType) {
                            // The pick is sent for the current party; the push that follows
                            // reports it.
                            PartyGameHandler.sendDicePunish(FCApplication.getInstance().getCurrentPartyId(), punishType, resultCallback());
                        }
                    });
                }
                diceEndDialog.setData(state.getGameInfo(), FCApplication.getInstance().getCurrentParty());
                diceEndDialog.show();
                break;
            case AuvPartyGameCommon.GameStateType.GAME_STATE_END_VALUE:
                // Ends with the GAME_SHAZI mode, which the grid's onGameAction receives.
                endGame(PartyGameState.GameMode.GAME_SHAZI);
                break;
        }
    }

    private void showGameWaiting(GameState state) {
        FCParty party = FCApplication.getInstance().getCurrentParty();
        // The dialog's game type follows the state's class: dice for DiceGameState, eat for any
        // other.
        int gameType = state instanceof DiceGameState ? GameType.GAME_DICE_VALUE : GameType.GAME_EAT_VALUE;
        // Created and shown once; later pushes update it while it is kept.
        if (waitingDialog == null) {
            waitingDialog = new FCGameWaitingDialog(getActivity(), party, gameType, state);
            waitingDialog.show();
        } else {
            waitingDialog.updateGame(party, gameType, state);
        }
    }

    /**
     * The food kind chosen joins the game; its food (-1) is picked at random (FoodProvider.getFoods).
     */
    private void showFoodDialog(GameState state) {
        // The creator's head shows in the dialog when the creator is a member.
        BuddyModel creator = FCApplication.getInstance().getCurrentParty().getPartyMemberInfor(state.getCreatorUid());
        foodDialog = new EatGameDialog(getActivity());
        foodDialog.setGameInfo(GameType.GAME_EAT_VALUE, creator != null ? creator.head_url : null);
        foodDialog.setGameListener(new FoodEventListener() {
            @Override
            public void onFoodEvent(int gameType, int join, int foodType, int gameId) {
                // Only join value 1 sends a ready; any other choice sends nothing.
                if (join == 1) {
                    PartyGameHandler.sendGamePlayerReady(FCApplication.getInstance().getCurrentPartyId(), gameType, 1,
                            PartyGameHandler.packEatFootInfo(foodType, -1), resultCallback(new Runnable() {
                                // A refused ready leaves no game on here (it ended unseen): the game tool starts a new one.
                                @Override
                                public void run() {
                                    gameState = null;
                                    closeGameDialogs();
                                }
                            }));
                }
            }
        });
        foodDialog.show();
    }

    private void closeGameDialogs() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            // Nulled so the next waiting push makes a new dialog.
            waitingDialog = null;
        }
        if (foodDialog != null) {
            foodDialog.dismiss();
            foodDialog = null;
        }
    }

    private void endGame(PartyGameState.GameMode mode) {
        closeGameDialogs();
        // The time bar and its tick stop with the game, and the face listener is taken off so no
        // more bites are sent.
        handler.removeCallbacks(gameTimeTick);
        mGameTimeLayout.setVisibility(View.GONE);
        mGridVideoViewContainer.onGameAction(mode);
        streamerController.setFaceListener(null);
    }

    private AuvPartyGameEat.EatGamePlayer findEatPlayer(EatGameState state) {
        for (AuvPartyGameEat.EatGamePlayer player : state.getPlayers()) {
            if (player.getPlayerUid() == FCApplication.getCurrentUserId()) {
                return player;
            }
        }
        // Null when the user is not a player.
        return null;
    }

    /**
     * The time bar shows the time left of the eat game, down by the second until its end push.
     */
    private void startGameTimer(int total, int remain) {
        gameCountDownImageView.setImageResource(R.drawable.ic_game_eat);
        // The bar runs down from remain, e.g. remain 5000 ticks five times to 0 and then stops.
        mGameTimeProgressBar.setMax(total);
        mGameTimeProgressBar.setProgress(remain);
        mGameTimeLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(gameTimeTick);
        // The first tick comes a second later; a restart removes any old tick.
        handler.postDelayed(gameTimeTick, 1000);
    }

    private final Runnable gameTimeTick = new Runnable() {
        @Override
        public void run() {
            // Takes 1000 off each second; no new tick is posted once the bar reaches 0.
            mGameTimeProgressBar.setProgress(mGameTimeProgressBar.getProgress() - 1000);
            if (mGameTimeProgressBar.getProgress() > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * A closed mouth (on the GL thread) is a bite of the own food.
     */
    private final StreamerController.FaceActionListener biteListener = new StreamerController.FaceActionListener() {
        @Override
        public void onFaceDetected(float x, float y, float ratio) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Counts only while the current game is an eat game and the user is one of its
                    // players.
                    AuvPartyGameEat.EatGamePlayer self = gameState instanceof EatGameState ? findEatPlayer((EatGameState) gameState) : null;
                    if (self != null) {
                        // The running total is sent, e.g. the third bite sends 3, with the user's
                        // food type and subtype.
                        eatBites++;
                        PartyGameHandler.sendEatGamePlayerBite(FCApplication.getInstance().getCurrentPartyId(), eatBites,
                                self.getFoodType(), self.getFoodSubtype());
                    }
                }
            });
        }
    };

    void onMagicBtnClick() {
        // Opening the magic panel hides the bottom tools and closing it shows them again.
        boolean show = magicLay.getVisibility() != View.VISIBLE;
        magicLay.setVisibility(show ? View.VISIBLE : View.GONE);
        btmTools.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    void onStartBuddyClick() {
        if (!FCApplication.isUserLoggedIn()) {
            Navigator.openLogin(getActivity());
            return;
        }
        Intent intent = new Intent(getActivity(), CallBuddiesActivity.class);
        // The current party id goes along as the "mCurrPartyId" extra.
        intent.putExtra("mCurrPartyId", FCApplication.getInstance().getCurrentPartyId());
        startActivity(intent);
    }

    /**
     * More: shake for a random party, or leave the current one.
     */
    void showMoreOptionDlg() {
        final boolean inParty = FCApplication.getInstance().getCurrentParty() != null;
        // The leave item exists only in a party, so index 1 is checked together with inParty.
        String[] items = inParty
                ? new String[]{getString(R.string.party_more_shake), getString(R.string.party_more_leave)}
                : new String[]{getString(R.string.party_more_shake)};
        new ActionSheet(null, null, getString(R.string.cancel), items, null, getActivity(),
                ActionSheet.ActionSheetStyle.ActionSheet, new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int index) {
                if (index == 0) {
                    openShakePage();
                } else if (index == 1 && inParty) {
                    // Call and channel go first, then the server is told, then the session party,
                    // seats and bars are cleared.
                    leaveParty();
                    PartyMessageHandler.sendPartyOut();
                    FCApplication.getInstance().setCurrentParty(null);
                    clearSeats();
                    refreshPartyViews();
                }
            }
        }).show();
    }

    void switchCamera() {
        streamerController.switchCamera();
    }

    void selectTiezhiTab() {
        showMagicTab(mTiezhiLay, tiezhiDivider);
        // Each opening of the sticker tab asks for fresh groups; the answer arrives as
        // IntPairEvent x 0.
        StickerGroupManager.getInstance(getActivity()).refreshGroupsFromCloud();
    }

    void selectFilterTab() {
        showMagicTab(filterList, filterDivider);
    }

    void selectBeautyTab() {
        showMagicTab(beautyLayout, beautyDivider);
    }

    private void showMagicTab(View content, View divider) {
        // One content shows; the dividers not chosen are INVISIBLE, so they keep their space in
        // the layout.
        mTiezhiLay.setVisibility(content == mTiezhiLay ? View.VISIBLE : View.GONE);
        filterList.setVisibility(content == filterList ? View.VISIBLE : View.GONE);
        beautyLayout.setVisibility(content == beautyLayout ? View.VISIBLE : View.GONE);
        tiezhiDivider.setVisibility(divider == tiezhiDivider ? View.VISIBLE : View.INVISIBLE);
        filterDivider.setVisibility(divider == filterDivider ? View.VISIBLE : View.INVISIBLE);
        beautyDivider.setVisibility(divider == beautyDivider ? View.VISIBLE : View.INVISIBLE);
    }

    // ---- screen capture (ScreenRecorder.RecordCallback, on the recorder's thread) ----

    @Override
    public void onError() {
        // Runs through the handler since the recorder calls back from its own thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                recordingGif = false;
                recordingLay.setVisibility(View.GONE);
                AppUtils.showToast(R.string.operate_failure);
            }
        });
    }

    @Override
    public boolean onScreenshot(final Bitmap bitmap) {
        // The copy is made before returning, on the recorder's thread, and only the copy goes to
        // the main screen.
        final Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showScreenCapture(copy);
                }
            }
        });
        return true;
    }

    @Override
    public boolean shouldCaptureFrame(Bitmap bitmap) {
        // Every frame is kept.
        return true;
    }

    @Override
    public void onGifStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                recordingLay.setVisibility(View.VISIBLE);
                // The base is set to now, so the chronometer counts from zero.
                recordingText.setBase(SystemClock.elapsedRealtime());
                recordingText.start();
            }
        });
    }

    @Override
    public boolean onGifSaved(final String path, Bitmap thumbnail) {
        // As in onScreenshot, a copy of the thumbnail goes with the GIF path to the main screen.
        final Bitmap copy = thumbnail.copy(Bitmap.Config.ARGB_8888, false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showGifCapture(path, copy);
                }
            }
        });
        return true;
    }
}
