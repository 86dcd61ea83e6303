/*
 * Wires a blocked-contact row's head image, name label and unblock button into its view holder,
 * and sets them to null again in unbind. The constructor runs on the UI thread and fails if any of
 * the three ids is missing or has another view type.
 */
package com.veltetro.flashchat.app.profile.blocking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class BuddyBlockingListAdapter$BuddyBlockingViewHolder_ViewBinding implements Unbinder {
  private BuddyBlockingListAdapter.BuddyBlockingViewHolder target;

  @UiThread
  public BuddyBlockingListAdapter$BuddyBlockingViewHolder_ViewBinding(BuddyBlockingListAdapter.BuddyBlockingViewHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.buddyName = Utils.findRequiredViewAsType(source, R.id.buddy_name, "field 'buddyName'", TextView.class);
    // Field and id names are kept exactly as the holder and layout spell them.
    target.unblcokingBtn = Utils.findRequiredViewAsType(source, R.id.unblcoking_btn, "field 'unblcokingBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuddyBlockingListAdapter.BuddyBlockingViewHolder target = this.target;
    // Guards against unbinding twice; the holder reference is dropped before its fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.buddyName = null;
    target.unblcokingBtn = null;
  }
}
