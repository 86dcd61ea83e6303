/*
 * Looks up the BlankFragmentView with id blank_fragment_view in the source view and stores it in
 * the target's blankFragementView field; unbind later clears that field and drops the link to the
 * target.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class BlankFragement_ViewBinding implements Unbinder {
  private BlankFragement target;

  @UiThread
  public BlankFragement_ViewBinding(BlankFragement target, View source) {
    this.target = target;

    target.blankFragementView = Utils.findRequiredViewAsType(source, R.id.blank_fragment_view, "field 'blankFragementView'", BlankFragmentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlankFragement target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blankFragementView = null;
  }
}
