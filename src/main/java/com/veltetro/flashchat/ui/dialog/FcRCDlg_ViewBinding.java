/*
 * ButterKnife binding for FcRCDlg. The constructor finds each annotated view in the source view,
 * stores it in the dialog's fields and wires the cancel view to call dismiss. unbind clears those
 * fields and the listener, and works only once.
 */
package com.veltetro.flashchat.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class FcRCDlg_ViewBinding implements Unbinder {
  private FcRCDlg target;

  private View cancelView;

  @UiThread
  public FcRCDlg_ViewBinding(final FcRCDlg target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or of the wrong type; the quoted text names the
    // field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.desc, "field 'message'", TextView.class);
    target.mEditInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mEditInput'", EditText.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'mBtnOk'", TextView.class);
    // cancel_btn serves both a field and the dismiss click. It is looked up once, cast for the
    // field and kept in cancelView so unbind can remove the listener.
    View view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mBtnCancel' and method 'dismiss'");
    target.mBtnCancel = Utils.castView(view, R.id.cancel_btn, "field 'mBtnCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops repeat clicks until it re-enables, so a quick double tap
    // calls dismiss once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FcRCDlg target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
    target.mEditInput = null;
    target.mBtnOk = null;
    target.mBtnCancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
