/*
 * Dialog with a title, message, optional text input and OK/Cancel views whose fields ButterKnife
 * binds each time content is set. The constructor inflates the layout, so the setters work right
 * away; each does nothing when its field is null. show and dismiss check isShowing, so repeated
 * calls do nothing. The cancel view dismisses unless setCancelButton replaces its listener.
 */
package com.veltetro.flashchat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;

public class FcRCDlg extends Dialog {

    private Context mContext;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView message;
    @BindView(R.id.input)
    EditText mEditInput;

    @BindView(R.id.ok_btn)
    TextView mBtnOk;
    @BindView(R.id.cancel_btn)
    TextView mBtnCancel;

    public FcRCDlg(Context context) {
        super(context, R.style.LoadingDialog);
        mContext = context;

        // Goes through the overridden setContentView below, so the view fields are bound before
        // the constructor returns.
        setContentView(R.layout.fc_rc_dlg);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Binding must follow inflation, because the views are looked up in the dialog's window.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.cancel_btn)
    @Override
    public void dismiss() {
        Logger.log("BuddyProfileCard:dismiss");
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
        if (!isShowing()) {
            super.show();
        }
    }

    public void setOkButton(String ok, View.OnClickListener listener) {
        if (mBtnOk != null) {
            mBtnOk.setText(ok);
            mBtnOk.setOnClickListener(listener);
        }
    }

    /**
     * Replaces the dismissing listener bound to the cancel view, so afterwards the cancel view
     * does only what the given listener does.
     */
    public void setCancelButton(String ok, View.OnClickListener listener) {
        if (mBtnCancel != null) {
            mBtnCancel.setText(ok);
            mBtnCancel.setOnClickListener(listener);
        }
    }

    public void setTitleText(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    public void setMessageText(String message) {
        if (this.message != null) {
            this.message.setText(message);
        }
    }

    public void setTitleColor(int color) {
        if (this.title != null) {
            this.title.setTextColor(color);
        }
    }

    public void setInputVisible(boolean visible) {
        if (mEditInput != null) {
            mEditInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns an empty string when no input view is bound; otherwise it returns the current text,
     * even if the input is hidden.
     */
    public String getInputText() {
        return mEditInput != null ? mEditInput.getText().toString() : "";
    }

    public void hideCancelButton() {
        // Only hides the view; its click listener stays attached.
        if (mBtnCancel != null) {
            mBtnCancel.setVisibility(View.GONE);
        }
    }
}
