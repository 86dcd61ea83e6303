/*
 * Settings here are only stored, and no frame ever leaves the camera source pin, so filters put
 * into the filter chain are connected but never draw, and the error listener is never called. The
 * KSY streamer, by contrast, runs camera frames through that chain and reports failures through
 * that listener.
 */
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Stand-in for the KSY live streamer (KSYStreamer): camera capture, GL filters, encoder and RTMP
 * push. No camera, encoder or network runs here: it keeps the settings it is given, keeps the
 * filter chain between its (silent) camera output and its preview, reports camera init done
 * (info 1000) when the preview starts and tells its renderer's listeners the preview is ready or
 * released.
 */
public class KSYStreamer {

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final SrcPin<ImgTexFrame> cameraSrcPin = new SrcPin<>();
    /**
     * Frames that reach this pin are dropped here, while the KSY streamer shows them in the
     * display preview view and encodes them.
     */
    private final SinkPin<ImgTexFrame> previewSinkPin = new SinkPin<ImgTexFrame>() {
        @Override
        public void onFormatChanged(Object format) {
        }

        @Override
        public void onFrameAvailable(ImgTexFrame frame) {
        }

        @Override
        public void onDisconnect(boolean recursive) {
        }
    };
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt(cameraSrcPin, previewSinkPin);

    private GLSurfaceView displayPreview;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private StatsLogReport.OnLogEventListener onLogEventListener;
    private float previewFps;
    private float targetFps;
    private int initVideoKBitrate;
    private int maxVideoKBitrate;
    private int minVideoKBitrate;
    private float iFrameInterval;
    private int audioSampleRate;
    private int audioKBitrate;
    private int cameraFacing;
    private boolean frontCameraMirror;
    private int previewResolution;
    private int targetResolution;
    private int encodeMethod;
    private boolean enableStreamStatModule;
    private int rotateDegrees;
    private boolean debugLog;
    private boolean previewing;
    private boolean streaming;

    public KSYStreamer(Context context) {
        this.context = context;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        this.displayPreview = view;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
        this.onLogEventListener = listener;
    }

    public void setPreviewFps(float fps) {
        this.previewFps = fps;
    }

    public void setTargetFps(float fps) {
        this.targetFps = fps;
    }

    public void setVideoKBitrate(int initVideoKBitrate, int maxVideoKBitrate, int minVideoKBitrate) {
        this.initVideoKBitrate = initVideoKBitrate;
        this.maxVideoKBitrate = maxVideoKBitrate;
        this.minVideoKBitrate = minVideoKBitrate;
    }

    public void setIFrameInterval(float seconds) {
        this.iFrameInterval = seconds;
    }

    public void setAudioSampleRate(int sampleRate) {
        this.audioSampleRate = sampleRate;
    }

    public void setAudioKBitrate(int kBitrate) {
        this.audioKBitrate = kBitrate;
    }

    public void setCameraFacing(int facing) {
        this.cameraFacing = facing;
    }

    public void setFrontCameraMirror(boolean mirror) {
        this.frontCameraMirror = mirror;
    }

    public void setPreviewResolution(int resolution) {
        this.previewResolution = resolution;
    }

    public void setTargetResolution(int resolution) {
        this.targetResolution = resolution;
    }

    public void setEncodeMethod(int method) {
        this.encodeMethod = method;
    }

    public void setEnableStreamStatModule(boolean enable) {
        this.enableStreamStatModule = enable;
    }

    public void setRotateDegrees(int degrees) {
        this.rotateDegrees = degrees;
    }

    public void enableDebugLog(boolean enable) {
        this.debugLog = enable;
    }

    public void startCameraPreview() {
        if (previewing) {
            return;
        }
        previewing = true;
        glRender.onReady();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // KSY_STREAMER_CAMERA_INIT_DONE
                if (previewing && onInfoListener != null) {
                    onInfoListener.onInfo(1000, 0, 0);
                }
            }
        });
    }

    public void stopCameraPreview() {
        if (previewing) {
            previewing = false;
            glRender.onReleased();
        }
    }

    /**
     * This only flips the stored facing between 0 and 1; the KSY streamer also reopens the camera
     * on the other side.
     */
    public void switchCamera() {
        cameraFacing = cameraFacing == 0 ? 1 : 0;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void stopStream() {
        streaming = false;
    }

    public void cleanup() {
        stopStream();
        stopCameraPreview();
    }

    public void release() {
        cleanup();
        onInfoListener = null;
        onErrorListener = null;
        onLogEventListener = null;
    }
}
