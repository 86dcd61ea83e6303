/*
 * Plain holder of what CustomAlertDialog reads in onCreate: texts, button listeners, theme and
 * icon ids, the layout type and menu items. Its package-private fields can be written only from
 * within this package.
 */
package com.veltetro.flashchat.ui.dialog;

import android.content.DialogInterface;

import com.veltetro.flashchat.app.FCApplication;

import java.util.ArrayList;
import java.util.List;

public class DialogConfig {

    CharSequence title;
    CharSequence message;
    CharSequence negativeText;
    CharSequence neutralText;
    CharSequence positiveText;
    /**
     * ALERT matches no case in CustomAlertDialog.onCreate and gets the default layout.
     */
    DialogType type = DialogType.ALERT;
    DialogInterface.OnClickListener neutralListener;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    int themeResId = 0;
    int iconResId = 0;

    List<MenuItem> items = new ArrayList<MenuItem>();

    public enum DialogType {
        ALERT,
        MENU,
        BOTTOM_GRID,
        LOCATION,
        BOTTOM_LINEAR
    }

    public static class MenuItem {
        CharSequence text;
        DialogInterface.OnClickListener listener;
        /**
         * 0 means "use the dialog's default text color".
         */
        int textColor = 0;
        int leftDrawable;
        int topDrawable;
        int rightDrawable;
        int bottomDrawable;

        /**
         * The string is resolved right away from application resources, so the text is fixed when
         * the item is made.
         */
        public MenuItem(int textResId, DialogInterface.OnClickListener listener) {
            this.text = FCApplication.getAppContext().getResources().getString(textResId);
            this.listener = listener;
        }
    }

}
