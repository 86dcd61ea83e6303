/*
 * Binds the buddy row holder's four view fields to children of the row view, looked up by resource
 * id, and clears them again on unbind. The constructor fills the fields at once, so the holder's
 * views can be used as soon as it returns. unbind nulls the stored target before clearing, so a
 * second call throws IllegalStateException instead of clearing twice.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class BuddySelectorAdapter$BuddyItemViewHolder_ViewBinding implements Unbinder {
  private BuddySelectorAdapter.BuddyItemViewHolder target;

  @UiThread
  public BuddySelectorAdapter$BuddyItemViewHolder_ViewBinding(BuddySelectorAdapter.BuddyItemViewHolder target,
      View source) {
    this.target = target;

    target.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.head, "field 'userIcon'", FCHeadImageView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.selected, "field 'select'", CheckBox.class);
    // The divider is looked up without a type check, so any View with this id is accepted.
    target.divider = Utils.findRequiredView(source, R.id.item_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BuddySelectorAdapter.BuddyItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.userIcon = null;
    target.select = null;
    target.divider = null;
  }
}
