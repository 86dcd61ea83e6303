/*
 * Plays a list of drawable resource ids as a frame animation inside an ImageView. startAnimation
 * posts message 1 on the view's handler. Each tick shows the bitmap the background thread last
 * stored in currentFrame, advances currentIndex, and queues the next decode and the next tick,
 * until getNextFrameIndex returns -1 and stop() hides the view. Decoding runs on a one-thread
 * executor that also prefetches the following frame into nextFrame. frameLock guards both frame
 * fields and the generation counter, which reset() bumps so that stale decodes are voided.
 * Visibility changes pause and resume the tick loop, and detaching tears everything down.
 */
package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.commontools.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrameAnimationDrawableImageView extends AppCompatImageView {

    protected Resources resources;
    /**
     * Frame order that currentIndex points into; reset() empties it.
     */
    protected ArrayList<Integer> frameResIds = new ArrayList<>();

    protected int currentIndex = 0;
    protected DrawableFrame currentFrame;
    protected DrawableFrame nextFrame;

    /**
     * Delay in milliseconds between ticks, so also the time each frame stays on screen; setFrames
     * overrides it.
     */
    protected int frameDuration = 100;
    protected boolean isLoop = false;

    protected ExecutorService executor;
    private boolean running = false;
    private boolean detached = false;
    private final Object frameLock = new Object();
    /**
     * Bumped under frameLock by each reset(). A decode task records it on submit and drops its
     * result if it has changed since.
     */
    private int generation = 0;

    public FrameAnimationDrawableImageView(Context context) {
        super(context);
        initResources(context);
    }

    public FrameAnimationDrawableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public FrameAnimationDrawableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    private void initResources(Context context) {
        this.resources = context.getResources();
    }

    /**
     * Replaces the frame list. reset() clears isLoop here, so only startAnimation sets looping
     * again.
     */
    public void setFrames(ArrayList<Integer> imgList, int duration) {
        reset();
        frameResIds.addAll(imgList);
        frameDuration = duration;
    }

    /**
     * Clears frames and pending ticks but leaves the executor and the running flag alone; stop()
     * and onDetachedFromWindow pair it with shutdownExecutor.
     */
    public void reset() {
        frameResIds.clear();
        currentIndex = 0;
        // Message 1 is the only message the handler acts on, so this cancels the next frame tick.
        handler.removeMessages(1);
        synchronized (frameLock) {
            currentFrame = null;
            nextFrame = null;
            generation++;
        }
        isLoop = false;
    }

    /**
     * Called on each tick. It shows whatever the last finished decode stored, so a slow decode
     * leaves the previous image up one more tick. Example with three frames and no loop: ticks
     * show frames 0, 1 and 2, and on the third tick the next index is -1, so stop() hides the view
     * right after frame 2 is set.
     */
    protected void showNextFrame() {
        if (currentFrame != null && currentFrame.bitmap != null) {
            setImageBitmap(currentFrame.bitmap);
        }
        int nextIndex = getNextFrameIndex();
        if (nextIndex == -1) {
            stop();
        } else {
            currentIndex = nextIndex;
            decodeNextFrameAsync();
            handler.sendEmptyMessageDelayed(1, frameDuration);
        }
    }

    /**
     * An empty list does nothing. Frame 0 is submitted for decoding one frameDuration before the
     * first tick shows it.
     */
    public void startAnimation(boolean isLoop) {
        if (frameResIds.isEmpty()) {
            return;
        }
        this.isLoop = isLoop;
        this.running = true;
        ensureExecutor();
        currentIndex = 0;
        decodeNextFrameAsync();
        handler.sendEmptyMessageDelayed(1, frameDuration);
    }

    /**
     * Runs on the single executor thread, so decodes happen one at a time in submit order. The
     * prefetched nextFrame is reused when its index matches, then the following frame is
     * prefetched. Nothing is submitted when there is no executor, as after stop(). Results of a
     * decode started before the last reset() are discarded.
     */
    protected void decodeNextFrameAsync() {
        if (executor != null) {
            // Captured on the calling thread, so the task decodes the index current at submit time
            // even if currentIndex moves on before it runs.
            final int index = currentIndex;
            final int resId = frameResIds.get(index);
            final int nextIndex = getNextFrameIndex();
            // When there is no next frame the id is 0 and goes unused, since the task skips the
            // prefetch for nextIndex -1.
            final int nextResId = nextIndex != -1 ? frameResIds.get(nextIndex) : 0;
            final int gen;
            synchronized (frameLock) {
                gen = generation;
            }
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    DrawableFrame prefetched;
                    synchronized (frameLock) {
                        prefetched = nextFrame;
                    }
                    DrawableFrame frame;
                    // After the first task this normally matches the prefetch made by the previous
                    // task, so each frame is decoded once, ahead of its tick; a mismatch falls
                    // back to decoding inline.
                    if (prefetched != null && prefetched.index == index) {
                        frame = prefetched;
                    } else {
                        frame = createFrame(index, resId);
                    }
                    DrawableFrame next = null;
                    if (nextIndex != -1) {
                        next = createFrame(nextIndex, nextResId);
                    }
                    synchronized (frameLock) {
                        if (gen != generation) {
                            return;
                        }
                        currentFrame = frame;
                        // When there is no next index, the old nextFrame is kept rather than
                        // cleared.
                        if (next != null) {
                            nextFrame = next;
                        }
                    }
                }
            });
        }
    }

    /**
     * Example with four frames: from index 3 this returns 0 when looping and -1 otherwise, and -1
     * is the end signal for showNextFrame and decodeNextFrameAsync.
     */
    protected int getNextFrameIndex() {
        int nextIndex = currentIndex + 1;
        if (nextIndex >= frameResIds.size()) {
            if (isLoop) {
                nextIndex = 0;
            } else {
                nextIndex = -1;
            }
        }
        return nextIndex;
    }

    /**
     * The executor is dropped, so a later startAnimation builds a fresh one. running goes false
     * before the view is hidden, so this GONE does not reach the onVisibilityChanged logic.
     */
    public void stop() {
        shutdownExecutor();
        reset();
        running = false;
        setVisibility(GONE);
    }

    protected void shutdownExecutor() {
        if (executor != null && (!executor.isShutdown())) {
            // shutdownNow interrupts a decode in progress. Nulling the field makes later
            // decodeNextFrameAsync calls submit nothing.
            executor.shutdownNow();
        }
        executor = null;
    }

    protected void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
    }

    protected DrawableFrame createFrame(int index, int resId) {
        DrawableFrame frame = new DrawableFrame();
        frame.index = index;
        // Runs on the executor thread. getMeasuredWidth is 0 before the first measure, which
        // calculateInSampleSize treats as no downscaling.
        frame.bitmap = decodeBitmap(resId, getMeasuredWidth());
        return frame;
    }

    /**
     * Two passes: the first, with inJustDecodeBounds, only fills outWidth; the second decodes at
     * the chosen sample size. Failures, including OutOfMemoryError, are printed and yield null,
     * which showNextFrame skips.
     */
    public Bitmap decodeBitmap(int resId, int width) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, width);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The factor is the truncated ratio of image width to requested width, at least 1. Example: a
     * 1080-wide image for a 400-wide view gives 2.7, so 2; a 300-wide image gives 0, raised to 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        int inSampleSize = 1;
        if (reqWidth != 0) {
            int scaledWidth = (int)(options.outWidth * 1.0f / reqWidth);
            inSampleSize = Math.max(scaledWidth, 1);
        }
        return inSampleSize;
    }

    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Ticks still queued after detach are dropped here.
            if (detached) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // next frame
                    showNextFrame();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Acts only while playing and attached. Becoming visible clears the queue and re-posts a
        // tick so exactly one is pending. Hiding only cancels it, so playback resumes from
        // currentIndex rather than restarting.
        if (running && !detached) {
            if (visibility == View.VISIBLE) {
                Logger.log("onVisibilityChanged:start animation");
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, frameDuration);
            } else {
                Logger.log("onVisibilityChanged:stop animation");
                handler.removeMessages(1);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is marked detached first so any tick that slips through is ignored. Teardown
        // then matches stop(), except that visibility is left unchanged.
        detached = true;
        running = false;
        handler.removeMessages(1);
        shutdownExecutor();
        reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    /**
     * A decoded bitmap tagged with its frame index, so a prefetch can be matched against the frame
     * being requested.
     */
    protected class DrawableFrame {
        public int index;
        public Bitmap bitmap;
    }
}
