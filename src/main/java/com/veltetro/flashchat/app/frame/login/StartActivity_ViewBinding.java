/*
 * Connects the start button inside a StartActivity view tree to the activity's clickOnStart
 * method, and detaches it again on unbind. The constructor looks up R.id.start_btn in source and
 * throws if it is absent. It keeps that view so unbind can clear its listener. unbind must be
 * called at most once per binding.
 */
package com.veltetro.flashchat.app.frame.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View buttonView;

  @UiThread
  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_btn, "method 'clickOnStart'");
    buttonView = view;
    // The debouncing listener merges rapid repeat taps, so clickOnStart runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind throws instead of touching the released button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
