/*
 * Binds and unbinds the one view of the create-club row. The constructor looks up
 * `create_club_button` in the row view and stores it on the holder as a `TextView`. `unbind`
 * clears both that field and the binder's own reference to the holder.
 */
package com.veltetro.flashchat.app.party.club;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class ClubAdapter$ClubCreateItemViewHolder_ViewBinding implements Unbinder {
  private ClubAdapter.ClubCreateItemViewHolder target;

  @UiThread
  public ClubAdapter$ClubCreateItemViewHolder_ViewBinding(
      ClubAdapter.ClubCreateItemViewHolder target, View source) {
    this.target = target;

    target.createView = Utils.findRequiredViewAsType(source, R.id.create_club_button, "field 'createView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ClubAdapter.ClubCreateItemViewHolder target = this.target;
    // The target is set to null on the first unbind, so a second call finds nothing and throws;
    // each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createView = null;
  }
}
