/*
 * A transparent FrameLayout that shows one food image at a time, placed by fractional coordinates
 * within its measured area. When it draws, it sets its own margins to one eighth of its measured
 * size. addFood, computeFoodX and computeFoodY derive the image size from those margins and the
 * screen width, so their results depend on a measure and draw having happened. The parent must
 * supply RelativeLayout.LayoutParams, since every one of these calculations casts to them.
 */
package com.veltetro.flashchat.app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.guideflotation.ScreenUtil;

public class GameMainLayout extends FrameLayout {
    Context context;
    RelativeLayout foodLayout;
    FrameAnimationDrawableImageView foodImage;

    public GameMainLayout(Context context) {
        this(context, null);
    }

    public GameMainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a measured size of 800 by 640 gives left and right margins of 100 and top and
        // bottom margins of 80.
        int marginLeft = getMeasuredWidth() / 8;
        int marginTop = getMeasuredHeight() / 8;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
        params.rightMargin = marginLeft;
        params.bottomMargin = marginTop;
        setLayoutParams(params);
    }

    /**
     * Replaces any earlier food view with a freshly inflated one. percentX and percentY run from 0
     * to 1 over the space left after the image size. At 0 the image touches the left or top edge,
     * and at 1 it touches the right or bottom edge.
     */
    public void addFood(float percentX, float percentY, int resId) {
        removeAllViews();
        foodLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.game_eat_image_layout, null);
        foodImage = (FrameAnimationDrawableImageView) foodLayout.findViewById(R.id.game_child_image);

        foodImage.setImageResource(resId);

        // 计算食物图片放大比率
        int totalMarginTop = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin * 2;
        // The scale is the measured width plus twice the top margin, divided by a quarter of the
        // screen width. Example: a top margin of 80 and a width of 600 give 760. A screen 1080
        // wide gives 270, so the scale is about 2.81, and a 96 px base size becomes 270 px. At
        // percentX 0.5 the left margin is (600 - 270) * 0.5 = 165.
        float scale = ((float) (totalMarginTop + getMeasuredWidth()))
                / (ScreenUtil.getScreenWidth(FCApplication.getInstance().getApplicationContext()) / 4);
        int width = (int) (context.getResources().getDimensionPixelSize(R.dimen.game_image_size) * scale);
        int height = (int) (scale * context.getResources().getDimensionPixelSize(R.dimen.game_image_size));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = (int) ((getMeasuredWidth() - width) * percentX);
        params.topMargin = (int) ((getMeasuredHeight() - height) * percentY);
        addView(foodLayout, params);
    }

    /**
     * Uses the same scale and offset as addFood, then subtracts half the image width. With the
     * numbers above and percentX 0.5, this returns 165 - 135 = 30.
     */
    public int computeFoodX(float percentX) {
        // 计算食物图片放大比率
        int totalMarginTop = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin * 2;
        float scale = ((float) (totalMarginTop + getMeasuredWidth()))
                / (ScreenUtil.getScreenWidth(FCApplication.getInstance().getApplicationContext()) / 4);
        int width = (int) (scale * context.getResources().getDimensionPixelSize(R.dimen.game_image_size));
        int x = (int) ((getMeasuredWidth() - width) * percentX);
        x = x - width / 2;
        return x;
    }

    /**
     * The vertical counterpart of computeFoodX. It still scales from the measured width, then
     * subtracts half the scaled height from the offset.
     */
    public int computeFoodY(float percentY) {
        // 计算食物图片放大比率
        int totalMarginTop = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin * 2;
        float scale = ((float) (totalMarginTop + getMeasuredWidth()))
                / (ScreenUtil.getScreenWidth(FCApplication.getInstance().getApplicationContext()) / 4);
        int height = (int) (scale * context.getResources().getDimensionPixelSize(R.dimen.game_image_size));
        int y = (int) ((getMeasuredHeight() - height) * percentY);
        y = y - height / 2;
        return y;
    }

    /**
     * Returns the container inflated by the last addFood, not the inner image view. It is null
     * before the first addFood.
     */
    public View getFoodImageView() {
        return foodLayout;
    }
}
