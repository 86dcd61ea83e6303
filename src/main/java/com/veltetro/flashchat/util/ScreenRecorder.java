/*
 * Captures the screen through MediaProjection, either as one screenshot or as an animated GIF.
 * startScreenshot or startGifRecording sets the mode and asks for permission with request code
 * 100. The host activity must pass that result to onActivityResult, which creates a virtual
 * display backed by an ImageReader. Frames arrive on a private looper thread started in init, are
 * copied into bitmaps by FrameListener and go to handleFrame, which hands a screenshot to the
 * callback or adds throttled thumbnails to the GIF encoder. finishCapture, release, projection
 * stop and rotation changes all post to the same handler, so they run in order with frame
 * handling.
 */
package com.veltetro.flashchat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.Display;
import android.view.OrientationEventListener;

import com.veltetro.commontools.FileUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.share.image.ThumbnailEncoder;
import com.veltetro.gif.GifEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

@RequiresApi
public class ScreenRecorder {

    private static final String logTag = ScreenRecorder.class.getName();

    private Activity activity;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private ImageReader imageReader;
    private int width;
    private int height;
    private int densityDpi;
    private VirtualDisplay virtualDisplay;
    /**
     * Assigned on the looper thread that init starts, not in the constructor. Frames, projection
     * callbacks and most teardown run on its looper.
     */
    private Handler handler;
    private Display display;
    /**
     * Last display rotation seen. It starts at 0, and OrientationListener compares against it to
     * decide when to rebuild the display.
     */
    private int rotation;
    private OrientationListener orientationListener;
    private RecordCallback callback;
    //帧图片计数
    private long frameCount = 0;
    /**
     * 0 means idle, 1 screenshot, 2 GIF. The start methods set it and finishGifEncode resets it to
     * 0.
     */
    private int captureMode = 0;

    private File gifFile;
    private GifEncoder gifEncoder;
    OutputStream gifOutput;
    /**
     * 0 means no GIF frame has been written yet; handleFrame uses this to fire onGifStarted on the
     * first frame.
     */
    private long lastFrameTime;
    /**
     * Minimum gap in milliseconds between written GIF frames; also the delay stored for each
     * frame.
     */
    private static final long GIF_FRAME_DURATION = 200;

