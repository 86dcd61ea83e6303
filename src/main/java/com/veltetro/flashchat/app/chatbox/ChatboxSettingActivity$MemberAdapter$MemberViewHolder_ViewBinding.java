/*
 * Binds the three view fields of a member grid cell's view holder to views looked up by id in its
 * item view, and clears them again in unbind. The target is nulled before its fields, so a second
 * unbind call throws instead of silently succeeding.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class ChatboxSettingActivity$MemberAdapter$MemberViewHolder_ViewBinding implements Unbinder {
  private ChatboxSettingActivity.MemberAdapter.MemberViewHolder target;

  @UiThread
  public ChatboxSettingActivity$MemberAdapter$MemberViewHolder_ViewBinding(
      ChatboxSettingActivity.MemberAdapter.MemberViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has the wrong type; the
    // quoted text names the field in that error message.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mImg'", FCHeadImageView.class);
    target.starIcon = Utils.findRequiredView(source, R.id.star_icon, "field 'starIcon'");
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatboxSettingActivity.MemberAdapter.MemberViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.starIcon = null;
    target.userName = null;
  }
}
