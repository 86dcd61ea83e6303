/*
 * Stacks an IconTextBtn's icon above its text, so updateIcon puts the icon-text gap in the text's
 * top margin.
 */
package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An IconTextBtn with the icon above the text.
 */
public class IconTextBtnVertical extends IconTextBtn {

    public IconTextBtnVertical(Context context) {
        super(context);
    }

    public IconTextBtnVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextBtnVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from IconTextBtn's constructor, before this class's fields are set, so it returns
     * only a constant.
     */
    @Override
    protected int getDefaultOrientation() {
        return VERTICAL;
    }
}
