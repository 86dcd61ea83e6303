/*
 * Binds FCSimpleDlg's title, message and two buttons by id from source. It also gives the cancel
 * button a debounced click listener that calls dismiss. unbind undoes both: it nulls the fields
 * and removes that listener. A missing view or wrong type fails at bind time with a message naming
 * the field.
 */
package com.veltetro.flashchat.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class FCSimpleDlg_ViewBinding implements Unbinder {
  private FCSimpleDlg target;

  private View cancelView;

  @UiThread
  public FCSimpleDlg_ViewBinding(final FCSimpleDlg target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.desc, "field 'message'", TextView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'mBtnOk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mBtnCancel' and method 'dismiss'");
    target.mBtnCancel = Utils.castView(view, R.id.cancel_btn, "field 'mBtnCancel'", TextView.class);
    // The cancel view is kept here so unbind can still remove the listener after the dialog's
    // field has been set to null.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FCSimpleDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws at the check above instead of running
    // again.
    this.target = null;

    target.title = null;
    target.message = null;
    target.mBtnOk = null;
    target.mBtnCancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
