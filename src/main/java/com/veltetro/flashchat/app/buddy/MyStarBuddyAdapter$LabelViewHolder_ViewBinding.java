package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

/**
 * Binds only the text view of a star-list label row. This layout needs no setting view.
 */
public class MyStarBuddyAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private MyStarBuddyAdapter.LabelViewHolder holder;

  @UiThread
  public MyStarBuddyAdapter$LabelViewHolder_ViewBinding(MyStarBuddyAdapter.LabelViewHolder holder, View source) {
    this.holder = holder;

    holder.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStarBuddyAdapter.LabelViewHolder holder = this.holder;
    // The holder is nulled first, so a second unbind throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.text = null;
  }
}
