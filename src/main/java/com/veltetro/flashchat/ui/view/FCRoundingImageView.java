package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.R;

/**
 * A Fresco image view with rounded corners, as the pictures in chat bubbles are drawn. The radius
 * comes from the layout's fc_cornerRadius attribute, 8dp when it is not given.
 */
public class FCRoundingImageView extends SimpleDraweeView {

    public FCRoundingImageView(Context context) {
        super(context);
        init(context, null);
    }

    public FCRoundingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FCRoundingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        float radius = DpConverter.dpToPx(context, 8.0F);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FCRoundingImageView);
            radius = a.getDimension(R.styleable.FCRoundingImageView_fc_cornerRadius, radius);
            a.recycle();
        }
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }
}
