/*
 * Binds the one label text view of a section-heading row to its holder by id. unbind clears it
 * again and may run only once per binding, because the first call nulls target and a second call
 * throws.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class AddContactBuddyActivity$FcUserAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private AddContactBuddyActivity.FcUserAdapter.LabelViewHolder target;

  @UiThread
  public AddContactBuddyActivity$FcUserAdapter$LabelViewHolder_ViewBinding(
      AddContactBuddyActivity.FcUserAdapter.LabelViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.label_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddContactBuddyActivity.FcUserAdapter.LabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
