/*
 * Arranges its children in a grid. One child fills the view and two stack vertically. Three or
 * more fill two columns row by row, with an odd last child spanning the full width. onMeasure and
 * onLayout both recompute cellWidth, cellHeight and lastCellWidth through updateCellSize before
 * sizing or placing children.
 */
package com.veltetro.flashchat.app.party;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class PartyGridItemsBgView extends ViewGroup {
    private int cellWidth;
    private int cellHeight;
    private int lastCellWidth;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed here from the laid-out size, which may differ from the measured one.
        updateCellSize();

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = cellWidth;
            // lastCellWidth equals cellWidth for an even count and the whole width for an odd one,
            // so an odd last child gets a row to itself.
            if (i == childCount - 1) childWidth = lastCellWidth;
            int childHeight = cellHeight;

            int left = 0, top = 0;
            // Above two children, even indices go in the left column and odd ones in the right.
            // For example, 5 children at 1080x1920 give 540x640 cells, and child 4 sits at top
            // 1280 spanning 1080.
            if (childCount > 2) {
                if ((i + 1) % 2 == 0) {
                    left += childWidth;
                }
                top = (i / 2) * cellHeight;
            } else if (childCount == 2 && i == 1) {
                // With exactly two children there is one column, and the second child sits
                // directly below the first.
                top += childHeight;
            }

            child.layout(left, top, left + childWidth, top + childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cell sizes come from the measured size just computed from the incoming specs.
        updateCellSize(getMeasuredWidth(), getMeasuredHeight());

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = cellWidth;
            if (i == childCount - 1) childWidth = lastCellWidth;
            int childHeight = cellHeight;

            // EXACTLY specs force each child to its cell size regardless of its own layout params.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    // Splits the view into a grid based on the child count; an odd last child spans the full width.
    private void updateCellSize() {
        updateCellSize(getWidth(), getHeight());
    }

    private void updateCellSize(int width, int height) {
        int childCount = getChildCount();
        int rows = 1;
        int cols = 1;
        if (childCount == 2) {
            rows = 2;
            cols = 1;
        } else if (childCount >= 3 && childCount < 5) {
            rows = 2;
            cols = 2;
        } else if (childCount >= 5 && childCount < 7) {
            rows = 3;
            cols = 2;
        } else if (childCount >= 7) {
            rows = 4;
            cols = 2;
        }

        // The float division is truncated, so a remainder pixel is dropped: width 1081 over 2
        // columns gives 540.
        cellWidth = (int) (1f * width / cols);
        cellHeight = (int) (1f * height / rows);

        if (childCount % 2 == 0) {
            lastCellWidth = cellWidth;
        } else {
            lastCellWidth = width;
        }
    }

    protected PartyGridItemsBgView(Context context) {
        super(context);
    }
}
