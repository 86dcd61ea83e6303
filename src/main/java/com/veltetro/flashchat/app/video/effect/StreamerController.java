/*
 * Owns the ItemBounds streamer that drives camera preview, encoding and publishing, and keeps its
 * image-filter chain in step with the chosen colour effect and beauty settings. The constructor
 * configures the streamer and builds the first chain, a BeautyFilter followed by whatever
 * FilterFactory returns for the current FilterType; the chain is rebuilt on resume, on a filter
 * change and, through setFilterType, possibly at camera init. Beauty values live in fields so each
 * rebuilt BeautyFilter starts from them, while the setters also push them into the live filter.
 * Streamer info and error callbacks update the streaming flag, stop preview or streaming, and
 * forward integer events to the StreamEventListener.
 */
package com.veltetro.flashchat.app.video.effect;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import com.veltetro.commontools.CameraUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.texfilter.BeautyFilter;
import com.veltetro.flashchat.app.video.engine.filter.ItemBounds;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;

import java.util.ArrayList;
import java.util.List;

public class StreamerController implements KSYStreamer.OnErrorListener, KSYStreamer.OnInfoListener,
        StatsLogReport.OnLogEventListener {

    /**
     * Null until setStickerPath receives a non-null value; createBeautyFilter copies it into every
     * new BeautyFilter.
     */
    private String stickerPath;

    /**
     * Both listeners are optional: dispatchEvent skips a null eventListener, and faceListener is
     * null-checked before each use.
     */
    private StreamEventListener eventListener;
    private FaceActionListener faceListener;

    private Activity activity;

    /**
     * getKsyStreamer returns this object typed as KSYStreamer, so ItemBounds is a KSYStreamer
     * subtype; it is created once in the constructor and released by destroy.
     */
    private ItemBounds streamer;
    private FilterFactory filterFactory;

    /**
     * Set true only by info code 0 and false only by stopStreaming; destroy and onError rely on it
     * to decide whether stopStream runs.
     */
    private boolean streaming = false;
    /**
     * Tracks the facing locally; it starts in step with the setCameraFacing call in
     * configureStreamer, and switchCamera toggles it after asking the streamer to switch.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int cameraRotation;
    private boolean cameraFlipVertical = false;
    /**
     * Starts at NONE, for which FilterFactory returns no filters, so the first chain holds only
     * the BeautyFilter.
     */
    private FilterType filterType = FilterType.NONE;
    private boolean previewing = false;
    /**
     * Beauty values kept across chain rebuilds; createBeautyFilter hands each one to a
     * BeautyFilter setter, so a new filter picks up whatever the setters last stored.
     */
    private float eyeSize = 0.02f;
    private float faceSlim = 0.74f;
    private float jawSlim = 0.36f;
    private float noseSize = 0.13f;
    private float smoothLevel = 0.11f;
    private float smoothDetail = 0.1f;
    private boolean mirrorEnabled = false;
    /**
     * Non-null from the end of the constructor on, because configureStreamer ends with
     * applyFilterChain; every public method that calls it directly depends on that, and each
     * rebuild replaces it with a new instance.
     */
    private BeautyFilter beautyFilter;

    public StreamerController(Activity activity, GLSurfaceView glView) {
        this.activity = activity;
        this.streamer = new ItemBounds(this.activity);
        this.streamer.setDisplayPreview(glView);
        // The factory must exist before configureStreamer runs, since configureStreamer ends by
        // building the filter chain with it.
        this.filterFactory = new FilterFactory(activity, streamer.getGLRender());
        configureStreamer();
    }

    private void configureStreamer() {
        streamer.setOnInfoListener(this);
        streamer.setOnErrorListener(this);
        streamer.setOnLogEventListener(this);
        streamer.setPreviewFps(15.0f);
        streamer.setTargetFps(15.0f);
        streamer.setVideoKBitrate(500, 800, 300);
        streamer.setIFrameInterval(1.0f);
        streamer.setAudioSampleRate(44100);
        streamer.setAudioKBitrate(32);
        streamer.setCameraFacing(cameraFacing);
        streamer.setFrontCameraMirror(true);
        streamer.setPreviewResolution(0);
        streamer.setTargetResolution(0);
        // 2 = hardware encoding, 1 = software encoding
        if (supportsHardwareEncode()) {
            streamer.setEncodeMethod(2);
        } else {
            streamer.setEncodeMethod(1);
        }
        streamer.setEnableStreamStatModule(false);
        streamer.setRotateDegrees(0);
        streamer.enableDebugLog(false);

        // Building the chain last gives the streamer its first BeautyFilter; until this runs,
        // beautyFilter is null.
        applyFilterChain();
    }

    /**
     * One listener object serves every BeautyFilter this class creates; createBeautyFilter
     * attaches it to each new one.
     */
    BeautyFilter.FaceEventListener headActionListener = new BeautyFilter.FaceEventListener() {

        @Override
        public void onFaceSticker(int index,
                                  int actionFlag, BeautyFilter.FacePoint faceCenter, float imageAspect) {
            // Each tested bit adds a fixed label, so a flag value of 2 | 64 = 66 yields two labels
            // in the order tested; bits not tested add nothing.
            StringBuilder builder = new StringBuilder();
            if (BeautyFilter.hasFlag(actionFlag, 2)) {
                builder.append("眨眼");
            }

            if (BeautyFilter.hasFlag(actionFlag, 64)) {
                builder.append("张嘴");
            }

            // Only flag 128 reaches faceListener, carrying the face centre and image aspect; it is
            // the same value passed to setActionMask.
            if (BeautyFilter.hasFlag(actionFlag, 128)) {
                builder.append("闭嘴");
                if (faceListener != null) {
                    faceListener.onFaceDetected(faceCenter.centerX, faceCenter.centerY, imageAspect);
                }
            }

            if (BeautyFilter.hasFlag(actionFlag, 8)) {
                builder.append("摇头");
            }

            if (BeautyFilter.hasFlag(actionFlag, 16)) {
                builder.append("点头");
            }

            if (BeautyFilter.hasFlag(actionFlag, 32)) {
                builder.append("挑眉");
            }
            // Logs only when at least one tested flag was set, so an event carrying none of them
            // is silent.
            if (builder.length() > 0) {
                Log.d(
                        "KSYStreamerImplement",
                        String.format("Head action detected[%d]: %s, with image aspect: %.2f, point: (%.2f,%.2f)",
                                index, builder, imageAspect, faceCenter.centerX, faceCenter.centerY));
            }
        }

        @Override
        public void onFaceAdjust(int index, float pitch, float yaw, float roll) {
            String text1, text2, text3;
            // The sign picks the direction label and the magnitude is printed positive: pitch
            // -12.5 gives the second label with 12.5, and exactly 0 also takes the second label.
            text1 = String.format("头部%s角%.1f度", pitch > 0 ? "俯" : "仰", pitch > 0 ? pitch : -pitch);
            text2 = String.format("头部%s转%.1f度", yaw > 0 ? "左" : "右", yaw > 0 ? yaw : -yaw);
            text3 = String.format("向%s摆头%.1f度", roll > 0 ? "左" : "右", roll > 0 ? roll : -roll);
            Log.d(
                    "KSYStreamerImplement",
                    String.format("[%d] -- %s -- %s -- %s", index, text1, text2, text3));
        }

        @Override
        public void onStickerTrigger(String stickerName, int actionFlag) {
            StringBuilder builder = new StringBuilder();
            if (BeautyFilter.hasFlag(actionFlag, 2)) {
                builder.append("眨眼");
            }

            if (BeautyFilter.hasFlag(actionFlag, 64)) {
                builder.append("张嘴");
            }

            if (BeautyFilter.hasFlag(actionFlag, 128)) {
                builder.append("闭嘴");
            }

            if (BeautyFilter.hasFlag(actionFlag, 8)) {
                builder.append("摇头");
            }

            if (BeautyFilter.hasFlag(actionFlag, 16)) {
                builder.append("点头");
            }

            if (BeautyFilter.hasFlag(actionFlag, 32)) {
                builder.append("挑眉");
            }

            // When no tested flag is set a fallback label is used, so unlike onFaceSticker every
            // trigger is logged.
            if (builder.length() <= 0) {
                builder.append("无动作");
            }

            Log.d("KSYStreamerImplement", String.format("Triggered action [%s] by sticker [%s]", builder, stickerName));
        }
    };

    /**
     * Stores the new filter in beautyFilter as well as returning it, so the field always points at
     * the filter placed first in the latest chain. Each stored value maps to one setter: faceSlim
     * to smooth, jawSlim to whiten, eyeSize to redden, noseSize to eye enlarging, smoothLevel to
     * face shrinking and smoothDetail to jaw.
     */
    private BeautyFilter createBeautyFilter() {
        beautyFilter = new BeautyFilter(activity, streamer.getGLRender());
        beautyFilter.setListener(headActionListener);
        beautyFilter.setBeautifyEnabled(true);
        beautyFilter.setSmoothStrength(faceSlim);
        beautyFilter.setWhitenStrength(jawSlim);
        beautyFilter.setReddenStrength(eyeSize);
        beautyFilter.setEnlargeEyeStrength(noseSize);
        beautyFilter.setShrinkFaceStrength(smoothLevel);
        beautyFilter.setJawStrength(smoothDetail);
        beautyFilter.setFatFaceEnabled(mirrorEnabled);
        beautyFilter.setStickerPath(stickerPath);
        // Without a listener the new filter is never given the mask, whatever an earlier filter
        // had.
        if (faceListener != null) {
            beautyFilter.setActionMask(128);
        }
        return beautyFilter;
    }

    /**
     * Stores the flag for later rebuilds and applies it to the live filter; the duration of 90 is
     * set only when enabling, before the enable call.
     */
    public void setMirrorEnabled(boolean v) {
        mirrorEnabled = v;
        if (mirrorEnabled) {
            beautyFilter.setFatEffectDuration(90);
        }
        beautyFilter.setFatFaceEnabled(mirrorEnabled);
    }

    public void resetBeauty() {
        beautyFilter.markFaceAction(0);
    }

    private void updateCameraInfo() {
        // Rotation comes from CameraUtils for the current facing, so cameraFacing must already
        // hold the new value, which is why switchCamera toggles it before calling here.
        cameraRotation = CameraUtils.getPreviewRotation(activity, cameraFacing);
        cameraFlipVertical = (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Logger.trace("KSYStreamerImplement", "onCameraParamsUpdate: mCameraFacing = CAMERA_FACING_FRONT");
        } else {
            Logger.trace("KSYStreamerImplement", "onCameraParamsUpdate: mCameraFacing = CAMERA_FACING_BACK");
        }
        Logger.trace("KSYStreamerImplement", "onCameraParamsUpdate: mCameraRotation = " + cameraRotation
               + " mCameraFlipVertical = "+cameraFlipVertical);
    }

    /**
     * The BeautyFilter is always first and the factory's filters follow; the whole list replaces
     * whatever the filter manager held.
     */
    private void applyFilterChain() {
        List<ImgFilterBase> filters = new ArrayList<>();
        filters.add(createBeautyFilter());
        filters.addAll(filterFactory.createFilters(filterType));
        streamer.getImgTexFilterMgt().setFilter(filters);
    }

    public void resumePreview() {
        // Guarded so repeated resumes without a pause neither restart the camera nor rebuild the
        // chain.
        if (!previewing) {
            Logger.log("KSYStreamerImplement", "KSYStreamerImplement onResume");
            streamer.startCameraPreview();
            streamer.onResume();

            // previewing is still false at this point, so every resume that passes the outer check
            // rebuilds the chain with a fresh BeautyFilter. The effect duration and face action
            // set directly on the old filter are not carried over; the action mask is while a
            // face listener is set.
            if (!previewing) {
                applyFilterChain();
            }
            previewing = true;
        }
    }

    public void pausePreview() {
        Logger.log("KSYStreamerImplement", "KSYStreamerImplement onPause");
        // Pausing when not previewing does nothing beyond the log; the flag is cleared first and
        // the streamer is paused before its camera preview stops.
        if (previewing) {
            previewing = false;
            streamer.onPause();
            streamer.stopCameraPreview();
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void destroy() {
        Logger.log("KSYStreamerImplement", "KSYStreamerImplement onDestroy");
        // The stream is stopped through stopStreaming so the streaming flag is cleared too, and
        // only then are the streamer's resources cleaned up and released.
        if (isStreaming()) {
            stopStreaming();
        }
        streamer.cleanup();
        streamer.release();
    }

    public void stopStreaming() {
        Logger.log("KSYStreamerImplement", "KSYStreamerImplement stop");
        // Does nothing until onInfo has reported code 0, since the flag is set only there.
        if (isStreaming()) {
            streamer.stopStream();
            streaming = false;
        }
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void switchCamera() {
        // The streamer switches first, then the local facing is toggled to match and the rotation
        // and flip are recomputed for it.
        streamer.switchCamera();
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        updateCameraInfo();
    }

    public void setFilterType(final FilterType type) {
        Logger.logMessage(String.format("KSYFCRecorder setVideoFilter type = %s", type.name()));
        // Below API 18 every change is ignored, leaving the chain with only the BeautyFilter; a
        // type equal to the current one skips the rebuild too, so picking the active effect does
        // not replace the beauty filter.
        if (supportsHardwareEncode() && !filterType.equals(type)) {
            filterType = type;
            AppPreferences.setCurrFilterOrdinal(filterType.ordinal());
            applyFilterChain();
        }
    }

    public void setStickerPath(String val) {

        // Null is handled on both sides: null to "a" and "a" to null both update, while null to
        // null or "a" to "a" do not; a change reaches the live filter at once and later filters
        // through createBeautyFilter.
        if ((stickerPath == null && val != null) ||
                (stickerPath !=null && !stickerPath.equals(val))) {
            stickerPath = val;
            beautyFilter.setStickerPath(stickerPath);
        }
    }

    /**
     * Receives the face centre and image aspect when the 128 action flag is reported.
     */
    public interface FaceActionListener {
        void onFaceDetected(float x, float y, float ratio);
    }

    public void setEventListener(StreamEventListener listener) {
        eventListener = listener;
    }

    // KSYstreamer callbacks
    @Override
    public void onInfo(int i, int i1, int i2) {
        // Only codes 0 and 1000 change state; 3001 to 3003 and any other codes are just logged.
        switch (i) {
            case 0: {
                Logger.log("KSYStreamerImplement", "onInfo KSY_STREAMER_OPEN_STREAM_SUCCESS");
                Logger.logMessage("onInfo KSY_STREAMER_OPEN_STREAM_SUCCESS");
                streaming = true;
                dispatchEvent(1);
                break;
            }

            // The saved filter type is restored first, which rebuilds the chain only if it differs
            // from the current type and hardware encoding is supported; then rotation and flip are
            // computed and event 0 is sent.
            case 1000: {
                Logger.logMessage("onInfo KSY_STREAMER_CAMERA_INIT_DONE");
                setFilterType(AppPreferences.getCurrFilterType());
                updateCameraInfo();
                dispatchEvent(0);
                break;
            }

            case 3001: {
                Logger.log("KSYStreamerImplement", "onInfo KSY_STREAMER_FRAME_SEND_SLOW");
                break;
            }
            case 3002: {
                Logger.log("KSYStreamerImplement", "onInfo KSY_STREAMER_EST_BW_RAISE");
                break;
            }
            case 3003: {
                Logger.log("KSYStreamerImplement", "onInfo KSY_STREAMER_EST_BW_DROP");
                break;
            }

            default:
                Logger.log("KSYStreamerImplement",  "OnInfo: " + i + " arg1: " + i1 + " arg2: " + i2);
                break;
        }
    }

    @Override
    public void onError(int what, int arg1, int arg2) {
        // This first switch only logs a name for each known code; the second switch below decides
        // the reaction.
        switch (what) {
            case -2001:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                Logger.logMessage("onError KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                break;
            case -2006:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                Logger.logMessage("onError KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                break;
            case -2002:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                Logger.logMessage("onError KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                break;
            case -2003:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                Logger.logMessage("onError KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                break;
            case -2005:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                Logger.logMessage("onError KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                break;
            case -1004:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                Logger.logMessage("onError KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                break;
            case -1003:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                Logger.logMessage("onError KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                break;
            case -1008:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                Logger.logMessage("onError KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                break;
            case -1011:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                Logger.logMessage("onError KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                break;
            case -1006:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_ERROR_CONNECT_FAILED");
                Logger.logMessage("onError KSY_STREAMER_ERROR_CONNECT_FAILED");
                break;
            case -1007:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_ERROR_CONNECT_BREAKED");
                Logger.logMessage("onError KSY_STREAMER_ERROR_CONNECT_BREAKED");
                break;
            case -1009:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                Logger.logMessage("onError KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                break;
            case -1010:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_ERROR_PUBLISH_FAILED");
                Logger.logMessage("onError KSY_STREAMER_ERROR_PUBLISH_FAILED");
                break;
            case -2004:
                Logger.log("KSYStreamerImplement", "onError KSY_STREAMER_ERROR_AV_ASYNC");
                Logger.logMessage("onError KSY_STREAMER_ERROR_AV_ASYNC");
                break;

            default:
                Logger.log("KSYStreamerImplement",  "what=" + what + " arg1=" + arg1 + " arg2=" + arg2);
                break;
        }

        // Camera codes -2001, -2002 and -2006 send event 6, with -2006 also stopping the preview;
        // audio recorder codes send 5; neither stops the stream. Every other code, including the
        // audio encoder, network and -2004 codes, stops streaming and sends event 2.
        switch (what) {
            case -2001:
            case -2002:
                dispatchEvent(6);
                break;
           case -2006:
               streamer.stopCameraPreview();
               dispatchEvent(6);
               break;
            case -2003:
            case -2005:
                dispatchEvent(5);
                break;

            case -1004:
            case -1003:
                // video encoder errors also stop the stream
                dispatchEvent(4);
            // Reached by fall-through from the video encoder codes, so those send 4 and then 2.
            default:
                stopStreaming();
                dispatchEvent(2);
                break;
        }
    }

    @Override
    public void onLogEvent(StringBuilder singleEvent) {
    }

    /**
     * args is passed through as given; with no extra arguments it is an empty array, never null.
     */
    private void dispatchEvent(int event, Object... args) {
        if (eventListener != null) {
            eventListener.onEvent(event, args);
        }
    }

    /**
     * JELLY_BEAN_MR2 is API 18; the result picks the encode method in configureStreamer and gates
     * every filter change in setFilterType.
     */
    @TargetApi(18)
    private boolean supportsHardwareEncode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    // Getters

    public KSYStreamer getKsyStreamer() {
        return streamer;
    }

    public ItemBounds getStreamerWrapper() {
        return streamer;
    }

    /**
     * The mask goes to the current beautyFilter, and a filter created by a later chain rebuild
     * gets it while a listener is set.
     */
    public void setFaceListener(FaceActionListener listener) {
        // 128 is the mouth-close action flag
        beautyFilter.setActionMask(128);
        // headActionListener reads this field on each flag-128 event, so the listener can be
        // swapped or set to null at any time.
        this.faceListener = listener;
    }

    /**
     * mode is handed straight to markFaceAction on the live filter; resetBeauty sends 0 through
     * the same call.
     */
    public void setBeautyMode(int mode) {
        beautyFilter.markFaceAction(mode);
    }

    public void setSmoothLevel(float v) {
        smoothLevel = v;
        // smoothDetail is kept at half of smoothLevel, so 0.3 stores 0.15; before the first call
        // the pair keeps its starting values 0.11 and 0.1.
        smoothDetail = smoothLevel / 2;
        beautyFilter.setShrinkFaceStrength(smoothLevel);
        beautyFilter.setJawStrength(smoothDetail);
    }

    public void setNoseSize(float v) {
        // Stored for rebuilds and sent to setEnlargeEyeStrength, the same setter
        // createBeautyFilter feeds from this field.
        noseSize = v;
        beautyFilter.setEnlargeEyeStrength(noseSize);
    }
}
