/*
 * Binds the label_text view into MyBuddySwitchAdapter.LabelViewHolder.text, which bindData fills
 * with the label model's displayLable; unbind nulls it and throws IllegalStateException if already
 * cleared.
 */
package com.veltetro.flashchat.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class MyBuddySwitchAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private MyBuddySwitchAdapter.LabelViewHolder target;

  @UiThread
  public MyBuddySwitchAdapter$LabelViewHolder_ViewBinding(MyBuddySwitchAdapter.LabelViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.label_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBuddySwitchAdapter.LabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeat call fails the check above.
    this.target = null;

    target.text = null;
  }
}
