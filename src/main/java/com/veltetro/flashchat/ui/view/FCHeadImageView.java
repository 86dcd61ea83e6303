package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * An avatar: a Fresco image view whose picture is always cut to a circle.
 */
public class FCHeadImageView extends SimpleDraweeView {

    public FCHeadImageView(Context context) {
        super(context);
        init();
    }

    public FCHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FCHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Keeps any border the layout set on the hierarchy and only turns on the circle.
     */
    private void init() {
        RoundingParams params = getHierarchy().getRoundingParams();
        if (params == null) {
            params = new RoundingParams();
        }
        params.setRoundAsCircle(true);
        getHierarchy().setRoundingParams(params);
    }
}
