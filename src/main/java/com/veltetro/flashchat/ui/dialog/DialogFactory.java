/*
 * Static shortcuts: a menu-type CustomAlertDialog builder with the app dialog theme, and a
 * LoadingDialogHelper for an activity and message.
 */
package com.veltetro.flashchat.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.veltetro.flashchat.R;

public class DialogFactory {

    public static CustomAlertDialog.CustomAlertDialogBuilder createMenuBuilder(Context context) {
        // The caller adds items and calls build or show on the returned builder.
        return new CustomAlertDialog.CustomAlertDialogBuilder(context, R.style.AppDialogTheme).
                setType(DialogConfig.DialogType.MENU);
    }

    public static LoadingDialogHelper createPromptDialog(Activity context, String message) {
        return new LoadingDialogHelper(context, message);
    }
}
