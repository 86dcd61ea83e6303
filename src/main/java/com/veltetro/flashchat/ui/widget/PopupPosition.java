package com.veltetro.flashchat.ui.widget;

/**
 * Where a PopupMenu appears against its anchor.
 */
public enum PopupPosition {
    /** Above the anchor, right edges aligned. */
    TOP_RIGHT
}
