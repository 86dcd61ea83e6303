/*
 * Binds the two TextViews of a MyBuddyAdapter label row, text for the heading and setting for the
 * link, and clears them on unbind.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class MyBuddyAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private MyBuddyAdapter.LabelViewHolder holder;

  @UiThread
  public MyBuddyAdapter$LabelViewHolder_ViewBinding(MyBuddyAdapter.LabelViewHolder holder, View source) {
    this.holder = holder;

    // Both lookups throw if their id is absent, so the label layout must define text and setting.
    holder.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    holder.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBuddyAdapter.LabelViewHolder holder = this.holder;
    // A second call throws, because holder is already null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.text = null;
    holder.setting = null;
  }
}
