/*
 * Assigns the five view fields of SnapListAdapter.CountryCodeViewHolder from the row view when
 * constructed, and sets them back to null on unbind. Each lookup is required, so a row layout
 * missing any of these ids fails in the constructor with a message naming the field, and the
 * FCImageView lookup also fails on a view of another type.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCImageView;

public class SnapListAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private SnapListAdapter.CountryCodeViewHolder target;

  @UiThread
  public SnapListAdapter$CountryCodeViewHolder_ViewBinding(SnapListAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImage'", FCImageView.class);
    target.ownerName = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'ownerName'", TextView.class);
    target.dayStr = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayStr'", TextView.class);
    target.hourStr = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourStr'", TextView.class);
    target.playMask = Utils.findRequiredView(source, R.id.play_mask, "field 'playMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SnapListAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.ownerName = null;
    target.dayStr = null;
    target.hourStr = null;
    target.playMask = null;
  }
}
