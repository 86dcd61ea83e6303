/*
 * Attaches the single label TextView of a section header row to a
 * ChatboxBuddySearchAdapter.LabelViewHolder and detaches it on unbind.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class ChatboxBuddySearchAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private ChatboxBuddySearchAdapter.LabelViewHolder target;

  @UiThread
  public ChatboxBuddySearchAdapter$LabelViewHolder_ViewBinding(
      ChatboxBuddySearchAdapter.LabelViewHolder target, View source) {
    this.target = target;

    // The lookup fails with an exception naming field 'text' when the row has no label_text view
    // or that view is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.label_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatboxBuddySearchAdapter.LabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
