/*
 * Connects a BuddyProfileCard to the views under a root view. The constructor looks up each
 * required view by id, stores most of them in the card's fields, and gives the clickable ones
 * debounced listeners that forward taps to the card's handler methods. The eight clickable views
 * are also kept in this object's own fields, so that unbind can later detach their listeners.
 * unbind clears the card's view fields and those listeners, and it can succeed only once. The
 * constructor must run before the card uses any of its view fields.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.IconTextBtn;

public class BuddyProfileCard_ViewBinding implements Unbinder {
  /**
   * The card being bound. unbind sets this to null, and that null is how a second unbind call is
   * detected.
   */
  private BuddyProfileCard target;

  /**
   * Each View field here holds a view that received a click listener in the constructor, kept only
   * so unbind can remove that listener.
   */
  private View settingView;

  private View diamondCountView;

  private View reportUserView;

  private View cancelBtnView;

  private View shareView;

  private View backBtnView;

  private View closeDiamondCardView;

  private View invitePageView;

  @UiThread
  public BuddyProfileCard_ViewBinding(BuddyProfileCard target, View source) {
    this.target = target;

    // One local reused for every view that needs a click listener, because the same view must be
    // stored on the card, kept in a field and given a listener.
    View view;
    // The typed lookup also casts the view, so an id whose view is not an FCHeadImageView fails at
    // bind time instead of at first use.
    target.buddyHead = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'buddyHead'", FCHeadImageView.class);
    target.blockedFlag = Utils.findRequiredView(source, R.id.blocked_flag, "field 'blockedFlag'");
    target.buddyName = Utils.findRequiredViewAsType(source, R.id.buddy_name, "field 'buddyName'", TextView.class);
    target.kCode = Utils.findRequiredViewAsType(source, R.id.kuaishan_code, "field 'kCode'", TextView.class);
    target.styleLay = Utils.findRequiredView(source, R.id.style_lay, "field 'styleLay'");
    target.genderAndAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'genderAndAge'", TextView.class);
    target.buddyInCommon = Utils.findRequiredViewAsType(source, R.id.buddy_in_common, "field 'buddyInCommon'", TextView.class);
    target.twoBtnLay = Utils.findRequiredView(source, R.id.bottom_two_btn_lay, "field 'twoBtnLay'");
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'mLeftBtn'", IconTextBtn.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'mRightBtn'", IconTextBtn.class);
    target.singleBtn = Utils.findRequiredViewAsType(source, R.id.single_btn, "field 'singleBtn'", IconTextBtn.class);
    // This view serves two purposes: it is stored as the card's settingIcon and it also triggers
    // onSettingClick. Keeping it in settingView lets unbind remove the listener after the card
    // field is cleared.
    view = Utils.findRequiredView(source, R.id.setting, "field 'settingIcon' and method 'onSettingClick'");
    target.settingIcon = view;
    settingView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the previous click has
    // been re-enabled on the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This calls the constructor's target parameter, not the field, so the handler does not
        // depend on this.target, which unbind sets to null.
        target.onSettingClick();
      }
    });
    target.settingCard = Utils.findRequiredView(source, R.id.setting_card, "field 'settingCard'");
    target.mainCard = Utils.findRequiredView(source, R.id.main_card, "field 'mainCard'");
    target.buddyNameSetting = Utils.findRequiredViewAsType(source, R.id.buddy_name_setting, "field 'buddyNameSetting'", TextView.class);
    target.kCodeSetting = Utils.findRequiredViewAsType(source, R.id.kuaishan_code_setting, "field 'kCodeSetting'", TextView.class);
    target.settingBtn1 = Utils.findRequiredViewAsType(source, R.id.setting_btn1, "field 'settingBtn1'", TextView.class);
    target.settingBtn2 = Utils.findRequiredViewAsType(source, R.id.setting_btn2, "field 'settingBtn2'", TextView.class);
    target.settingBtn3 = Utils.findRequiredViewAsType(source, R.id.setting_btn3, "field 'settingBtn3'", TextView.class);
    target.settingBtn4 = Utils.findRequiredViewAsType(source, R.id.setting_btn4, "field 'settingBtn4'", TextView.class);
    target.headLay = Utils.findRequiredView(source, R.id.head_lay, "field 'headLay'");
    target.confirmEditCard = Utils.findRequiredView(source, R.id.confirm_edit_card, "field 'confirmEditCard'");
    target.mConfirmEditTitle = Utils.findRequiredViewAsType(source, R.id.confirm_edit_title, "field 'mConfirmEditTitle'", TextView.class);
    target.mConfirmEditDesc = Utils.findRequiredViewAsType(source, R.id.confirm_edit_desc, "field 'mConfirmEditDesc'", TextView.class);
    target.mConfirmEditDivider = Utils.findRequiredView(source, R.id.edit_divider, "field 'mConfirmEditDivider'");
    target.mConfirmEditInput = Utils.findRequiredViewAsType(source, R.id.confirm_edit_input, "field 'mConfirmEditInput'", EditText.class);
    target.mConfirmEditBtnOk = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmEditBtnOk'");
    target.mXingZuo = Utils.findRequiredViewAsType(source, R.id.user_xingzuo, "field 'mXingZuo'", TextView.class);
    target.mLabel1 = Utils.findRequiredViewAsType(source, R.id.label1, "field 'mLabel1'", TextView.class);
    target.mLabel2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'mLabel2'", TextView.class);
    target.mLabel3 = Utils.findRequiredViewAsType(source, R.id.label3, "field 'mLabel3'", TextView.class);
    target.mDaoJuLay = Utils.findRequiredView(source, R.id.daoju_lay, "field 'mDaoJuLay'");
    target.mDaoJuList = Utils.findRequiredViewAsType(source, R.id.daoju_list, "field 'mDaoJuList'", RecyclerView.class);
    target.mEmojiLay = Utils.findRequiredView(source, R.id.emoji_lay, "field 'mEmojiLay'");
    target.mDaojuLabel = Utils.findRequiredViewAsType(source, R.id.daoju_label, "field 'mDaojuLabel'", TextView.class);
    target.mEmojiList = Utils.findRequiredViewAsType(source, R.id.emoji_list, "field 'mEmojiList'", RecyclerView.class);
    target.mDiamondCard = Utils.findRequiredView(source, R.id.diamond_board, "field 'mDiamondCard'");
    target.mDiaondList = Utils.findRequiredViewAsType(source, R.id.diamond_goods_list, "field 'mDiaondList'", RecyclerView.class);
    target.mDiamondBalance = Utils.findRequiredViewAsType(source, R.id.diamond_balance, "field 'mDiamondBalance'", TextView.class);
    // The view is looked up untyped so the same object can get the listener, then cast separately
    // to TextView for the card's mDiamondBalance2 field.
    view = Utils.findRequiredView(source, R.id.diamond_count, "field 'mDiamondBalance2' and method 'onDiamendCountClick'");
    target.mDiamondBalance2 = Utils.castView(view, R.id.diamond_count, "field 'mDiamondBalance2'", TextView.class);
    diamondCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiamendCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_user, "field 'reportUser' and method 'reportUser'");
    target.reportUser = view;
    reportUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportUser();
      }
    });
    // The description names only a method, so this view is not stored on the card. cancelBtnView
    // is the only reference unbind has to it, and the same holds for the share, back,
    // close-diamond and invite views below.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'dismiss'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_diamond_card, "method 'hideDiamondCard'");
    closeDiamondCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideDiamondCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_invite_page, "method 'gotoInvitePage'");
    invitePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoInvitePage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuddyProfileCard target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so that any later unbind call fails at the check above even if a
    // step below throws.
    this.target = null;

    // Nulling every view field the constructor set lets the card drop its references to the view
    // hierarchy while the card object itself stays alive.
    target.buddyHead = null;
    target.blockedFlag = null;
    target.buddyName = null;
    target.kCode = null;
    target.styleLay = null;
    target.genderAndAge = null;
    target.buddyInCommon = null;
    target.twoBtnLay = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.singleBtn = null;
    target.settingIcon = null;
    target.settingCard = null;
    target.mainCard = null;
    target.buddyNameSetting = null;
    target.kCodeSetting = null;
    target.settingBtn1 = null;
    target.settingBtn2 = null;
    target.settingBtn3 = null;
    target.settingBtn4 = null;
    target.headLay = null;
    target.confirmEditCard = null;
    target.mConfirmEditTitle = null;
    target.mConfirmEditDesc = null;
    target.mConfirmEditDivider = null;
    target.mConfirmEditInput = null;
    target.mConfirmEditBtnOk = null;
    target.mXingZuo = null;
    target.mLabel1 = null;
    target.mLabel2 = null;
    target.mLabel3 = null;
    target.mDaoJuLay = null;
    target.mDaoJuList = null;
    target.mEmojiLay = null;
    target.mDaojuLabel = null;
    target.mEmojiList = null;
    target.mDiamondCard = null;
    target.mDiaondList = null;
    target.mDiamondBalance = null;
    target.mDiamondBalance2 = null;
    target.reportUser = null;

    // The anonymous listeners hold the card, so removing them stops these views from keeping the
    // card reachable and from calling its handlers after unbind.
    settingView.setOnClickListener(null);
    settingView = null;
    diamondCountView.setOnClickListener(null);
    diamondCountView = null;
    reportUserView.setOnClickListener(null);
    reportUserView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    closeDiamondCardView.setOnClickListener(null);
    closeDiamondCardView = null;
    invitePageView.setOnClickListener(null);
    invitePageView = null;
  }
}
