/*
 * Butter Knife binding for the name edit screen. The constructor finds input_name in the given
 * root as an EditText and stores it in mInputName; unbind clears that field and the activity
 * reference.
 */
package com.veltetro.flashchat.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class UserNameEditActivity_ViewBinding implements Unbinder {
  private UserNameEditActivity target;

  @UiThread
  public UserNameEditActivity_ViewBinding(UserNameEditActivity target, View source) {
    this.target = target;

    target.mInputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'mInputName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNameEditActivity target = this.target;
    // Because unbind clears target, a repeated unbind throws IllegalStateException rather than
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputName = null;
  }
}
