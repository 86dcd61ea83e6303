package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.R;

/**
 * A search field that, while it is empty and has no compound drawables of its own, shows the
 * search icon and its middle text centred in the box. Once the screen puts its own icons in (on
 * focus) or text is typed, it draws as a plain EditText.
 */
public class SearchMiddleView extends AppCompatEditText {

    private Drawable searchIcon;
    private CharSequence middleText;
    private int iconGap;

    public SearchMiddleView(Context context) {
        super(context);
        init(context);
    }

    public SearchMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        searchIcon = ContextCompat.getDrawable(context, R.drawable.app_icon_edit_search);
        if (searchIcon != null) {
            searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
        }
        iconGap = DpConverter.dpToPx(context, 6.0F);
        middleText = getHint();
    }

    /**
     * The text shown centred beside the icon; the layout's hint until this is called.
     */
    public void setSearchMiddleText(String text) {
        this.middleText = text;
        invalidate();
    }

    private boolean isMiddleMode() {
        if (!TextUtils.isEmpty(getText())) {
            return false;
        }
        for (Drawable d : getCompoundDrawables()) {
            if (d != null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isMiddleMode()) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentHintTextColor());
        String text = middleText == null ? "" : middleText.toString();
        float textWidth = paint.measureText(text);
        int iconWidth = searchIcon == null ? 0 : searchIcon.getBounds().width();
        float gap = (iconWidth > 0 && textWidth > 0) ? iconGap : 0;
        float total = iconWidth + gap + textWidth;

        float left = getScrollX() + (getWidth() - total) / 2;
        float centerY = getScrollY() + getHeight() / 2.0f;
        if (searchIcon != null) {
            canvas.save();
            canvas.translate(left, centerY - searchIcon.getBounds().height() / 2.0f);
            searchIcon.draw(canvas);
            canvas.restore();
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = centerY - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, left + iconWidth + gap, baseline, paint);
    }
}
