/*
 * Butter Knife binding for the feedback screen. The constructor finds the input_feedback view in
 * the given root, requires it to be an EditText and stores it in the activity's mFeedbackInput
 * field; unbind clears that field and drops the activity reference.
 */
package com.veltetro.flashchat.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class UserFeedbackActivity_ViewBinding implements Unbinder {
  private UserFeedbackActivity target;

  @UiThread
  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target, View source) {
    this.target = target;

    target.mFeedbackInput = Utils.findRequiredViewAsType(source, R.id.input_feedback, "field 'mFeedbackInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedbackActivity target = this.target;
    // target is nulled on the first unbind, so a second unbind call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackInput = null;
  }
}
