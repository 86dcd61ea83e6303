/*
 * Opens a floating row of text items above a view on long press. attach installs the listener, and
 * each long press runs show. show closes any menu still open, builds the items for the menu code
 * into a new PopupWindow and places it from the content's measured size and the anchor's position
 * in the window. The window field is shared with the item click handlers, so a tap closes the
 * latest menu.
 */
package com.veltetro.flashchat.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.R;

/**
 * The small menu that a long press on a chat message opens next to it. attach takes the menu's
 * items: MENU_COPY_ACTION gives "copy" and the action ("delete"), MENU_COPY only "copy",
 * MENU_ACTION only the action. A tap on an item reports it and closes the menu.
 */
public class PopupMenu {

    public interface PopupMenuListener {
        void onCopy();

        void onAction();
    }

    public static final int MENU_COPY_ACTION = 1;
    public static final int MENU_COPY = 2;
    public static final int MENU_ACTION = 3;

    private final Context context;
    private PopupOptions options;
    private PopupWindow window;

    public PopupMenu(Context context) {
        this.context = context;
        this.options = new PopupOptions(context, PopupPosition.TOP_RIGHT);
    }

    /**
     * A null argument keeps the current options, which start as TOP_RIGHT with the default gap and
     * colours.
     */
    public void setOptions(PopupOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    /**
     * Replaces the anchor's long-click listener.
     */
    public void attach(final View anchor, final int menu, final PopupMenuListener listener) {
        anchor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(anchor, menu, listener);
                return true;
            }
        });
    }

    private void show(View anchor, int menu, final PopupMenuListener listener) {
        // Closing the previous menu first keeps only one on screen, since window is about to be
        // overwritten.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(options.backgroundColor);
        background.setCornerRadius(options.cornerRadius);
        content.setBackground(background);

        // A menu code other than the three constants adds no item, which leaves an empty popup.
        if (menu == MENU_COPY_ACTION || menu == MENU_COPY) {
            content.addView(newItem(R.string.copy, new Runnable() {
                @Override
                public void run() {
                    listener.onCopy();
                }
            }));
        }
        if (menu == MENU_COPY_ACTION || menu == MENU_ACTION) {
            content.addView(newItem(R.string.delete, new Runnable() {
                @Override
                public void run() {
                    listener.onAction();
                }
            }));
        }

        // The last argument makes the window focusable. The transparent drawable set next leaves
        // the rounded GradientDrawable as the only visible background.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);

        // Measuring with no limits gives the content's natural size before it is shown, which the
        // position below needs. Example: anchor at x 100, width 300, top 500; menu 200 by 40; gap
        // 8. Then x = 100 + 300 - 200 = 200 and y = 500 - 40 - 8 = 452. Both are clamped at 0, so
        // the menu is never placed at a negative offset.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // TOP_RIGHT: above the anchor, right edges aligned.
        int x = location[0] + anchor.getWidth() - content.getMeasuredWidth();
        int y = location[1] - content.getMeasuredHeight() - options.gap;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    private TextView newItem(int textRes, final Runnable action) {
        TextView item = new TextView(context);
        item.setText(textRes);
        item.setTextColor(options.textColor);
        // The size is in scaled pixels. Padding is 12 dp at the sides and 8 dp top and bottom.
        item.setTextSize(14);
        int h = DpConverter.dpToPx(context, 12.0F);
        int v = DpConverter.dpToPx(context, 8.0F);
        item.setPadding(h, v, h, v);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu closes before the action runs, so the listener sees it already
                // dismissed.
                if (window != null) {
                    window.dismiss();
                }
                action.run();
            }
        });
        return item;
    }
}
