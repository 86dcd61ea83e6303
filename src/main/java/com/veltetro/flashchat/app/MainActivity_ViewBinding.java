/*
 * Binds MainActivity's view fields and click handlers to the views under a layout root, then
 * releases them. The constructor looks up each required view by id in `source`, casting it where
 * the field type is narrower than View, and assigns it to `target`. For each clickable view it
 * keeps its own reference and installs a debouncing listener that forwards to a handler on
 * `target`. `unbind` reverses this: it clears `target`, nulls every bound field and detaches every
 * listener. The constructor runs once, and `unbind` may run at most once after it.
 */
package com.veltetro.flashchat.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCImageView;
import com.veltetro.flashchat.ui.view.FCViewPager;
import com.veltetro.flashchat.ui.view.slidepanel.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of `unbind`; a null value marks the bindings
   * as released, so a second `unbind` call fails instead of repeating the teardown.
   */
  private MainActivity target;

  /**
   * Each `...ClickView` field keeps the view that received a listener, so `unbind` can detach it
   * later. For the slide-panel left button layout, login, share-save and share-close views this is
   * the only reference, because those views get no field on `target`.
   */
  private View msgTabClickView;
  private View userTabIconClickView;
  private View panelBuddyTabClickView;
  private View panelSquareTabClickView;
  private View capScreenShareClickView;
  private View slidePanelLeftBtnLayClickView;
  private View loginClickView;
  private View shareSaveClickView;
  private View shareCloseClickView;

  /**
   * Every id must exist in `source`. A failed lookup throws partway through, leaving `target` with
   * the fields assigned before it set and the later ones untouched.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field assignment and a click
    // listener, so the view is looked up only once.
    View view;
    // The quoted description goes into the error message when the id is missing or the view is not
    // of the requested type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'viewPager'", ViewPager.class);
    target.mBtmMessageTabDot = Utils.findRequiredView(source, R.id.msg_tab_dot, "field 'mBtmMessageTabDot'");
    target.mBtmProfileTabDot = Utils.findRequiredView(source, R.id.user_tab_dot, "field 'mBtmProfileTabDot'");
    target.mBtmPartyTabDot = Utils.findRequiredView(source, R.id.party_tab_dot, "field 'mBtmPartyTabDot'");
    // `mBtmMessageTabLay` is typed as View, so the found view is stored without a cast, unlike the
    // icon below, which goes through `castView`.
    view = Utils.findRequiredView(source, R.id.msg_tab_lay, "field 'mBtmMessageTabLay' and method 'onMessageTabClick'");
    target.mBtmMessageTabLay = view;
    msgTabClickView = view;
    // The anonymous listener captures the final `target` parameter rather than the field, so it
    // keeps calling the handler until `unbind` removes it. `doClick` ignores the clicked view, and
    // the handler takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_tab_icon, "field 'mBtmProfileTabIcon' and method 'onUserProfileTabClick'");
    // Casts the view already found rather than looking it up again, so the field and the click
    // view stay the same object.
    target.mBtmProfileTabIcon = Utils.castView(view, R.id.user_tab_icon, "field 'mBtmProfileTabIcon'", ImageView.class);
    userTabIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserProfileTabClick();
      }
    });
    // Views that are only read or shown by the activity get a field and no listener.
    target.mBtmMessageUnreadText = Utils.findRequiredViewAsType(source, R.id.msg_tab_unread_text, "field 'mBtmMessageUnreadText'", TextView.class);
    target.mBtmTabs = Utils.findRequiredView(source, R.id.btm_tab_lay, "field 'mBtmTabs'");
    target.mFitSystemLay = Utils.findRequiredViewAsType(source, R.id.fitsystem_lay, "field 'mFitSystemLay'", RelativeLayout.class);
    target.topPartyBg = Utils.findRequiredView(source, R.id.party_top_black_bg, "field 'topPartyBg'");
    target.btmPartyBg = Utils.findRequiredView(source, R.id.party_btm_black_bg, "field 'btmPartyBg'");
    target.mSlideLayoutContent = Utils.findRequiredView(source, R.id.sliding_layout_content, "field 'mSlideLayoutContent'");
    target.mSlideLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlideLayout'", SlidingUpPanelLayout.class);
    target.mDragView = Utils.findRequiredView(source, R.id.dragViewBG, "field 'mDragView'");
    target.mPartyGuideReg = Utils.findRequiredView(source, R.id.party_guide_login_lay, "field 'mPartyGuideReg'");
    target.mRecomendPartyList = Utils.findRequiredViewAsType(source, R.id.neraby_party_list, "field 'mRecomendPartyList'", RecyclerView.class);
    target.slidePanelPrivacyIcon = Utils.findRequiredViewAsType(source, R.id.slide_panel_pricacy_icon, "field 'slidePanelPrivacyIcon'", ImageView.class);
    target.slidePanleLeftBtn = Utils.findRequiredView(source, R.id.slide_panel_title_left_button, "field 'slidePanleLeftBtn'");
    target.slidePanleLeftBtnRedPoint = Utils.findRequiredViewAsType(source, R.id.slide_panel_title_left_button_red_point, "field 'slidePanleLeftBtnRedPoint'", TextView.class);
    // `loginedLay` is bound as the custom FCViewPager, so the layout must declare that type at
    // this id, not just any ViewPager.
    target.loginedLay = Utils.findRequiredViewAsType(source, R.id.logined_lay, "field 'loginedLay'", FCViewPager.class);
    target.adList = Utils.findRequiredViewAsType(source, R.id.ad_list, "field 'adList'", RecyclerView.class);
    target.registerLay = Utils.findRequiredView(source, R.id.register_lay, "field 'registerLay'");
    target.panelTabLay = Utils.findRequiredView(source, R.id.pannel_tab_ay, "field 'panelTabLay'");
    target.panelTabLine = Utils.findRequiredView(source, R.id.pannel_tab_line, "field 'panelTabLine'");
    // The buddy and square panel tabs follow the same pattern: cast to TextView for the field, and
    // a listener forwarding to the matching select method.
    view = Utils.findRequiredView(source, R.id.pannel_tab_buddy, "field 'panelTabBuddy' and method 'selectPanleBuddyFragment'");
    target.panelTabBuddy = Utils.castView(view, R.id.pannel_tab_buddy, "field 'panelTabBuddy'", TextView.class);
    panelBuddyTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPanleBuddyFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.pannel_tab_square, "field 'panelTabSquare' and method 'selectPanleSquareFragment'");
    target.panelTabSquare = Utils.castView(view, R.id.pannel_tab_square, "field 'panelTabSquare'", TextView.class);
    panelSquareTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPanleSquareFragment();
      }
    });
    target.pannelRegisterTitle = Utils.findRequiredView(source, R.id.slide_panel_title_text, "field 'pannelRegisterTitle'");
    target.panelTabSquareLine = Utils.findRequiredView(source, R.id.pannel_tab_square_line, "field 'panelTabSquareLine'");
    target.screenCapShareLay = Utils.findRequiredView(source, R.id.screen_capture_share_lay, "field 'screenCapShareLay'");
    target.partyShareImg = Utils.findRequiredViewAsType(source, R.id.party_share_img, "field 'partyShareImg'", ImageView.class);
    target.partyShareGif = Utils.findRequiredViewAsType(source, R.id.party_share_gif, "field 'partyShareGif'", FCImageView.class);
    target.partyShareGifPreview = Utils.findRequiredViewAsType(source, R.id.party_share_gif_preview, "field 'partyShareGifPreview'", FCImageView.class);
    // The share button field keeps the spelling `capScreenShreBtn`, matching the name used in the
    // failure description and in `unbind`.
    view = Utils.findRequiredView(source, R.id.cap_screen_share_btn, "field 'capScreenShreBtn' and method 'onSharePartyClick'");
    target.capScreenShreBtn = Utils.castView(view, R.id.cap_screen_share_btn, "field 'capScreenShreBtn'", TextView.class);
    capScreenShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSharePartyClick();
      }
    });
    target.finalShareImg = Utils.findRequiredViewAsType(source, R.id.final_img, "field 'finalShareImg'", ImageView.class);
    target.finalShareLay = Utils.findRequiredView(source, R.id.final_share_lay, "field 'finalShareLay'");
    target.mPartyFragementLay = Utils.findRequiredViewAsType(source, R.id.party_fragemengt_lay, "field 'mPartyFragementLay'", ViewGroup.class);
    // Bound only for its click handler, so nothing on `target` refers to this view;
    // `slidePanelLeftBtnLayClickView` is what lets `unbind` clear the listener.
    view = Utils.findRequiredView(source, R.id.slide_panel_title_left_button_lay, "method 'onSlidePanleLeftBtnClick'");
    slidePanelLeftBtnLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSlidePanleLeftBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onRegisterBtnClick'");
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_save, "method 'onShareSaveClick'");
    shareSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareSaveClick();
      }
    });
    // The last lookup; if it throws, the earlier listeners stay installed, and the constructor
    // never returns an object whose `unbind` could remove them.
    view = Utils.findRequiredView(source, R.id.share_close, "method 'onShareCloseClick'");
    shareCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareCloseClick();
      }
    });
  }

  /**
   * Meant for the end of the layout's lifetime; it assumes the constructor completed, because it
   * calls methods on every click-view field without null checks.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds `target` already null and throws, rather than failing later on the
    // already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the teardown below, which works on the local copy, so the
    // released state is recorded even if a later step throws.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity no longer holds views
    // from this layout. A new bound field must be added both above and here.
    target.viewPager = null;
    target.mBtmMessageTabDot = null;
    target.mBtmProfileTabDot = null;
    target.mBtmPartyTabDot = null;
    target.mBtmMessageTabLay = null;
    target.mBtmProfileTabIcon = null;
    target.mBtmMessageUnreadText = null;
    target.mBtmTabs = null;
    target.mFitSystemLay = null;
    target.topPartyBg = null;
    target.btmPartyBg = null;
    target.mSlideLayoutContent = null;
    target.mSlideLayout = null;
    target.mDragView = null;
    target.mPartyGuideReg = null;
    target.mRecomendPartyList = null;
    target.slidePanelPrivacyIcon = null;
    target.slidePanleLeftBtn = null;
    target.slidePanleLeftBtnRedPoint = null;
    target.loginedLay = null;
    target.adList = null;
    target.registerLay = null;
    target.panelTabLay = null;
    target.panelTabLine = null;
    target.panelTabBuddy = null;
    target.panelTabSquare = null;
    target.pannelRegisterTitle = null;
    target.panelTabSquareLine = null;
    target.screenCapShareLay = null;
    target.partyShareImg = null;
    target.partyShareGif = null;
    target.partyShareGifPreview = null;
    target.capScreenShreBtn = null;
    target.finalShareImg = null;
    target.finalShareLay = null;
    target.mPartyFragementLay = null;

    // Removing each listener drops the anonymous instance and, through it, the captured activity
    // from the view. Nulling the field then drops this object's reference to the view; each pair
    // must stay in this order.
    msgTabClickView.setOnClickListener(null);
    msgTabClickView = null;
    userTabIconClickView.setOnClickListener(null);
    userTabIconClickView = null;
    panelBuddyTabClickView.setOnClickListener(null);
    panelBuddyTabClickView = null;
    panelSquareTabClickView.setOnClickListener(null);
    panelSquareTabClickView = null;
    capScreenShareClickView.setOnClickListener(null);
    capScreenShareClickView = null;
    slidePanelLeftBtnLayClickView.setOnClickListener(null);
    slidePanelLeftBtnLayClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    shareSaveClickView.setOnClickListener(null);
    shareSaveClickView = null;
    shareCloseClickView.setOnClickListener(null);
    shareCloseClickView = null;
  }
}
