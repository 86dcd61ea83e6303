/*
 * Wires AppSettingActivity to its layout: four views are looked up and stored into the activity's
 * fields, and nine rows get click listeners that call the matching activity method. Each row view
 * is kept in a field so unbind can detach its listener later. Every lookup is required, so a
 * layout missing any of these ids fails at construction rather than on first use.
 */
package com.veltetro.flashchat.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class AppSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private AppSettingActivity target;

  private View inviteItemView;

  private View accountBindingItemView;

  private View notificationItemView;

  private View privacyItemView;

  private View blockNamesItemView;

  private View feedbackItemView;

  private View aboutAppItemView;

  private View logoutItemView;

  private View clearCacheItemView;

  @UiThread
  public AppSettingActivity_ViewBinding(final AppSettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable row; the listeners call through the final target parameter, not
    // through this variable.
    View view;
    target.mWeixinBindIcon = Utils.findRequiredViewAsType(source, R.id.account_bind_icon_wx, "field 'mWeixinBindIcon'", ImageView.class);
    target.mQqBindIcon = Utils.findRequiredViewAsType(source, R.id.account_bind_icon_qq, "field 'mQqBindIcon'", ImageView.class);
    target.mWeiboBindIcon = Utils.findRequiredViewAsType(source, R.id.account_bind_icon_wb, "field 'mWeiboBindIcon'", ImageView.class);
    target.mCacheCount = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite_item, "method 'InviteByShare'");
    inviteItemView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the invite
    // screen once; the same holds for every row below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.InviteByShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_binding_item, "method 'startAccountBindActivity'");
    accountBindingItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAccountBindActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_item, "method 'startNotificationSettingActivity'");
    notificationItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNotificationSettingActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_item, "method 'startPrivacySettingActivity'");
    privacyItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startPrivacySettingActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.block_names_item, "method 'startBlockingBuddyActivity'");
    blockNamesItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startBlockingBuddyActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_item, "method 'startFeedbackActivity'");
    feedbackItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startFeedbackActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_app_item, "method 'startAboutActivity'");
    aboutAppItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAboutActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_item, "method 'logout'");
    logoutItemView = view;
    // With the debounced listener a double tap shows the logout confirmation once rather than
    // stacking two sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_item, "method 'clearCache'");
    clearCacheItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppSettingActivity target = this.target;
    // A second unbind throws instead of doing nothing; target is cleared first so the binding no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not use these view fields.
    target.mWeixinBindIcon = null;
    target.mQqBindIcon = null;
    target.mWeiboBindIcon = null;
    target.mCacheCount = null;

    // Each listener is removed before its view reference is dropped, so clicks after unbind no
    // longer reach the activity.
    inviteItemView.setOnClickListener(null);
    inviteItemView = null;
    accountBindingItemView.setOnClickListener(null);
    accountBindingItemView = null;
    notificationItemView.setOnClickListener(null);
    notificationItemView = null;
    privacyItemView.setOnClickListener(null);
    privacyItemView = null;
    blockNamesItemView.setOnClickListener(null);
    blockNamesItemView = null;
    feedbackItemView.setOnClickListener(null);
    feedbackItemView = null;
    aboutAppItemView.setOnClickListener(null);
    aboutAppItemView = null;
    logoutItemView.setOnClickListener(null);
    logoutItemView = null;
    clearCacheItemView.setOnClickListener(null);
    clearCacheItemView = null;
  }
}
