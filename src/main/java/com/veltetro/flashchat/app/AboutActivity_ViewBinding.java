/*
 * Assigns AboutActivity's description TextView from the inflated view tree and clears it again on
 * unbind.
 */
package com.veltetro.flashchat.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.kuaishanDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.kuaishan_description, "field 'kuaishanDescriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the field is cleared, so a second unbind hits the check above
    // and throws.
    this.target = null;

    target.kuaishanDescriptionTextView = null;
  }
}
