/*
 * Plays a list of image file paths as a frame animation in an ImageView and reports the end
 * through FrameAnimationListener. The handler ticks with message 1 every frameDuration. Each tick
 * shows the bitmap last stored in currentFrame, moves currentIndex on, and submits the next decode
 * to a one-thread executor, which also prefetches the following frame into nextFrame. The frame
 * fields and generation are guarded by the view's own monitor, and reset() bumps generation so
 * decodes for an earlier list are discarded. Hiding the view stops playback outright and fires the
 * listener.
 */
package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrameAnimationPathsImageView extends AppCompatImageView {

    protected Context context;
    protected ArrayList<String> paths = new ArrayList<>();

    protected int currentIndex = 0;
    protected PathFrame currentFrame;
    protected PathFrame nextFrame;

    protected int frameDuration = 100;
    /**
     * start() does not set it and reset() does not clear it, so its value carries over between
     * runs.
     */
    protected boolean isLoop = false;

    protected ExecutorService executor;
    protected boolean running = false;
    private boolean detached = false;
    /**
     * Bumped by reset(). Decode tasks capture it on submit and check it before reading and before
     * writing the frame fields.
     */
    private int generation = 0;

    public FrameAnimationPathsImageView(Context context) {
        super(context);
        initContext(context);
    }

    public FrameAnimationPathsImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public FrameAnimationPathsImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not affect playback.
     */
    public void setPaths(ArrayList<String> paths, int duration) {
        reset();
        this.paths.addAll(paths);
        frameDuration = duration;
    }

    /**
     * Leaves the executor and the running flag alone; stop() and onDetachedFromWindow combine it
     * with shutdownExecutor.
     */
    public void reset() {
        paths.clear();
        currentIndex = 0;
        handler.removeMessages(1);
        synchronized (this) {
            generation++;
            currentFrame = null;
            nextFrame = null;
        }
    }

    /**
     * currentFrame is read under the lock because the executor thread writes it. With three paths,
     * the third tick sets frame 2, finds no next index, and calls stop(), which notifies the
     * listener.
     */
    protected void showNextFrame() {
        PathFrame frame;
        synchronized (this) {
            frame = currentFrame;
        }
        if (frame != null && frame.bitmap != null) {
            setImageBitmap(frame.bitmap);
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
     * An empty list returns quietly, without notifying the listener. Frame 0 is queued for
     * decoding one frameDuration before the first tick shows it.
     */
    public void start() {
        if (paths.isEmpty()) {
            return;
        }
        this.running = true;
        ensureExecutor();
        currentIndex = 0;
        decodeNextFrameAsync();
        handler.sendEmptyMessageDelayed(1, frameDuration);
    }

    protected void decodeNextFrameAsync() {
        if (executor != null) {
            // A snapshot of the paths lets the task index them on its own thread even after
            // reset() clears the live list.
            final ArrayList<String> framePaths = new ArrayList<>(paths);
            final int index = currentIndex;
            final int nextIndex = getNextFrameIndex();
            final int frameGeneration = generation;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    PathFrame prefetched;
                    synchronized (FrameAnimationPathsImageView.this) {
                        // Checked before reading nextFrame, so a task from before reset() decodes
                        // nothing at all.
                        if (frameGeneration != generation) {
                            return;
                        }
                        prefetched = nextFrame;
                    }
                    PathFrame frame;
                    // Normally matches the prefetch stored by the previous task, so each frame is
                    // decoded once, ahead of its tick.
                    if (prefetched != null && prefetched.index == index) {
                        frame = prefetched;
                    } else {
                        frame = createFrame(index, framePaths.get(index));
                    }
                    synchronized (FrameAnimationPathsImageView.this) {
                        if (frameGeneration != generation) {
                            return;
                        }
                        // currentFrame is published before the prefetch starts, so the next tick
                        // need not wait for the following decode.
                        currentFrame = frame;
                    }
                    if (nextIndex != -1) {
                        PathFrame next = createFrame(nextIndex, framePaths.get(nextIndex));
                        synchronized (FrameAnimationPathsImageView.this) {
                            // Rechecked because reset() may have run while the next frame was
                            // decoding.
                            if (frameGeneration == generation) {
                                nextFrame = next;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns -1 at the end of a non-looping list, which is the stop signal in showNextFrame; a
     * looping list wraps to 0.
     */
    protected int getNextFrameIndex() {
        int nextIndex = currentIndex + 1;
        if (nextIndex >= paths.size()) {
            if (isLoop) {
                nextIndex = 0;
            } else {
                nextIndex = -1;
            }
        }
        return nextIndex;
    }

    /**
     * The executor is discarded, so start() makes a new one, and the listener, if set, hears
     * onFinished. It is reached from the last tick and from hiding the view, but not from
     * detaching.
     */
    public void stop() {
        shutdownExecutor();
        reset();
        running = false;
        if (listener != null) {
            listener.onFinished();
        }
    }

    protected void shutdownExecutor() {
        if (executor != null && (!executor.isShutdown())) {
            executor.shutdownNow();
        }
        executor = null;
    }

    protected void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
    }

    protected PathFrame createFrame(int index, String path) {
        PathFrame frame = new PathFrame();
        frame.index = index;
        // Runs on the executor thread. A measured width of 0 before layout means the image decodes
        // at full size.
        frame.bitmap = decodeFile(path, getMeasuredWidth());
        return frame;
    }

    /**
     * Static, so it works without a view instance. A bounds pass precedes the decode pass. A file
     * that cannot be decoded, or running out of memory, yields null, which showNextFrame skips.
     */
    public static Bitmap decodeFile(String path, int width) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, width);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The truncated ratio of image width to requested width, never below 1; a requested width of 0
     * means no downscaling. Example: 720 wide for 360 gives 2.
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
            // Drops ticks that arrive after detach.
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
        // While playing and attached, becoming visible posts one more tick. Becoming hidden ends
        // playback through stop(), so showing the view again does not resume it.
        if (running && !detached) {
            if (visibility == View.VISIBLE) {
                handler.sendEmptyMessageDelayed(1, frameDuration);
            } else {
                handler.removeMessages(1);
                stop();
            }
        }
    }

    /**
     * A decoded bitmap with its frame index, so a prefetched frame can be matched to the one
     * requested.
     */
    protected class PathFrame {
        public int index;
        public Bitmap bitmap;
    }

    /**
     * A frame's index and the file it is decoded from, as subclasses build them for their paths.
     */
    public static class FramePathInfo {
        public int index;
        public String path;
    }

    /**
     * Told when playback ends through stop(); may be null.
     */
    protected FrameAnimationListener listener;

    public void setFrameAnimationListener(FrameAnimationListener listener) {
        this.listener = listener;
    }

    public interface FrameAnimationListener {
        void onFinished();
    }

    /**
     * Tears down without going through stop(), so the listener is not notified and visibility is
     * untouched.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
}
