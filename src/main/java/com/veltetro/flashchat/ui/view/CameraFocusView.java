/*
 * Camera overlay for the streaming library's hint interface: it draws a focus box bitmap and, to
 * its right, a vertical zoom ruler whose label box slides between bottom (1x) and top (3x).
 * startFocus, setFocused and updateZoomRatio set the shared focusRect, currentScale and focusing
 * flag, then post hideRunnable to clear focusing, and onDraw draws only while focusing is true.
 * The ruler geometry (trackLength, pixelsPerScale, scaleX) is fixed once in init from dimension
 * resources.
 */
package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.flashchat.R;
import com.ksyun.media.streamer.capture.camera.ICameraHintView;

import java.text.DecimalFormat;

public class CameraFocusView extends View implements ICameraHintView {

    /**
     * Also the anchor for the ruler: the label and lines are offset from its left and top.
     */
    private Rect focusRect; // 聚焦区域
    private boolean focusing; // 是否正在聚焦
    private Handler handler;
    private Runnable hideRunnable; // 隐藏runnable

    private Paint focusPaint;
    private Bitmap focusBitmap;
    private Paint linePaint;  //线的画笔
    private Paint textPaint;  //刻度文字的paint
    private Paint bgPaint;   //背景

    private int maskColor; // 标尺背景框颜色

    /**
     * These defaults are overwritten by dimension resources in initResources.
     */
    private int focusMargin = 20; // 缩放button到聚焦框的margin，DPI相关
    private int focusSize = 140; // 聚焦框大小宽高，DPI相关

    private float maxScale = 3; // 最大缩放比例
    private float minScale = 1; // 最小缩放比例
    private int lineWidth = 2;
    private int lineHeight = 140;   //横线长度  = 聚焦框高度
    private int lineAreaWidth = 36;  //刻度区域宽度

    private int textSize = 18; //文字大小
    private int textBgWidth = 22;//标尺背景框宽度
    private int textBgHeight = 21;//标尺背景框高度
    private int textBgMargin = 8;//标尺背景框与线的间距
    private float textBgRadius = 2;//标尺背景框圆角弧度

    private float indicatorY, trackLength, pixelsPerScale;//标尺Y位置、标尺总长度、单位刻度Y轴距离
    private float currentScale = minScale; // 当前缩放
    private int scaleX = 160; // 滑竿X坐标


