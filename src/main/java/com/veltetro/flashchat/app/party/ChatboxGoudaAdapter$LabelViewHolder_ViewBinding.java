/*
 * Binds the TextView with id text to a ChatboxGoudaAdapter.LabelViewHolder and releases it on
 * unbind, so the label layout must contain a TextView with that id.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class ChatboxGoudaAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private ChatboxGoudaAdapter.LabelViewHolder target;

  @UiThread
  public ChatboxGoudaAdapter$LabelViewHolder_ViewBinding(
      ChatboxGoudaAdapter.LabelViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatboxGoudaAdapter.LabelViewHolder target = this.target;
    // Because target is cleared before the field, a binding that has already been released throws
    // on any further unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
