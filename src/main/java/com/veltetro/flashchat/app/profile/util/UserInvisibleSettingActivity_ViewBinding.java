/*
 * Binds the buddy_list RecyclerView into UserInvisibleSettingActivity.buddyList at construction
 * and sets it back to null on unbind. findRequiredViewAsType fails when the view is missing or has
 * another type.
 */
package com.veltetro.flashchat.app.profile.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class UserInvisibleSettingActivity_ViewBinding implements Unbinder {
  private UserInvisibleSettingActivity target;

  @UiThread
  public UserInvisibleSettingActivity_ViewBinding(UserInvisibleSettingActivity target, View source) {
    this.target = target;

    target.buddyList = Utils.findRequiredViewAsType(source, R.id.buddy_list, "field 'buddyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInvisibleSettingActivity target = this.target;
    // Only one unbind is allowed: the second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buddyList = null;
  }
}
