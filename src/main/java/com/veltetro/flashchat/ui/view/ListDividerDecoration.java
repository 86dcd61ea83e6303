package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.R;

/**
 * A one-pixel line between the rows of a list, none after the last row. For a vertical list the
 * line starts the given inset (in dp) from the left edge, e.g. to leave an avatar column clear;
 * for a horizontal list it is a vertical line inset from the top.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /** Same value as LinearLayout.VERTICAL and DividerItemDecoration.VERTICAL. */
    private static final int VERTICAL = 1;

    private final int orientation;
    private final int inset;
    private final int size = 1;
    private final Paint paint = new Paint();

    public ListDividerDecoration(Context context, int orientation, int insetDp) {
        this.orientation = orientation;
        this.inset = DpConverter.dpToPx(context, insetDp);
        paint.setColor(context.getResources().getColor(R.color.app_dividing_line));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft() + inset, top,
                        parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop() + inset, left + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
