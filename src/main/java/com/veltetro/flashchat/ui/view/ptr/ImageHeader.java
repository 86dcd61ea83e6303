/*
 * A pull-to-refresh header whose image starts at scale 0 and is scaled with the pull by
 * onUIPositionChange, then spins without end once a refresh begins. The running animation also
 * serves as state: while it is set, position changes leave the scale alone. Prepare, complete and
 * reset each clear it, and reset also shrinks the image back to 0.
 */
package com.veltetro.flashchat.ui.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltetro.commontools.DpConverter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * A pull-to-refresh header showing one image: it grows with the pull until the refresh point is
 * reached, spins while refreshing and shrinks away when reset.
 */
public class ImageHeader extends FrameLayout implements PtrUIHandler {

    private ImageView imageView;

    public ImageHeader(Context context) {
        super(context);
        init(context);
    }

    public ImageHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This gives 12 dp above and below the image, converted to pixels for the screen's
        // density.
        int padding = DpConverter.dpToPx(context, 12.0F);
        setPadding(0, padding, 0, padding);
        imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(imageView, params);
        // Scale 0 keeps the image invisible until the first pull moves it.
        setImageScale(0);
    }

    public void setPtrImgRes(int resId) {
        imageView.setImageResource(resId);
    }

    private void setImageScale(float scale) {
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        imageView.clearAnimation();
        setImageScale(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        imageView.clearAnimation();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setImageScale(1);
        // The pivot is half the image's own width and height, so it turns about its centre. At 800
        // ms per turn with a linear interpolator, the spin is even and repeats until cleared.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotate);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        imageView.clearAnimation();
    }

    /**
     * The percent is the pull distance over the refresh distance, so the image is full size from
     * the point where letting go starts a refresh.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // This is skipped while the spin runs, so position changes during a refresh keep the image
        // at full size. A pull of 0.6 of the refresh distance gives scale 0.6, and at 1.5 the min
        // caps the scale at 1.
        if (imageView.getAnimation() == null) {
            setImageScale(Math.min(1.0f, ptrIndicator.getCurrentPercent()));
        }
    }
}
