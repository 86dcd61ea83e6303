/*
 * LinearLayout that, with exactly two children, keeps the second child at 30% of its width once
 * the first child grows too wide. onMeasure computes the width and threshold and remeasures both
 * children; onLayout reads the same stored width and threshold to place them. With any other child
 * count both passes fall back to LinearLayout.
 */
package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BuddySelectLinearlayout extends LinearLayout {

    private int width;
    private int height;
    private int threshold;

    public BuddySelectLinearlayout(Context context) {
        super(context);
    }

    public BuddySelectLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuddySelectLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a width of 1000 gives a threshold of 300; a first child measured at 800
        // leaves 200, less than 300, so it is remeasured to exactly 700 and the second child to
        // exactly 300.
        threshold = (int) (width * 0.3);
        if(getChildCount() == 2) {
            View child1 = getChildAt(0);
            View child2 = getChildAt(1);
            int child1width = child1.getMeasuredWidth();
            if (width - child1width < threshold) {
// 两个child按固定宽度重新测量
                child1.measure(MeasureSpec.makeMeasureSpec(width - threshold, MeasureSpec.EXACTLY), 0);
                child2.measure(MeasureSpec.makeMeasureSpec(threshold, MeasureSpec.EXACTLY), 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
// 只处理两个child的时候的情况，其他情况走正常流程
        if (getChildCount() != 2) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
// 只处理两个child的情况，其他情况原逻辑处理
        View child1 = getChildAt(0);
        View child2 = getChildAt(1);
        int child1width = child1.getMeasuredWidth();
        if (width - child1width < threshold) {
            // Both children take the full height b - t; the second is pinned to the right edge of
            // the layout.
            child1.layout(0, 0, width - threshold, b - t);
            child2.layout(r - l - threshold, 0, r - l, b - t);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }
}
