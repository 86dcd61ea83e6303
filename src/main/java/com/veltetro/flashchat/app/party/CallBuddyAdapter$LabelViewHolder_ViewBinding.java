/*
 * Binds the single TextView with id R.id.text in a label row onto the LabelViewHolder target, and
 * clears it again in unbind. findRequiredViewAsType throws if the id is missing or the view is not
 * a TextView, and a second unbind throws IllegalStateException.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class CallBuddyAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private CallBuddyAdapter.LabelViewHolder target;

  @UiThread
  public CallBuddyAdapter$LabelViewHolder_ViewBinding(CallBuddyAdapter.LabelViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallBuddyAdapter.LabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
