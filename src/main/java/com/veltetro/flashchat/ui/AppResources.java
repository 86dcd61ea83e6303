package com.veltetro.flashchat.ui;

import android.content.res.Resources;

import com.veltetro.flashchat.R;

/**
 * The dialog dimensions read once from the resources, in pixels.
 */
public class AppResources {

    /** Height of a row in a menu dialog. */
    public final float menuItemHeight;
    /** Height of the line between two menu rows. */
    public final float dividerHeight;
    /** Height of a row in a bottom sheet dialog. */
    public final float bottomItemHeight;
    /** Left padding of a row, also the gap between its icon and text. */
    public final float itemPadding;

    public AppResources(Resources resources) {
        menuItemHeight = resources.getDimension(R.dimen.dialog_menu_item_height);
        dividerHeight = resources.getDimension(R.dimen.dialog_divider_height);
        bottomItemHeight = resources.getDimension(R.dimen.dialog_bottom_item_height);
        itemPadding = resources.getDimension(R.dimen.dialog_item_padding);
    }
}
