package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's image view. It is a Fresco view so that ImageLoaderUtils and the picture service can
 * load urls, resources and local files into it; placeholder, scale type and fade come from the
 * layout's Fresco attributes.
 */
public class FCImageView extends SimpleDraweeView {

    public FCImageView(Context context) {
        super(context);
    }

    public FCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FCImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
