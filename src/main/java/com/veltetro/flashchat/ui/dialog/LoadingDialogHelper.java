/*
 * Builds and owns a spinner Dialog with an optional message and exposes show, dismiss, cancel and
 * message controls on it. The dialog is created in the constructor, so every other method can use
 * it; show and dismiss check the activity and the dialog's showing state so repeated calls are
 * harmless.
 */
package com.veltetro.flashchat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetro.flashchat.R;

public class LoadingDialogHelper {

    ProgressBar progressBar;
    TextView messageView;
    private Activity activity;
    private Dialog dialog;
    private String message;

    public LoadingDialogHelper(Activity activity) {
        init(activity);
    }

    public LoadingDialogHelper(Activity activity, String message) {
        // Set before init so the message view starts visible with this text; the one-argument
        // constructor leaves it null and the view hidden.
        this.message = message;
        init(activity);
    }

    public void show() {
        if (activity != null && dialog != null && !activity.isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (activity != null && dialog != null && dialog.isShowing()) {
            // Any exception thrown by dismiss is printed and swallowed so the caller keeps
            // running.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    private void init(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.app_main_dialog_loading, null);
        messageView = (TextView) contentView.findViewById(R.id.tvMessage);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);

        // An empty or null message hides the text view so only the spinner shows.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(contentView);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setMessage(String msg) {
        this.message = msg;
        this.messageView.setText(this.message);
        // Made visible even if it was hidden at construction because no message was given.
        this.messageView.setVisibility(View.VISIBLE);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
