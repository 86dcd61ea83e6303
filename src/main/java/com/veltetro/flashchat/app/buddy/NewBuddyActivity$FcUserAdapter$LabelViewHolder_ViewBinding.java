/*
 * Binds the single label TextView of LabelViewHolder from its row view, and clears it on unbind.
 * The holder must be bound before bindData sets the label text.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class NewBuddyActivity$FcUserAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private NewBuddyActivity.FcUserAdapter.LabelViewHolder target;

  @UiThread
  public NewBuddyActivity$FcUserAdapter$LabelViewHolder_ViewBinding(
      NewBuddyActivity.FcUserAdapter.LabelViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.label_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBuddyActivity.FcUserAdapter.LabelViewHolder target = this.target;
    // Unbinding works only once; a repeat call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
