/*
 * Copies views from an inflated profile layout into a MainUserProfileFragement's fields and routes
 * clicks on eight views to the fragment's methods. Each lookup goes through Butter Knife's Utils,
 * which throws with the quoted description if a required id is missing or the view has the wrong
 * type. Three clickable views also fill fragment fields: friends, happy nuts and the guide
 * overlay. The other five clickable views are kept only in private fields here. unbind nulls the
 * sixteen fragment fields, removes all eight listeners and clears this binder's references. It may
 * run only once.
 */
package com.veltetro.flashchat.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCFadingScrollView;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class MainUserProfileFragement_ViewBinding implements Unbinder {
  private MainUserProfileFragement target;

  /**
   * One field per clicked view, holding it only so unbind can set its listener back to null. Five
   * of these views are never handed to the fragment, so this class holds their only references.
   */
  private View viewUserProfileQrcode;

  private View viewMineFriends;

  private View viewMineHappyNuts;

  private View viewMessageCenterGuide;

  private View viewEditProfile;

  private View viewMineDiamonds;

  private View viewAppSettingBtnLay;

  private View viewUserBackBtn;

  @UiThread
  public MainUserProfileFragement_ViewBinding(final MainUserProfileFragement target, View source) {
    this.target = target;

    View view;
    // R.id.head and R.id.user_head both bind to FCHeadImageView fields. A different type in the
    // layout throws here, before any listener is set.
    target.mUserHeadBg = Utils.findRequiredViewAsType(source, R.id.head, "field 'mUserHeadBg'", FCHeadImageView.class);
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", FCHeadImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
    target.mUserConstellation = Utils.findRequiredViewAsType(source, R.id.user_constellation, "field 'mUserConstellation'", TextView.class);
    target.mKuaishanCode = Utils.findRequiredViewAsType(source, R.id.kuaishan_code, "field 'mKuaishanCode'", TextView.class);
    target.mUserTop = Utils.findRequiredView(source, R.id.user_top, "field 'mUserTop'");
    // This id fills a field and gets a listener, so it goes through the shared local view and is
    // also kept in viewMineFriends for unbind.
    view = Utils.findRequiredView(source, R.id.mine_friends, "field 'mMyFriends' and method 'startMyBuddy'");
    target.mMyFriends = view;
    viewMineFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMyBuddy();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_happy_nuts, "field 'mMyHappyNuts' and method 'startHappyActivity'");
    target.mMyHappyNuts = view;
    viewMineHappyNuts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startHappyActivity();
      }
    });
    target.mFriendNumbers = Utils.findRequiredViewAsType(source, R.id.friend_number, "field 'mFriendNumbers'", TextView.class);
    target.mDiamondNumbers = Utils.findRequiredViewAsType(source, R.id.diamonds_number, "field 'mDiamondNumbers'", TextView.class);
    target.mHappyNutsNumbers = Utils.findRequiredViewAsType(source, R.id.happy_nuts_number, "field 'mHappyNutsNumbers'", TextView.class);
    // The view type must be FCFadingScrollView or a subclass of it. A plain ScrollView in the
    // layout makes findRequiredViewAsType throw.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.user_fcfadings_crollview, "field 'mScrollView'", FCFadingScrollView.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.user_profile_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.contacts_buddy_list, "field 'mRecommendView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.message_center_guide, "field 'mGuideView' and method 'onHideGuideEvent'");
    // The listener goes on the uncast view. castView only checks that the field can hold the view
    // as a RelativeLayout.
    target.mGuideView = Utils.castView(view, R.id.message_center_guide, "field 'mGuideView'", RelativeLayout.class);
    viewMessageCenterGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideGuideEvent();
      }
    });
    // From here on, each description names only a method. Each of these views gets a listener but
    // is stored only in this binder, and the fragment receives nothing.
    view = Utils.findRequiredView(source, R.id.eidt_profile, "method 'startProfileEditting'");
    viewEditProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startProfileEditting();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_diamonds, "method 'startDiamondActivity'");
    viewMineDiamonds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDiamondActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_qrcode, "method 'startQrcodeActivity'");
    viewUserProfileQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startQrcodeActivity();
      }
    });
    // Clicks on app_setting_btn_lay call startNewBuddyActivity, the method named in the
    // description.
    view = Utils.findRequiredView(source, R.id.app_setting_btn_lay, "method 'startNewBuddyActivity'");
    viewAppSettingBtnLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNewBuddyActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_back_btn, "method 'onLeftBackClick'");
    viewUserBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainUserProfileFragement target = this.target;
    // target is nulled at once, so any later unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment drop its view references. Code in the fragment that
    // reads them after unbind sees null.
    target.mUserHeadBg = null;
    target.mUserHead = null;
    target.mUserName = null;
    target.mUserAge = null;
    target.mUserConstellation = null;
    target.mKuaishanCode = null;
    target.mUserTop = null;
    target.mMyFriends = null;
    target.mMyHappyNuts = null;
    target.mFriendNumbers = null;
    target.mDiamondNumbers = null;
    target.mHappyNutsNumbers = null;
    target.mScrollView = null;
    target.mTopLayout = null;
    target.mRecommendView = null;
    target.mGuideView = null;

    // All eight listeners hold target, the fragment, so each must be removed for the fragment to
    // be released even if the views live on.
    viewMineFriends.setOnClickListener(null);
    viewMineFriends = null;
    viewMineHappyNuts.setOnClickListener(null);
    viewMineHappyNuts = null;
    viewMessageCenterGuide.setOnClickListener(null);
    viewMessageCenterGuide = null;
    viewEditProfile.setOnClickListener(null);
    viewEditProfile = null;
    viewMineDiamonds.setOnClickListener(null);
    viewMineDiamonds = null;
    viewUserProfileQrcode.setOnClickListener(null);
    viewUserProfileQrcode = null;
    viewAppSettingBtnLay.setOnClickListener(null);
    viewAppSettingBtnLay = null;
    viewUserBackBtn.setOnClickListener(null);
    viewUserBackBtn = null;
  }
}
