/*
 * Binds the label row's text view into LifeCirclePoiAdapter.LabelViewHolder and clears that field
 * again on unbind.
 */
package com.veltetro.flashchat.app.frame.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class LifeCirclePoiAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private LifeCirclePoiAdapter.LabelViewHolder target;

  @UiThread
  public LifeCirclePoiAdapter$LabelViewHolder_ViewBinding(LifeCirclePoiAdapter.LabelViewHolder target,
      View source) {
    this.target = target;

    // The lookup is required, so an item layout without label_text throws here, while the holder
    // is being built.
    target.text = Utils.findRequiredViewAsType(source, R.id.label_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeCirclePoiAdapter.LabelViewHolder target = this.target;
    // Calling unbind again after target was cleared throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
