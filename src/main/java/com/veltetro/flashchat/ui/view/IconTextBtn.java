package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.R;

/**
 * A button of an icon and a text side by side, centred. The icon slot can instead show a small
 * spinner while the button's action runs. The layout may give the icon, text, text size and colour
 * and the icon-text gap (attrs itb_*).
 */
public class IconTextBtn extends LinearLayout {

    protected ImageView iconView;
    protected ProgressBar loadingView;
    protected TextView textView;

    private int iconRes = 0;
    private boolean iconEnabled = true;
    private boolean loading = false;
    private int textDrawableMargin = 0;

    public IconTextBtn(Context context) {
        super(context);
        init(context, null);
    }

    public IconTextBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IconTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected int getDefaultOrientation() {
        return HORIZONTAL;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getDefaultOrientation());
        setGravity(Gravity.CENTER);

        int iconSize = DpConverter.dpToPx(context, 18.0F);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingView.setIndeterminate(true);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(iconSize, iconSize));

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setDuplicateParentStateEnabled(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int margin = DpConverter.dpToPx(context, 4.0F);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextBtn);
            iconRes = a.getResourceId(R.styleable.IconTextBtn_itb_icon, 0);
            if (iconRes != 0) {
                iconView.setImageResource(iconRes);
            }
            CharSequence text = a.getText(R.styleable.IconTextBtn_itb_text);
            if (text != null) {
                textView.setText(text);
            }
            if (a.hasValue(R.styleable.IconTextBtn_itb_textSize)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(R.styleable.IconTextBtn_itb_textSize, 0));
            }
            if (a.hasValue(R.styleable.IconTextBtn_itb_textColor)) {
                textView.setTextColor(a.getColorStateList(R.styleable.IconTextBtn_itb_textColor));
            }
            margin = a.getDimensionPixelSize(R.styleable.IconTextBtn_itb_drawableMargin, margin);
            a.recycle();
        }
        setTextDrawableMargin(margin);
    }

    public void setText(String text) {
        textView.setText(text);
        updateIcon();
    }

    /**
     * In sp, as TextView.setTextSize.
     */
    public void setTextSize(int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * 0 removes the icon. Setting an icon also ends a loading state.
     */
    public void setIconDrawable(int resId) {
        this.iconRes = resId;
        this.loading = false;
        if (resId != 0) {
            iconView.setImageResource(resId);
        } else {
            iconView.setImageDrawable(null);
        }
        updateIcon();
    }

    /**
     * A disabled icon stays hidden whatever setIconDrawable gives it.
     */
    public void setIconEnabled(boolean enabled) {
        this.iconEnabled = enabled;
        updateIcon();
    }

    /**
     * The gap between the icon (or spinner) and the text, in pixels.
     */
    public void setTextDrawableMargin(int margin) {
        this.textDrawableMargin = margin;
        updateIcon();
    }

    /**
     * Shows the spinner in place of the icon and ignores clicks until setIconDrawable is called.
     */
    public void showLoading() {
        loading = true;
        updateIcon();
    }

    @Override
    public boolean performClick() {
        if (loading) {
            return false;
        }
        return super.performClick();
    }

    /**
     * The text keeps its gap only when something stands beside it, so a text-only button stays
     * centred.
     */
    private void updateIcon() {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        boolean showIcon = !loading && iconEnabled && iconRes != 0;
        iconView.setVisibility(showIcon ? VISIBLE : GONE);
        boolean hasText = textView.getText() != null && textView.getText().length() > 0;
        textView.setVisibility(hasText ? VISIBLE : GONE);

        int margin = (showIcon || loading) ? textDrawableMargin : 0;
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        if (getOrientation() == HORIZONTAL) {
            params.leftMargin = margin;
            params.topMargin = 0;
        } else {
            params.topMargin = margin;
            params.leftMargin = 0;
        }
        textView.setLayoutParams(params);
    }
}
