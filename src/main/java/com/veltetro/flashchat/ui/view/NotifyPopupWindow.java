package com.veltetro.flashchat.ui.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The popup of in-app notices, placed relative to an anchor view rather than below it.
 */
public class NotifyPopupWindow extends PopupWindow {

    public static final int CENTER = 0;
    /** Vertical: above the anchor. Horizontal: left of it. */
    public static final int OUTSIDE_BEFORE = 1;
    /** Vertical: below the anchor. Horizontal: right of it. */
    public static final int OUTSIDE_AFTER = 2;
    /** Vertical: tops aligned. Horizontal: left edges aligned. */
    public static final int ALIGN_START = 3;
    /** Vertical: bottoms aligned. Horizontal: right edges aligned. */
    public static final int ALIGN_END = 4;

    public NotifyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * vertPos and horizPos place the popup against the anchor (CENTER, OUTSIDE_BEFORE,
     * OUTSIDE_AFTER, ALIGN_START or ALIGN_END), then x and y shift it. E.g. (3, 3, 0, 60) puts
     * its top-left corner 60 px below the anchor's. With fitInScreen the system keeps the popup
     * inside the screen; without it the popup may overlap the status bar.
     */
    public void showAt(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(measureSpec(getWidth(), anchor.getWidth()), measureSpec(getHeight(), anchor.getHeight()));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorLeft = location[0];
        int anchorTop = location[1];

        int top;
        switch (vertPos) {
            case OUTSIDE_BEFORE:
                top = anchorTop - height;
                break;
            case OUTSIDE_AFTER:
                top = anchorTop + anchor.getHeight();
                break;
            case ALIGN_START:
                top = anchorTop;
                break;
            case ALIGN_END:
                top = anchorTop + anchor.getHeight() - height;
                break;
            default:
                top = anchorTop + (anchor.getHeight() - height) / 2;
                break;
        }
        int left;
        switch (horizPos) {
            case OUTSIDE_BEFORE:
                left = anchorLeft - width;
                break;
            case OUTSIDE_AFTER:
                left = anchorLeft + anchor.getWidth();
                break;
            case ALIGN_START:
                left = anchorLeft;
                break;
            case ALIGN_END:
                left = anchorLeft + anchor.getWidth() - width;
                break;
            default:
                left = anchorLeft + (anchor.getWidth() - width) / 2;
                break;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, left + x, top + y);
    }

    private static int measureSpec(int size, int anchorSize) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(anchorSize, View.MeasureSpec.EXACTLY);
        } else if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
