/*
 * Binds the single label TextView of a LabelViewHolder from its row view by id. On unbind it drops
 * the holder reference and clears that field, and a second unbind throws.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class PartyBuddyListAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private PartyBuddyListAdapter.LabelViewHolder target;

  @UiThread
  public PartyBuddyListAdapter$LabelViewHolder_ViewBinding(PartyBuddyListAdapter.LabelViewHolder target,
      View source) {
    this.target = target;

    // This is a required, typed lookup, so it throws if label_text is missing or is not a
    // TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.label_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyBuddyListAdapter.LabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