    public ScreenRecorder(Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Starts a dedicated thread with its own Looper. handler exists only after that thread has
     * begun running.
     */
    protected void init() {

        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                handler = new Handler();
                Looper.loop();
            }
        }.start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled, matching the start methods. When the user denies the
        // request, getMediaProjection returns null and the callback gets onError.
        if (requestCode == 100) {
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            Logger.info(logTag, "sMediaProjection=" + mediaProjection + ",resultCode:" + resultCode);
            if (mediaProjection != null) {
                // Both values are read here because setupVirtualDisplay needs them.
                densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
                display = activity.getWindowManager().getDefaultDisplay();
                try {
                    setupVirtualDisplay();
                    // Registered on handler so that onStop runs on the capture thread.
                    mediaProjection.registerCallback(new ProjectionCallback(), handler);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // In screenshot or GIF mode a failed setup ends through finishCapture. No GIF
                    // file exists yet, so the callback gets onError.
                    if (captureMode != 0) {
                        finishCapture();
                    }
                }
                orientationListener = new OrientationListener(activity);
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
            } else if (callback != null) {
                callback.onError();
            }
        }
    }

    public void startScreenshot() {
        // Does nothing without a callback, so setCallback must come first. frameCount is reset so
        // that the first frames are skipped again.
        if (callback != null) {
            frameCount = 0;
            captureMode = 1;
            activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 100);
        }
    }

    public void startGifRecording() {
        if (callback != null) {
            frameCount = 0;
            captureMode = 2;
            activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 100);
        }
    }

    /**
     * If the directory lookup throws, gifFile stays null; the FileOutputStream in
     * prepareGifEncoder then fails and the recording is reported through onError.
     */
    private void createGifFile() {
        try {
            File dir = FileUtils.getScreenCapDir(FCApplication.getInstance());
            gifFile = new File(dir, System.currentTimeMillis() + ".gif");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareGifEncoder() {
        // Runs once per recording, because gifEncoder stays non-null until releaseGif. If setup
        // fails, gifFile is cleared so that finishCapture reports onError rather than a path.
        if (gifEncoder == null) {
            createGifFile();
            gifEncoder = new GifEncoder();
            Logger.debug("asmith", "screenGifFile=" + gifFile);
            try {
                gifOutput = new FileOutputStream(gifFile);
                gifEncoder.start(gifOutput);
                gifEncoder.setRepeat(0);
                gifEncoder.setDelay((int) GIF_FRAME_DURATION);
                lastFrameTime = 0;
            } catch (Exception e) {
                e.printStackTrace();
                gifFile = null;
            }
        }

    }

    private void finishGifEncode() {
        Logger.debug("asmith", "onGifEncodeEnd=" + gifFile);
        releaseGif();
        captureMode = 0;
    }

    private void releaseGif() {
        if (gifEncoder != null) {
            gifEncoder.finish();
            gifEncoder = null;
        }
        gifFile = null;
    }

    /**
     * Posted to handler so it runs after any frame already being handled. The path and thumbnail
     * are read before finishGifEncode nulls gifFile and gifEncoder, and onGifSaved runs after it.
     */
    public void finishCapture() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopProjection();
                String path = null;
                Bitmap thumbnail = null;
                if (gifFile != null && gifEncoder != null) {
                    path = gifFile.getAbsolutePath();
                    thumbnail = gifEncoder.getThumbnail();
                }
                finishGifEncode();
                if (callback != null) {
                    if (path != null) {
                        callback.onGifSaved(path, thumbnail);
                    } else {
                        callback.onError();
                    }
                }
                // With the callback cleared, later frames only stop the projection through
                // handleFrame.
                setCallback(null);
            }
        });
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * Posting keeps the stop behind any frame currently being handled on the capture thread.
     */
    private void stopProjectionAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopProjection();
            }
        });
    }

    /**
     * mediaProjection is never cleared, so this can run more than once. Failures from stop are
     * logged and ignored.
     */
    private void stopProjection() {
        if (mediaProjection != null) {
            try {
                mediaProjection.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        try {
            stopProjectionAsync();
            // This runs on the calling thread rather than on the handler, so the encoder finishes
            // immediately.
            releaseGif();
            // The looper quits only after the stopProjection posted just above and the teardown
            // below have run. The instance cannot record again afterwards.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    releaseDisplay();
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                    handler.getLooper().quitSafely();
                }
            });
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sizes the reader and the virtual display to the current display size in pixels, and runs
     * again after a rotation so both follow the new orientation. maxImages 2 works together with
     * acquireLatestImage in FrameListener, which skips older queued frames.
     */
    private void setupVirtualDisplay() {
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        virtualDisplay = mediaProjection.createVirtualDisplay("VelteTro",
                width, height, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                imageReader.getSurface(), null, handler);

        imageReader.setOnImageAvailableListener(new FrameListener(), handler);

    }

    /**
     * Returns whether FrameListener may recycle the bitmap. In screenshot mode the frame is handed
     * over once and the callback's answer decides recycling; then the projection stops and the
     * callback is dropped. In GIF mode the first frame the callback accepts is written and fires
     * onGifStarted. After that a frame is considered only when GIF_FRAME_DURATION ms have passed
     * since the last write; e.g. frames 120 and 210 ms after a write give just the 210 ms one.
     * Without a callback the projection is stopped.
     */
    private boolean handleFrame(Bitmap scaledBitmap) {
        boolean handled = false;
        if (callback != null) {
            if (captureMode == 1) {
                handled = callback.onScreenshot(scaledBitmap);
                stopProjectionAsync();
                setCallback(null);
            } else if (captureMode == 2) {
                prepareGifEncoder();
                if (lastFrameTime == 0) {
                    if (callback != null) {
                        if (callback.shouldCaptureFrame(scaledBitmap)) {
                            handled = addFrameToGif(scaledBitmap);
                            callback.onGifStarted();
                        }
                    } else {
                        handled = addFrameToGif(scaledBitmap);
                        callback.onGifStarted();
                    }
                } else if (System.currentTimeMillis() - lastFrameTime >= GIF_FRAME_DURATION) {
                    if (callback != null) {
                        if (callback.shouldCaptureFrame(scaledBitmap)) {
                            handled = addFrameToGif(scaledBitmap);
                        }
                    } else {
                        handled = addFrameToGif(scaledBitmap);
                    }
                }
            }
        } else {
            stopProjectionAsync();
        }
        return handled;
    }

    /**
     * Writes a thumbnail made with factor 0.25, not the full frame. lastFrameTime moves only when
     * a frame is written, so if no thumbnail is produced the next frame may try at once.
     */
    private boolean addFrameToGif(Bitmap scaledBitmap) {
        Logger.debug("asmith", "addFrameToGif");
        boolean gifSupport = false;
        Bitmap thumbnail = ThumbnailEncoder.createThumbnail(scaledBitmap, 0.25f);
        if (thumbnail != null) {
            gifSupport = true;
            gifEncoder.addFrame(thumbnail);
            lastFrameTime = System.currentTimeMillis();
        }
        return gifSupport;
    }

    private class FrameListener implements ImageReader.OnImageAvailableListener {

        @Override
        public void onImageAvailable(ImageReader reader) {
            FileOutputStream os = null;
            Bitmap bitmap = null;
            Image image = null;
            boolean handled = true;
            try {
                // This can be null when no new image is queued; the call is still counted in
                // frameCount.
                image = reader.acquireLatestImage();
                // skip the first frames after the projection starts
                if (frameCount > 5 && image != null) {
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows can be wider than the image. E.g. width 1080, pixelStride 4 and
                    // rowStride 4352 give a rowPadding of 32 bytes, i.e. 8 pixels, so the bitmap
                    // is built 1088 wide and then cropped.
                    int rowPadding = rowStride - pixelStride * width;

                    // create bitmap
                    bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                    // copyPixelsFromBuffer expects exactly the padded row layout, which is why the
                    // width above includes the padding.
                    bitmap.copyPixelsFromBuffer(buffer);
                    if (bitmap.getWidth() != width) {
                        Bitmap padded = bitmap;
                        // Crops to the real width; the padded copy is recycled at once.
                        bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
                        padded.recycle();
                    }
                    // When this returns false, the bitmap is not recycled below.
                    handled = handleFrame(bitmap);
                }
                frameCount++;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null && handled) {
                    bitmap.recycle();
                }
                if (image != null) {
                    // Closing the image returns its buffer to the reader, which holds only two.
                    image.close();
                }
            }
        }

    }

    /** Releases the virtual display and closes its image reader, on the capture thread. */
    private void releaseDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (imageReader != null) {
            // The listener is detached before close so that no further frames are delivered.
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
        }
    }

    /**
     * Runs when the projection stops, whether through stopProjection or the system. On the capture
     * thread it releases the display, turns off orientation tracking and unregisters itself.
     */
    private class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            Logger.info("ScreenCapture", "stopping projection.");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    releaseDisplay();
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                    if (mediaProjection != null) {
                        mediaProjection.unregisterCallback(ProjectionCallback.this);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the virtual display on the capture thread whenever the display rotation changes, so
     * the captured width and height follow the screen. The angle argument is ignored; only
     * Display.getRotation is compared.
     */
    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int i) {
            final int newRotation = display.getRotation();
            if (newRotation != rotation) {
                rotation = newRotation;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            releaseDisplay();
                            setupVirtualDisplay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Implemented by the caller. onScreenshot and shouldCaptureFrame run on the capture thread. A
     * true return from onScreenshot lets the bitmap be recycled right after, so an implementation
     * that keeps the bitmap must return false. The value returned by onGifSaved is ignored.
     */
    public interface RecordCallback {
        void onError();

        boolean onScreenshot(Bitmap bitmap);

        boolean shouldCaptureFrame(Bitmap bitmap);

        void onGifStarted();

        boolean onGifSaved(String path, Bitmap thumbnail);

    }

}
