/*
 * Connects a PartyFragement to the views of its inflated layout using ButterKnife. The constructor
 * looks up each view by id inside source and stores it in a fragment field, cast where a type is
 * given. It also attaches listeners that forward clicks, a long click and touches to fragment
 * methods. Every view that gets a listener is also kept in this object's own fields so unbind can
 * detach it later. unbind must run once, after binding: it clears the fragment's view fields and
 * every listener, and a second call throws.
 */
package com.veltetro.flashchat.app.party;

import android.annotation.SuppressLint;
import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.party.gift.GiftAnimationView;
import com.veltetro.flashchat.ui.view.CameraFocusView;
import com.veltetro.flashchat.ui.view.DanmuItemView;
import com.veltetro.flashchat.ui.view.IconTextBtn;
import com.veltetro.flashchat.ui.view.horlist.HListView;

public class PartyFragement_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null and uses that null to detect a repeated call.
   */
  private PartyFragement target;

  /**
   * Views that received listeners, kept only so unbind can remove those listeners. The mPointView
   * field here is separate from target.mPointView, though both hold the same view.
   */
  private View shakeQuitBtnView;
  private View mPointView;
  private View mHappyNutView;
  private View partySubjectLayView;
  private View partyLockIconView;
  private View partyToolCaptureView;
  private View partyToolGameView;
  private View partyToolMagicView;
  private View partyToolCallBuddyView;
  private View partyToolMoreBtnView;
  private View partyCameraSwitchView;
  private View closeShakeView;
  private View partyMagicBtnView;
  private View partyTiezhiTabView;
  private View partyFilterTabView;
  private View partyBeautyTabView;
  private View partyToolCallBuddy2View;
  private View mainPartyNewBuddyView;

  /**
   * The lint warning for touch listeners without performClick is suppressed because
   * partyToolCaptureView gets an OnTouchListener below.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PartyFragement_ViewBinding(final PartyFragement target, View source) {
    this.target = target;

    // Holds each listener-carrying view through its lookup, optional cast and listener setup, then
    // is reused for the next one.
    View view;
    // findRequiredView and its typed forms throw IllegalStateException naming the quoted field or
    // method when the id is absent from source. The AsType and castView forms also throw when the
    // view is not of the requested class. So a layout change that drops or retypes any of these
    // ids fails here, at bind time, rather than later as a null or cast error.
    target.mCameraFocusView = Utils.findRequiredViewAsType(source, R.id.camera_focus_view, "field 'mCameraFocusView'", CameraFocusView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mSurfaceView'", GLSurfaceView.class);
    target.mSurfaceViewTouchMask = Utils.findRequiredView(source, R.id.surface_view_touch_mask, "field 'mSurfaceViewTouchMask'");
    target.localSurfaceViewItem = Utils.findRequiredViewAsType(source, R.id.local_surface_view_item, "field 'localSurfaceViewItem'", ViewGroup.class);
    target.mGridVideoViewContainer = Utils.findRequiredViewAsType(source, R.id.party_grid_items_view, "field 'mGridVideoViewContainer'", PartyGridItemsView.class);
    target.btmTools = Utils.findRequiredView(source, R.id.party_btm_tools, "field 'btmTools'");
    target.recordingLay = Utils.findRequiredView(source, R.id.recoding_lay, "field 'recordingLay'");
    target.recordingText = Utils.findRequiredViewAsType(source, R.id.recording_text, "field 'recordingText'", Chronometer.class);
    target.btmPreviewTools = Utils.findRequiredView(source, R.id.party_preview_btm_tools, "field 'btmPreviewTools'");
    target.mShakeCountDownView = Utils.findRequiredView(source, R.id.shake_count_down, "field 'mShakeCountDownView'");
    target.countDownDesc = Utils.findRequiredViewAsType(source, R.id.count_down_text, "field 'countDownDesc'", TextView.class);
    // Looked up untyped once so the same view can be cast for the fragment field and also stored
    // in shakeQuitBtnView for later listener removal.
    view = Utils.findRequiredView(source, R.id.party_shake_quit_btn, "field 'mShakeQuiteBtn' and method 'onShakePartyQuickCountDown'");
    target.mShakeQuiteBtn = Utils.castView(view, R.id.party_shake_quit_btn, "field 'mShakeQuiteBtn'", IconTextBtn.class);
    shakeQuitBtnView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a click it
    // drops further clicks on any debounced view until a posted runnable re-enables them, so a
    // fast double tap runs one handler, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShakePartyQuickCountDown();
      }
    });
    target.mTiezhiLay = Utils.findRequiredView(source, R.id.tiezhi_lay, "field 'mTiezhiLay'");
    target.mTiezhiGroup = Utils.findRequiredViewAsType(source, R.id.tiezhi_group, "field 'mTiezhiGroup'", HListView.class);
    target.mTiezhiItems = Utils.findRequiredViewAsType(source, R.id.tiezhi_item, "field 'mTiezhiItems'", HListView.class);
    target.magicLay = Utils.findRequiredView(source, R.id.magic_lay, "field 'magicLay'");
    target.filterDivider = Utils.findRequiredView(source, R.id.party_filter_tab_line, "field 'filterDivider'");
    target.tiezhiDivider = Utils.findRequiredView(source, R.id.party_tiezhi_tab_line, "field 'tiezhiDivider'");
    target.beautyDivider = Utils.findRequiredView(source, R.id.party_beauty_line, "field 'beautyDivider'");
    target.filterList = Utils.findRequiredViewAsType(source, R.id.party_filter_list, "field 'filterList'", RecyclerView.class);
    target.beautyLayout = Utils.findRequiredView(source, R.id.party_beauty_content, "field 'beautyLayout'");
    target.faceSeekBar = Utils.findRequiredViewAsType(source, R.id.party_face_seekbar, "field 'faceSeekBar'", SeekBar.class);
    target.eyesSeekBar = Utils.findRequiredViewAsType(source, R.id.party_eyes_seekbar, "field 'eyesSeekBar'", SeekBar.class);
    target.shakeLay = Utils.findRequiredView(source, R.id.shake_lay, "field 'shakeLay'");
    target.shakeMsg = Utils.findRequiredViewAsType(source, R.id.shake_msg, "field 'shakeMsg'", TextView.class);
    target.shakeRing = Utils.findRequiredView(source, R.id.shake_ring, "field 'shakeRing'");
    target.shakeLog = Utils.findRequiredView(source, R.id.shake_logo, "field 'shakeLog'");
    target.joinOnesParty = Utils.findRequiredViewAsType(source, R.id.join_ones_party, "field 'joinOnesParty'", TextView.class);
    target.mLocalGiftItem = Utils.findRequiredViewAsType(source, R.id.local_item_gift_animation, "field 'mLocalGiftItem'", GiftAnimationView.class);
    target.danmuItem1 = Utils.findRequiredViewAsType(source, R.id.danmu_item1, "field 'danmuItem1'", DanmuItemView.class);
    target.danmuItem2 = Utils.findRequiredViewAsType(source, R.id.danmu_item2, "field 'danmuItem2'", DanmuItemView.class);
    target.danmuItem3 = Utils.findRequiredViewAsType(source, R.id.danmu_item3, "field 'danmuItem3'", DanmuItemView.class);
    target.danmuLay = Utils.findRequiredView(source, R.id.danmu_lay, "field 'danmuLay'");
    target.mUserView = Utils.findRequiredViewAsType(source, R.id.main_party_user, "field 'mUserView'", ImageView.class);
    // Stored as a plain View with no cast, so the layout may use any view class for this id.
    view = Utils.findRequiredView(source, R.id.main_party_point, "field 'mPointView' and method 'onSliddingActivity'");
    target.mPointView = view;
    mPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSliddingActivity();
      }
    });
    // The quoted description names both the field and the method, so a missing id reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.main_party_happy_nut, "field 'mHappyNut' and method 'onStartHappyNutActivity'");
    target.mHappyNut = Utils.castView(view, R.id.main_party_happy_nut, "field 'mHappyNut'", ImageView.class);
    mHappyNutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartHappyNutActivity();
      }
    });
    target.titleBar = Utils.findRequiredView(source, R.id.main_party_top_layout, "field 'titleBar'");
    target.mLeftRedBtn = Utils.findRequiredViewAsType(source, R.id.fragment_title_left_button_red_point, "field 'mLeftRedBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.party_subject_lay, "field 'partySubjectLay' and method 'onPartySubjectClick'");
    target.partySubjectLay = view;
    partySubjectLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPartySubjectClick();
      }
    });
    target.partySubjectText = Utils.findRequiredViewAsType(source, R.id.party_subject_text, "field 'partySubjectText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.party_lock_btn, "field 'partyLockIcon' and method 'lockParty'");
    target.partyLockIcon = Utils.castView(view, R.id.party_lock_btn, "field 'partyLockIcon'", ImageView.class);
    partyLockIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockParty();
      }
    });
    // This view takes three handlers: click for shareParty, long click for sharePartyGif and touch
    // for sharePartyAuto.
    view = Utils.findRequiredView(source, R.id.party_tool_capture_party, "field 'partyToolCapture', method 'shareParty', method 'sharePartyGif', and method 'sharePartyAuto'");
    target.partyToolCapture = Utils.castView(view, R.id.party_tool_capture_party, "field 'partyToolCapture'", ImageView.class);
    partyToolCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareParty();
      }
    });
    // When sharePartyGif returns true the long press is consumed, and Android does not also
    // deliver a click when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.sharePartyGif();
      }
    });
    // Android calls an OnTouchListener before the view's own touch handling. If sharePartyAuto
    // returns true for an event, that event never reaches click or long-click detection, so the
    // two listeners above fire only for events where it returns false.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.sharePartyAuto(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.party_tool_game, "field 'partyToolGame' and method 'doGamesEvent'");
    target.partyToolGame = view;
    partyToolGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doGamesEvent();
      }
    });
    // Plain field lookups like this one need no entry among the listener views, because unbind
    // only nulls the fragment field.
    target.gameCountDownImageView = Utils.findRequiredViewAsType(source, R.id.game_count_down_imageview, "field 'gameCountDownImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.party_tool_magic, "field 'partyToolMagic' and method 'onMagicBtnClick'");
    target.partyToolMagic = view;
    partyToolMagicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMagicBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.party_tool_call_buddy, "field 'partyToolCallBuddy' and method 'onStartBuddyClick'");
    target.partyToolCallBuddy = view;
    partyToolCallBuddyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartBuddyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.party_more_btn_vertical, "field 'partyToolMoreBtn' and method 'showMoreOptionDlg'");
    target.partyToolMoreBtn = view;
    partyToolMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreOptionDlg();
      }
    });
    target.mGameTimeLayout = Utils.findRequiredViewAsType(source, R.id.game_eatting_time_layout, "field 'mGameTimeLayout'", FrameLayout.class);
    target.mGameTimeProgressBar = Utils.findRequiredViewAsType(source, R.id.game_eatting_time_progress, "field 'mGameTimeProgressBar'", ProgressBar.class);
    // From here on the views bind only methods: the fragment gets no field for them, and the
    // lookup exists just to attach the listener and remember the view for unbind.
    view = Utils.findRequiredView(source, R.id.party_camera_switch_btn, "method 'switchCamera'");
    partyCameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_shake, "method 'quitShakePage'");
    closeShakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quitShakePage();
      }
    });
    // onMagicBtnClick is also bound to partyToolMagic above, so either view runs the same handler.
    view = Utils.findRequiredView(source, R.id.party_magic_btn, "method 'onMagicBtnClick'");
    partyMagicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMagicBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.party_tiezhi_tab, "method 'selectTiezhiTab'");
    partyTiezhiTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTiezhiTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.party_filter_tab, "method 'selectFilterTab'");
    partyFilterTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFilterTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.party_beauty_tab, "method 'selectBeautyTab'");
    partyBeautyTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBeautyTab();
      }
    });
    // Second view for onStartBuddyClick besides partyToolCallBuddy; both lead to the same fragment
    // method.
    view = Utils.findRequiredView(source, R.id.party_tool_call_buddy2, "method 'onStartBuddyClick'");
    partyToolCallBuddy2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartBuddyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_party_user_button_lay, "method 'onStartNewBuddyActivity'");
    mainPartyNewBuddyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartNewBuddyActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyFragement target = this.target;
    // A second unbind finds target already null and throws, since every step below assumes the
    // views are still bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields means the fragment holds no references to these views
    // after unbind. Fragment code reading them afterwards gets null.
    target.mCameraFocusView = null;
    target.mSurfaceView = null;
    target.mSurfaceViewTouchMask = null;
    target.localSurfaceViewItem = null;
    target.mGridVideoViewContainer = null;
    target.btmTools = null;
    target.recordingLay = null;
    target.recordingText = null;
    target.btmPreviewTools = null;
    target.mShakeCountDownView = null;
    target.countDownDesc = null;
    target.mShakeQuiteBtn = null;
    target.mTiezhiLay = null;
    target.mTiezhiGroup = null;
    target.mTiezhiItems = null;
    target.magicLay = null;
    target.filterDivider = null;
    target.tiezhiDivider = null;
    target.beautyDivider = null;
    target.filterList = null;
    target.beautyLayout = null;
    target.faceSeekBar = null;
    target.eyesSeekBar = null;
    target.shakeLay = null;
    target.shakeMsg = null;
    target.shakeRing = null;
    target.shakeLog = null;
    target.joinOnesParty = null;
    target.mLocalGiftItem = null;
    target.danmuItem1 = null;
    target.danmuItem2 = null;
    target.danmuItem3 = null;
    target.danmuLay = null;
    target.mUserView = null;
    target.mPointView = null;
    target.mHappyNut = null;
    target.titleBar = null;
    target.mLeftRedBtn = null;
    target.partySubjectLay = null;
    target.partySubjectText = null;
    target.partyLockIcon = null;
    target.partyToolCapture = null;
    target.partyToolGame = null;
    target.gameCountDownImageView = null;
    target.partyToolMagic = null;
    target.partyToolCallBuddy = null;
    target.partyToolMoreBtn = null;
    target.mGameTimeLayout = null;
    target.mGameTimeProgressBar = null;

    // Each anonymous listener captures target, so a view holding one keeps the fragment reachable
    // and could still call into it. Removing the listeners drops that link. Any listener view
    // added in the constructor needs matching lines here.
    shakeQuitBtnView.setOnClickListener(null);
    shakeQuitBtnView = null;
    mPointView.setOnClickListener(null);
    mPointView = null;
    mHappyNutView.setOnClickListener(null);
    mHappyNutView = null;
    partySubjectLayView.setOnClickListener(null);
    partySubjectLayView = null;
    partyLockIconView.setOnClickListener(null);
    partyLockIconView = null;
    // All three listeners set on this view are removed, matching the constructor.
    partyToolCaptureView.setOnClickListener(null);
    partyToolCaptureView.setOnLongClickListener(null);
    partyToolCaptureView.setOnTouchListener(null);
    partyToolCaptureView = null;
    partyToolGameView.setOnClickListener(null);
    partyToolGameView = null;
    partyToolMagicView.setOnClickListener(null);
    partyToolMagicView = null;
    partyToolCallBuddyView.setOnClickListener(null);
    partyToolCallBuddyView = null;
    partyToolMoreBtnView.setOnClickListener(null);
    partyToolMoreBtnView = null;
    partyCameraSwitchView.setOnClickListener(null);
    partyCameraSwitchView = null;
    closeShakeView.setOnClickListener(null);
    closeShakeView = null;
    partyMagicBtnView.setOnClickListener(null);
    partyMagicBtnView = null;
    partyTiezhiTabView.setOnClickListener(null);
    partyTiezhiTabView = null;
    partyFilterTabView.setOnClickListener(null);
    partyFilterTabView = null;
    partyBeautyTabView.setOnClickListener(null);
    partyBeautyTabView = null;
    partyToolCallBuddy2View.setOnClickListener(null);
    partyToolCallBuddy2View = null;
    mainPartyNewBuddyView.setOnClickListener(null);
    mainPartyNewBuddyView = null;
  }
}
