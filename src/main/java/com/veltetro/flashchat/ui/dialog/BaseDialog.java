/*
 * Base dialog that defaults to the LoadingDialog style and makes show and dismiss repeatable by
 * checking isShowing first, so a second show or a dismiss of a dialog not on screen does nothing.
 * Subclasses add their own content and window setup on top.
 */
package com.veltetro.flashchat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;

public class BaseDialog extends Dialog {

    private Context context;

    /**
     * The one-argument form picks R.style.LoadingDialog; the two-argument form lets subclasses
     * such as full-screen dialogs choose another theme.
     */
    public BaseDialog(Context context) {
        super(context, R.style.LoadingDialog);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void dismiss() {
        Logger.log("BuddyProfileCard:dismiss");
        // Skipping super.dismiss when not showing turns repeated dismiss calls into no-ops.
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

    /**
     * Lays out and redraws the content again, for views changed while the dialog is showing.
     */
    public void refresh() {
        // getWindow can return null, so the relayout is skipped then.
        if (getWindow() != null) {
            View content = getWindow().getDecorView();
            content.requestLayout();
            content.invalidate();
        }
    }


}
