package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.commontools.DpConverter;

/**
 * An iOS-style on/off switch: a rounded track, green when opened and grey when closed, with a
 * white knob at the matching end.
 * <p>
 * A tap does not change the state by itself when a listener is set: the listener is told which
 * state the user asked for (toggleToOn / toggleToOff) and calls setOpened once it has applied it.
 * Without a listener a tap flips the state directly.
 */
public class IosSwitchView extends View {

    public interface IosSwitchListener {
        void toggleToOn(IosSwitchView view);

        void toggleToOff(IosSwitchView view);
    }

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_KNOB = 0xFFFFFFFF;
    private static final int COLOR_KNOB_BORDER = 0x1A000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private boolean opened = false;
    private IosSwitchListener listener;

    public IosSwitchView(Context context) {
        super(context);
        init();
    }

    public IosSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IosSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
    }

    public void setOpened(boolean opened) {
        if (this.opened != opened) {
            this.opened = opened;
            invalidate();
        }
    }

    public void setOnStateChangedListener(IosSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        } else {
            setOpened(!opened);
        }
        return true;
    }

    /**
     * wrap_content gives the iOS size of 51 x 31 dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(DpConverter.dpToPx(getContext(), 51.0F), widthMeasureSpec);
        int height = resolveSize(DpConverter.dpToPx(getContext(), 31.0F), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right - left <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float inset = Math.max(1.0f, height / 16);
        float knobRadius = radius - inset;
        float cx = opened ? right - radius : left + radius;
        float cy = top + radius;
        paint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, cy, knobRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(COLOR_KNOB_BORDER);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }
}
