/*
 * Binds the label holder's single text field from the row's view and sets it back to null on
 * unbind, which may run only once.
 */
package com.veltetro.flashchat.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class MainUserProfileFragement$FcUserAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private MainUserProfileFragement.FcUserAdapter.LabelViewHolder target;

  @UiThread
  public MainUserProfileFragement$FcUserAdapter$LabelViewHolder_ViewBinding(MainUserProfileFragement.FcUserAdapter.LabelViewHolder target,
      View source) {
    this.target = target;

    // Throws if label_text is absent or is not a TextView, naming the field in the message.
    target.text = Utils.findRequiredViewAsType(source, R.id.label_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainUserProfileFragement.FcUserAdapter.LabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, any later unbind call finds null and throws.
    this.target = null;

    target.text = null;
  }
}
