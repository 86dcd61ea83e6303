/*
 * Looks up each view of a user row by id in the source view and stores it in the matching field of
 * the row holder, casting the text and avatar views to their types. unbind later drops those
 * references. The holder stays in target between the two calls, and target also records whether
 * the bindings are still live. Each lookup is required, so a layout without one of these ids fails
 * at binding time instead of leaving a null field.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class AddContactBuddyActivity$FcUserAdapter$FcUserViewHolder_ViewBinding implements Unbinder {
  private AddContactBuddyActivity.FcUserAdapter.FcUserViewHolder target;

  @UiThread
  public AddContactBuddyActivity$FcUserAdapter$FcUserViewHolder_ViewBinding(
      AddContactBuddyActivity.FcUserAdapter.FcUserViewHolder target, View source) {
    this.target = target;

    target.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.addBtn = Utils.findRequiredView(source, R.id.add, "field 'addBtn'");
    target.addBtnIcon = Utils.findRequiredView(source, R.id.add_btn_icon, "field 'addBtnIcon'");
    target.addBtnText = Utils.findRequiredViewAsType(source, R.id.add_btn_text, "field 'addBtnText'", TextView.class);
    target.onlineDesc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'onlineDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddContactBuddyActivity.FcUserAdapter.FcUserViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.userIcon = null;
    target.addBtn = null;
    target.addBtnIcon = null;
    target.addBtnText = null;
    target.onlineDesc = null;
  }
}
