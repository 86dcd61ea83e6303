/*
 * Copies the member cell's head image view and ready-mark view out of an inflated item layout into
 * the view holder's fields, so bindData can use them. unbind clears those fields again.
 */
package com.veltetro.flashchat.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class FCGameWaitingDialog$MemberAdapter$MemberItemViewHolder_ViewBinding implements Unbinder {
  private FCGameWaitingDialog.MemberAdapter.MemberItemViewHolder target;

  @UiThread
  public FCGameWaitingDialog$MemberAdapter$MemberItemViewHolder_ViewBinding(FCGameWaitingDialog.MemberAdapter.MemberItemViewHolder target,
      View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userHead'", FCHeadImageView.class);
    target.gamePrepared = Utils.findRequiredView(source, R.id.game_ready, "field 'gamePrepared'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FCGameWaitingDialog.MemberAdapter.MemberItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.gamePrepared = null;
  }
}
