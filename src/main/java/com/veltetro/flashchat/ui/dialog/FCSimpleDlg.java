/*
 * A two-button dialog with a title and a message. The constructor inflates the layout, and the
 * overridden setContentView binds the four views through ButterKnife each time content is set.
 * Callers set the button texts and listeners through setOkButton and setCancelButton. The cancel
 * button calls dismiss only until setCancelButton replaces its listener.
 */
package com.veltetro.flashchat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;

public class FCSimpleDlg extends Dialog {
  private Context context;

  @BindView(R.id.title) TextView title;
  @BindView(R.id.desc) TextView message;
  @BindView(R.id.ok_btn) TextView mBtnOk;
  @BindView(R.id.cancel_btn) TextView mBtnCancel;

  public FCSimpleDlg(Context context) {
    // 自定义dlg样式，ui
    super(context, R.style.LoadingDialog);
    this.context = context;
    setContentView(R.layout.fc_del_dlg);
  }

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(layoutResID);
    // Binding here, instead of in the constructor, rebinds the fields for whatever layout is set
    // later, as long as that layout has the same view ids.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.cancel_btn)
  @Override
  public void dismiss() {
    Logger.info("BuddyProfileCard:dismiss");
    // The isShowing check makes repeated calls harmless, for example a cancel click arriving after
    // the dialog has already closed.
    if (isShowing()) {
      super.dismiss();
    }
  }

  @Override
  public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
    super.setOnDismissListener(listener);
  }

  @Override
  public void show() {
    // Showing a dialog that is already visible is skipped, so repeated calls don't reach the base
    // show.
    if (!isShowing()) {
      super.show();
    }
  }

  public void setOkButton(String text, View.OnClickListener listener) {
    // The field is null until binding has filled it, and in that case this setter does nothing.
    if (mBtnOk != null) {
      mBtnOk.setText(text);
      mBtnOk.setOnClickListener(listener);
    }
  }

  public void setCancelButton(String text, View.OnClickListener listener) {
    if (mBtnCancel != null) {
      mBtnCancel.setText(text);
      mBtnCancel.setOnClickListener(listener);
    }
  }

  public void setTitleText(String str) {
    if (title != null) {
      title.setText(str);
    }
  }

  public void setMessageText(String str) {
    if (message != null) {
      message.setText(str);
    }
  }
}
