/*
 * Binds the label holder's single text field to the TextView with id text in the row view, and
 * clears it on unbind.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class BuddySelectorAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private BuddySelectorAdapter.LabelViewHolder target;

  @UiThread
  public BuddySelectorAdapter$LabelViewHolder_ViewBinding(BuddySelectorAdapter.LabelViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuddySelectorAdapter.LabelViewHolder target = this.target;
    // After the first unbind the target is null, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
