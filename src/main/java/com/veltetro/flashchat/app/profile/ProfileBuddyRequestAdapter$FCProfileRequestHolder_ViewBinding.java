/*
 * Connects the single avatar view of a buddy-request row to its holder. The constructor finds the
 * `head` id in the row view and stores it as an `FCHeadImageView`. `unbind` drops that reference
 * and the holder reference.
 */
package com.veltetro.flashchat.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class ProfileBuddyRequestAdapter$FCProfileRequestHolder_ViewBinding implements Unbinder {
  private ProfileBuddyRequestAdapter.FCProfileRequestHolder target;

  @UiThread
  public ProfileBuddyRequestAdapter$FCProfileRequestHolder_ViewBinding(
      ProfileBuddyRequestAdapter.FCProfileRequestHolder target, View source) {
    this.target = target;

    target.headImageView = Utils.findRequiredViewAsType(source, R.id.head, "field 'headImageView'", FCHeadImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ProfileBuddyRequestAdapter.FCProfileRequestHolder target = this.target;
    // Because the target is cleared on the first unbind, a second call throws an
    // `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImageView = null;
  }
}
