/*
 * Draws a progress ring sized to the view: onDraw paints a faint full circle, then an arc for the
 * progress share of max, then the whole-number percentage centred. setProgress clamps the value
 * and schedules the redraw. The constructor sets the colours, widths and max once, and nothing
 * reads the attrs again.
 */
package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.R;

/**
 * A ring whose arc fills clockwise from the top as the progress grows, with the percentage in the
 * middle. Colours, ring width and maximum may come from the layout (attrs rpb_*); the maximum is
 * 100 by default.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int roundColor;
    private int progressColor;
    private int textColor;
    private float roundWidth;
    private float textSize;
    private int max;
    private int progress = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults are a translucent white track with a white arc and text; each attr below
        // overrides only its own value.
        roundColor = 0x33FFFFFF;
        progressColor = 0xFFFFFFFF;
        textColor = 0xFFFFFFFF;
        roundWidth = DpConverter.dpToPx(context, 3.0F);
        textSize = DpConverter.dpToPx(context, 12.0F);
        max = 100;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
            roundColor = a.getColor(R.styleable.RoundProgressBar_rpb_roundColor, roundColor);
            progressColor = a.getColor(R.styleable.RoundProgressBar_rpb_progressColor, progressColor);
            textColor = a.getColor(R.styleable.RoundProgressBar_rpb_textColor, textColor);
            roundWidth = a.getDimension(R.styleable.RoundProgressBar_rpb_roundWidth, roundWidth);
            textSize = a.getDimension(R.styleable.RoundProgressBar_rpb_textSize, textSize);
            max = a.getInt(R.styleable.RoundProgressBar_rpb_max, max);
            a.recycle();
        }
    }

    /**
     * Clamped to 0..max; redraws from any thread.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        // Half the stroke is taken off so the stroke's outer edge touches the shorter side; e.g.
        // 100 px wide with a 3 px stroke gives radius 50 - 1.5 = 48.5.
        float radius = Math.min(cx, cy) - roundWidth / 2;
        if (radius <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        // The full circle is the track, drawn first so the progress arc covers it.
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(progressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 of 100 sweeps 90
        // degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360.0f * progress / max, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Integer division truncates: progress 1 of max 3 shows 33%.
        String text = (100 * progress / max) + "%";
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent puts the glyphs' vertical
        // middle on cy.
        canvas.drawText(text, cx - textWidth / 2, cy - (fm.ascent + fm.descent) / 2, paint);
    }
}
