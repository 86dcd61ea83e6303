/*
 * Looks up the required user_icon view as an FCHeadImageView for a CountryCodeViewHolder, and on
 * unbind nulls it, throwing if unbind is called twice.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class BuddyHeadAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private BuddyHeadAdapter.CountryCodeViewHolder target;

  @UiThread
  public BuddyHeadAdapter$CountryCodeViewHolder_ViewBinding(
      BuddyHeadAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuddyHeadAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
  }
}
