/*
 * Binds the six row views of FcUserViewHolder from the inflated row, and clears them again on
 * unbind. The constructor fills the holder's fields from the source view. unbind can run once; it
 * then drops both the target and every view reference.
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

public class NewBuddyActivity$FcUserAdapter$FcUserViewHolder_ViewBinding implements Unbinder {
  private NewBuddyActivity.FcUserAdapter.FcUserViewHolder target;

  @UiThread
  public NewBuddyActivity$FcUserAdapter$FcUserViewHolder_ViewBinding(NewBuddyActivity.FcUserAdapter.FcUserViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes each lookup throw, and the error message
    // names the field.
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
    NewBuddyActivity.FcUserAdapter.FcUserViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the holder from keeping the row's views reachable after unbind.
    target.countryName = null;
    target.userIcon = null;
    target.addBtn = null;
    target.addBtnIcon = null;
    target.addBtnText = null;
    target.onlineDesc = null;
  }
}
