package com.veltetro.flashchat.ui.view.dialog;

import android.content.Context;

/**
 * The share sheet of the web pages: the share targets, with the copy-link row only when asked for,
 * reporting the chosen target.
 */
public class ShareDialog extends ActionSheet {

    public interface ShareDialogListener {
        void onItemClick(ShareDialog dialog, int target);
    }

    public ShareDialog(Context context, boolean withCopyLink) {
        super(context, withCopyLink);
    }

    public ShareDialog setListener(final ShareDialogListener listener) {
        super.setListener(listener == null ? null : new ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet sheet, int index) {
                listener.onItemClick(ShareDialog.this, index);
            }
        });
        return this;
    }
}
