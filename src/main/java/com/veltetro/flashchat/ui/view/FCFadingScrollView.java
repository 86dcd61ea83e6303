package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that fades a bar in as its content scrolls: at the top the bar's background is
 * transparent, and it is fully opaque once the content has scrolled by the bar's height.
 */
public class FCFadingScrollView extends ScrollView {

    private View fadingView;

    public FCFadingScrollView(Context context) {
        super(context);
    }

    public FCFadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FCFadingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bar's background is mutated so that other views sharing the drawable keep their alpha.
     */
    public void setFadingView(View view) {
        this.fadingView = view;
        if (view != null && view.getBackground() != null) {
            view.setBackground(view.getBackground().mutate());
        }
        updateFading(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateFading(t);
    }

    /**
     * A bar not laid out yet (height 0) counts as fully scrolled past once the content moves at
     * all. Without a background the whole bar fades instead.
     */
    private void updateFading(int scrollY) {
        if (fadingView == null) {
            return;
        }
        int range = fadingView.getHeight();
        float fraction;
        if (range <= 0) {
            fraction = scrollY > 0 ? 1.0f : 0.0f;
        } else {
            fraction = Math.min(1.0f, Math.max(0, scrollY) / (float) range);
        }
        Drawable background = fadingView.getBackground();
        if (background != null) {
            background.setAlpha((int) (fraction * 255));
        } else {
            fadingView.setAlpha(fraction);
        }
    }
}
