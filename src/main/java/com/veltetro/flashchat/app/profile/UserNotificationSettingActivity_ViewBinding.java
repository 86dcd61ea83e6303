/*
 * Butter Knife binding for the notification settings screen. The constructor finds the
 * notification switch as an IosSwitchView and the buddy list as a RecyclerView in the given root,
 * and assigns them to the activity's fields. unbind nulls both fields and the activity reference,
 * and fails if it is called twice.
 */
package com.veltetro.flashchat.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.IosSwitchView;

public class UserNotificationSettingActivity_ViewBinding implements Unbinder {
  private UserNotificationSettingActivity target;

  @UiThread
  public UserNotificationSettingActivity_ViewBinding(UserNotificationSettingActivity target,
      View source) {
    this.target = target;

    target.newMessagesNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.new_messages_notification_switch, "field 'newMessagesNotificationSwitch'", IosSwitchView.class);
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // activity can rely on both fields once binding succeeds.
    target.buddyList = Utils.findRequiredViewAsType(source, R.id.buddy_list, "field 'buddyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNotificationSettingActivity target = this.target;
    // target is nulled after the first unbind, so a second call throws IllegalStateException
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newMessagesNotificationSwitch = null;
    target.buddyList = null;
  }
}
