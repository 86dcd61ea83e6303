package com.veltetro.flashchat.ui.widget;

import android.content.Context;

import com.veltetro.commontools.DpConverter;

/**
 * How a PopupMenu looks and where it goes: its position against the anchor, the gap between them
 * and its colours.
 */
public class PopupOptions {

    public final PopupPosition position;
    /** Pixels between the anchor and the menu. */
    public final int gap;
    public final int backgroundColor = 0xE6333333;
    public final int textColor = 0xFFFFFFFF;
    /** Corner radius of the menu, in pixels. */
    public final int cornerRadius;

    public PopupOptions(Context context, PopupPosition position) {
        this.position = position;
        this.gap = DpConverter.dpToPx(context, 4.0F);
        this.cornerRadius = DpConverter.dpToPx(context, 4.0F);
    }
}
