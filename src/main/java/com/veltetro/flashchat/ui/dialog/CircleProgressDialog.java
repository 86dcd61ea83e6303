/*
 * Wraps a plain Dialog showing a round progress bar and an optional message; it is built once in
 * the constructor, after which show, setProgress and dismiss drive it. show and dismiss act only
 * when the activity and dialog exist and the dialog's showing state calls for it, so repeated
 * calls do nothing extra.
 */
package com.veltetro.flashchat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.RoundProgressBar;

public class CircleProgressDialog {

    private Activity activity;
    private Dialog dialog;
    private String message;

    private RoundProgressBar progressBar;
    TextView messageView;

    public CircleProgressDialog(Activity activity, String message) {
        // message must be stored before init, which reads it to fill the text view.
        this.message = message;
        init(activity);
    }

    public void show() {
        // A finishing activity can no longer host a new window, so show is skipped then.
        if (activity != null && dialog != null && !activity.isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        // The dialog is also closed while the activity is finishing, so its window does not
        // outlive the activity.
        if (activity != null && dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void init(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.AppDialogTheme);
        // Touches outside the box do not close it, leaving dismiss to the caller.
        dialog.setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.app_main_dialog_circle_progress, null);
        messageView = (TextView) contentView.findViewById(R.id.tvMessage);
        progressBar = (RoundProgressBar) contentView.findViewById(R.id.pbLoading);
        progressBar.setProgress(0);
        // With a null message the text from the layout is left as is.
        if (message != null) {
            messageView.setText(message);
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(contentView);

    }

    public void setProgress(int progress) {
        Logger.logWithTag("LoadingDialogProgress", "progress is " + progress);
        // The value goes straight to the bar with no range check here.
        progressBar.setProgress(progress);
    }
}
