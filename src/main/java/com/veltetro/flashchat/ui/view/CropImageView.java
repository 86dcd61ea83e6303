package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltetro.commontools.DpConverter;

/**
 * Shows a bitmap at its own size, centred, with a crop rectangle (the highlight) over it that the
 * user moves by dragging inside it and resizes by dragging a corner. All coordinates, the crop
 * rectangle's and the image's, are in this view's pixels, so a crop rectangle minus the image's
 * left/top is the region of the bitmap.
 * <p>
 * The rectangle stays inside the image and the view, keeps the aspect ratio when it is fixed and
 * is never smaller than the minimum crop size.
 */
public class CropImageView extends View {

    public interface OnLayoutListener {
        /** After each move or resize of the crop rectangle. */
        void onCropRegionChanged(int l, int t, int r, int b);

        /** Where the image was placed, whenever the view or the image changes. */
        void onImageLayout(boolean change, int l, int t, int r, int b);
    }

    /**
     * The crop rectangle as it stands.
     */
    public class HighlightView {
        public Rect getCropRect() {
            return new Rect(cropRect);
        }
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_RESIZE = 2;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final HighlightView highlightView = new HighlightView();

    private Bitmap bitmap;
    private final Rect imageRect = new Rect();
    private final Rect cropRect = new Rect();
    private final Rect bounds = new Rect();

    private double aspectRatio = 1.0;
    private boolean fixedAspectRatio = false;
    private int minCropSize = 0;
    private boolean touchAble = false;
    private OnLayoutListener onLayoutListener;

    private int mode = MODE_NONE;
    /** The corner held still while resizing. */
    private int anchorX;
    private int anchorY;
    private float lastX;
    private float lastY;
    private final int touchRadius;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DpConverter.dpToPx(context, 1.5F));
        touchRadius = DpConverter.dpToPx(context, 24.0F);
    }

    public HighlightView getHighlightView() {
        return highlightView;
    }

    public void setMinCropSize(int size) {
        this.minCropSize = size;
    }

    /**
     * width / height of the crop rectangle; only kept while resizing when fixed.
     */
    public void setAspectRatio(double ratio, boolean fixed) {
        this.aspectRatio = ratio > 0 ? ratio : 1.0;
        this.fixedAspectRatio = fixed;
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        this.onLayoutListener = listener;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    /**
     * resetCrop (or no crop rectangle yet) places a new one: the given region, or when null the
     * largest one of the aspect ratio that fits in four fifths of the image, centred.
     */
    public void setImage(Bitmap bitmap, boolean resetCrop, Rect crop) {
        this.bitmap = bitmap;
        layoutImage(true);
        if (resetCrop || cropRect.isEmpty()) {
            if (crop != null) {
                cropRect.set(crop);
                clampCrop();
            } else {
                placeDefaultCrop();
            }
        } else {
            clampCrop();
        }
        invalidate();
    }

    /**
     * Drops the bitmap; the view draws nothing until the next setImage.
     */
    public void release() {
        bitmap = null;
        imageRect.setEmpty();
        cropRect.setEmpty();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            layoutImage(true);
            if (cropRect.isEmpty()) {
                placeDefaultCrop();
            } else {
                clampCrop();
            }
        }
    }

    private void layoutImage(boolean changed) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int left = (getWidth() - bitmap.getWidth()) / 2;
        int top = (getHeight() - bitmap.getHeight()) / 2;
        imageRect.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        bounds.set(imageRect);
        if (!bounds.intersect(0, 0, getWidth(), getHeight())) {
            bounds.setEmpty();
        }
        if (onLayoutListener != null) {
            onLayoutListener.onImageLayout(changed, imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        }
    }

    private void placeDefaultCrop() {
        if (bounds.isEmpty()) {
            return;
        }
        int maxW = bounds.width() * 4 / 5;
        int maxH = bounds.height() * 4 / 5;
        int w = maxW;
        int h = (int) (w / aspectRatio);
        if (h > maxH) {
            h = maxH;
            w = (int) (h * aspectRatio);
        }
        int cx = bounds.centerX();
        int cy = bounds.centerY();
        cropRect.set(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        clampCrop();
        notifyCropChanged();
    }

    /** Keeps the rectangle at least the minimum size (or the bounds, if smaller) and inside them. */
    private void clampCrop() {
        if (bounds.isEmpty()) {
            return;
        }
        int w = Math.min(Math.max(cropRect.width(), Math.min(minCropSize, bounds.width())), bounds.width());
        int h = Math.min(Math.max(cropRect.height(), Math.min(minCropSize, bounds.height())), bounds.height());
        int left = Math.min(Math.max(cropRect.left, bounds.left), bounds.right - w);
        int top = Math.min(Math.max(cropRect.top, bounds.top), bounds.bottom - h);
        cropRect.set(left, top, left + w, top + h);
    }

    private void notifyCropChanged() {
        if (onLayoutListener != null) {
            onLayoutListener.onCropRegionChanged(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, imageRect.left, imageRect.top, bitmapPaint);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        canvas.restore();
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchAble || bitmap == null || cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = pickMode(x, y);
                lastX = x;
                lastY = y;
                return mode != MODE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    int dx = (int) (x - lastX);
                    int dy = (int) (y - lastY);
                    cropRect.offset(dx, dy);
                    clampCrop();
                    x = lastX + dx;
                    y = lastY + dy;
                } else if (mode == MODE_RESIZE) {
                    resizeTo(x, y);
                }
                lastX = x;
                lastY = y;
                if (mode != MODE_NONE) {
                    invalidate();
                    notifyCropChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * A touch near a corner resizes from it (the opposite corner stays); inside moves.
     */
    private int pickMode(float x, float y) {
        int[][] corners = {
                {cropRect.left, cropRect.top, cropRect.right, cropRect.bottom},
                {cropRect.right, cropRect.top, cropRect.left, cropRect.bottom},
                {cropRect.left, cropRect.bottom, cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom, cropRect.left, cropRect.top}};
        for (int[] c : corners) {
            if (Math.abs(x - c[0]) <= touchRadius && Math.abs(y - c[1]) <= touchRadius) {
                anchorX = c[2];
                anchorY = c[3];
                return MODE_RESIZE;
            }
        }
        return cropRect.contains((int) x, (int) y) ? MODE_MOVE : MODE_NONE;
    }

    private void resizeTo(float x, float y) {
        int dirX = x >= anchorX ? 1 : -1;
        int dirY = y >= anchorY ? 1 : -1;
        // The room from the anchor to the edge of the bounds in the drag direction.
        int roomX = dirX > 0 ? bounds.right - anchorX : anchorX - bounds.left;
        int roomY = dirY > 0 ? bounds.bottom - anchorY : anchorY - bounds.top;
        int w = (int) Math.abs(x - anchorX);
        int h = (int) Math.abs(y - anchorY);
        if (fixedAspectRatio) {
            w = Math.max(w, (int) (h * aspectRatio));
            w = Math.min(w, Math.min(roomX, (int) (roomY * aspectRatio)));
            w = Math.max(w, minCropSize);
            h = (int) (w / aspectRatio);
        } else {
            w = Math.max(Math.min(w, roomX), minCropSize);
            h = Math.max(Math.min(h, roomY), minCropSize);
        }
        int left = dirX > 0 ? anchorX : anchorX - w;
        int top = dirY > 0 ? anchorY : anchorY - h;
        cropRect.set(left, top, left + w, top + h);
        clampCrop();
    }
}
