package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager that holds the main screen's pages; it pages as the support ViewPager does.
 */
public class FCViewPager extends ViewPager {

    public FCViewPager(Context context) {
        super(context);
    }

    public FCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
