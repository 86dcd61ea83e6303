package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/** Stand-in for recyclerview-swipe 1.0.x SwipeMenuItem: one menu button's look (see SwipeMenuRecyclerView). */
public class SwipeMenuItem {

    private final Context context;
    private int background;
    private String text;
    private int textColor;
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        this.background = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
