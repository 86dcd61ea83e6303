/*
 * Shows or hides an icon and its text label together. labelVisible remembers the label's own
 * setting, so when the pair is shown again the label goes back to that setting instead of staying
 * visible.
 */
package com.veltetro.flashchat.app.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class IconLabelView {

    ImageView icon;
    TextView label;
    private boolean labelVisible = false;
    private boolean defaultLabelVisible = true;

    public IconLabelView(ImageView icon, TextView label) {
        this.icon = icon;
        this.label = label;
    }

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
        if (labelVisible) {
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }
    }

    public void setVisibility(int visibility) {
        icon.setVisibility(visibility);
        // Example: after setLabelVisible(false), setVisibility(VISIBLE) first makes the label
        // visible here, then the next step sets it back to GONE.
        label.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            setLabelVisible(labelVisible);
        }
    }

    public void setIconResource(int resId) {
        icon.setImageResource(resId);
    }

}