    public CameraFocusView(Context context) {
        super(context);
        init(context);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void initResources(Context context) {
        maskColor = context.getResources().getColor(R.color.black_60p);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        linePaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        bgPaint.setColor(maskColor);

        Resources resources = context.getResources();
        lineWidth = (int) resources.getDimension(R.dimen.video_scale_line_line_width);//横线粗度
        textSize = (int) resources.getDimension(R.dimen.video_scale_line_text_size); //文字大小
        textPaint.setTextSize(textSize);
        textBgWidth = (int) resources.getDimension(R.dimen.video_scale_line_text_bg_width);//标尺背景框宽度
        textBgHeight = (int) resources.getDimension(R.dimen.video_scale_line_text_bg_height);//标尺背景框高度
        textBgMargin = (int) resources.getDimension(R.dimen.video_scale_line_text_bg_margin);//标尺背景框与线的间距
        textBgRadius = (int) resources.getDimension(R.dimen.video_scale_line_text_bg_radius);//标尺背景框圆角弧度
        lineHeight = (int) resources.getDimension(R.dimen.video_scale_line_height);
        lineAreaWidth = (int) resources.getDimension(R.dimen.video_scale_line_widht);
        focusMargin = (int) resources.getDimension(R.dimen.video_focus_margin_scale);//缩放button到聚焦框的margin，DPI相关

        // The focus box is sized to the ruler height so both span the same vertical range.
        focusSize = lineHeight;//聚焦框大小宽高，DPI相关
    }

    private void init(Context context) {
        handler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                focusing = false;
                invalidate();
            }
        };
        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.camera_focus);

        initResources(context);

        // The label box and its two margins sit on the ruler, so they are taken off the travel.
        // For example with lineHeight 140, textBgHeight 21 and textBgMargin 8, trackLength is 140
        // - 37 = 103 and pixelsPerScale is 103 / (3 - 1) = 51.5.
        trackLength = lineHeight - (textBgHeight + textBgMargin * 2);//标尺背景框是占用标尺的总长度的，所以这里扣除这部分长度
        pixelsPerScale = trackLength / (maxScale - minScale); //单位刻度高度像素值
        // x offset of the ruler from focusRect.left, placing it one focus box plus a margin to the
        // right.
        scaleX = focusSize + focusMargin;
    }

    public void reset() {
        initFocusRect();
        setCurrScale(1.0f);
    }

    /**
     * Centers a focusSize square in the view using its current width and height.
     */
    public void initFocusRect() {
        focusRect = new Rect();
        focusRect.top = (getHeight() - focusSize) / 2;
        focusRect.left = (getWidth() - focusSize) / 2;
        focusRect.bottom = focusRect.top + focusSize;
        focusRect.right = focusRect.left + focusSize;
    }

    @Override
    public void startFocus(Rect rect) {
        focusing = true;
        focusRect = rect;
        // Removing the pending hide before posting keeps only the latest timer, so each call
        // restarts the 3 second display.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
        invalidate();
    }

    @Override
    public void setFocused(boolean b) {
        // The box stays visible for 400 ms after focusing ends, whatever the value of b.
        focusing = true;
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 400);
        invalidate();
    }

    @Override
    public void updateZoomRatio(float ratio) {
        // Out-of-range ratios are ignored by setCurrScale, but the overlay is still shown.
        setCurrScale(ratio);
        if (focusRect == null) {
            initFocusRect();
        }
        if (!focusing) {
            startFocus(focusRect);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (focusing) {
            // draw focus rectangle
            canvas.drawBitmap(focusBitmap, focusRect.left, focusRect.top, focusPaint);
            // draw scaling control
            // 计算刻度指示位置
            drawScale(canvas);
        }
    }

    private void drawScale(Canvas canvas) {
        // A higher scale moves the label up. With the numbers above, 1x gives focusRect.top + 103
        // so the label sits at the bottom, 3x gives focusRect.top so it sits at the top, and 2x
        // lands halfway at top + 51.5.
        indicatorY = trackLength - (currentScale - minScale) * pixelsPerScale + focusRect.top;
//1、区域中有2个子区域：1个是刻度文字区域（该区域用于绘制标尺值），1个是刻度线区域（该区域用于绘制标尺）
//2、刻度文字所在的区域是动态的
        drawScaleLabel(canvas);
        drawScaleLines(canvas);
    }

    /**
     * 绘制标尺的刻度值，并根据当前放大倍数获取应该显示的部分
     *
     * @param canvas
     */
    private void drawScaleLabel(Canvas canvas) {
        RectF rect = new RectF(scaleX + focusRect.left, indicatorY + textBgMargin, scaleX + focusRect.left + textBgWidth, indicatorY + textBgMargin + textBgHeight);
        canvas.drawRoundRect(rect, textBgRadius, textBgRadius, bgPaint);//绘制刻度文字, 绘制背景色廓
        drawLabelText(rect, canvas);//绘制刻度文字
    }

    private void drawLabelText(RectF rect, Canvas canvas) {
        String text = getFormatScale();
        Rect bound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bound);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Free vertical space left after the font's full line height, halved; fontMetrics.top is
        // negative, so subtracting it moves the baseline down to center the text in the box.
        float bottom = ((rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2);
        float baseline = rect.top + bottom - fontMetrics.top;
        // Horizontally centered using the measured glyph bounds of the text.
        canvas.drawText(text, rect.left + (rect.right - rect.left) / 2 - bound.width() / 2, baseline, textPaint);//绘制刻度文字
    }

    private void drawScaleLines(Canvas canvas) {
//绘制上面的刻度线（当前缩放倍数以上）
        int left = (lineAreaWidth - lineWidth) / 2 + scaleX + focusRect.left;
        canvas.drawRect(left, focusRect.top, left + lineWidth, (int) indicatorY, linePaint);
//绘制下面的刻度线（当前缩放倍数以下）
        canvas.drawRect(left, (int) (indicatorY + textBgHeight + textBgMargin * 2), left + lineWidth, (lineHeight + focusRect.top), linePaint);
    }

    private void setCurrScale(float scale) {
        if (scale >= minScale && scale <= maxScale) {
            currentScale = scale;
            invalidate();
        }
    }

    public String getFormatScale() {
        // Exactly 1 shows "1x"; other values show one decimal with no suffix, for example 2.46 as
        // "2.5".
        if (currentScale == 1) return "1x";
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(currentScale);
    }

}
