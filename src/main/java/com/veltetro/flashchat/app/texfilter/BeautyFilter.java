/*
 * Applies face beautification, a user sticker, a special sticker and a face-warping fat effect to
 * video texture frames inside a streaming filter chain. Each frame enters through an input flip
 * stage into FramePin, which has ImgTexToBuf read the texture back and then waits on a
 * ConditionVariable until ReadbackPin has stored a row-reversed CPU copy. FramePin runs face
 * detection on that copy, chains beautify, the special sticker, the user sticker and the warp into
 * a locked FBO texture, and posts the result to the output flip stage. Public setters post their
 * changes onto the GLRender event queue, and listener callbacks go to a single background
 * executor. Native effect instances are created lazily per frame and released when the render
 * context is released or the filter is disconnected.
 */
package com.veltetro.flashchat.app.texfilter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.ConditionVariable;
import android.util.Log;
import android.widget.Toast;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.support.AppLog;
import com.veltetro.flashchat.app.support.GlTextureFactory;
import com.veltetro.flashchat.app.support.LicenseChecker;
import com.veltetro.flashchat.app.support.ModelAssetCopier;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.gpuimage.GlTextureLoader;
import com.ksyun.media.streamer.encoder.ImgTexToBuf;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.FboManager;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STHumanAction;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.STMobileStickerNative;
import com.sensetime.stmobile.model.STMobile106;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends ImgFilterBase but hands out the pins of two internal VFlipImgFilter stages, with all
 * processing done in FramePin between them.
 */
public class BeautyFilter extends ImgFilterBase {

    /**
     * Receives face and sticker events; every call comes from the single-thread executor through
     * the dispatch methods, not from the frame path.
     */
    public interface FaceEventListener {
        /**
         * Called when a sticker instance is created or swapped, with the sticker path and its
         * trigger action already mapped by toStickerActions to the listener's bit layout.
         */
        void onStickerTrigger(String triggerName, int triggerAction);

        /**
         * Called on every processed frame for each detected face while bit 1 of actionFlags is
         * set; faceCount receives the face index, not a count.
         */
        void onFaceAdjust(int faceCount, float pitch, float yaw, float roll);

        /**
         * Called when a watched action edge passes the throttle; faceLeftUp holds a point
         * normalized to 0..1 by frame size for the 64 and 128 edges and (0, 0) otherwise, and
         * pointScaleRatio is frame width over height.
         */
        void onFaceSticker(int faceCount, int triggerAction, FacePoint faceLeftUp, float pointScaleRatio);
    }

    /**
     * A 2D point whose units depend on the user: normalized 0..1 coordinates in listener events,
     * NDC when used as a warp center.
     */
    public static class FacePoint {
        public float centerX;
        public float centerY;
    }

    /**
     * Fan shape for drawWarp: a center in NDC plus four radii in NDC units, of which drawWarp
     * picks one x radius and one y radius per quadrant.
     */
    private static class WarpRegion {
        public FacePoint center;
        public float extentLeft, extentUp, extentRight, extentDown;
    }

    /**
     * Per-side magnification for drawWarp: 1 samples the texture unchanged, values above 1 sample
     * closer to the center so the content appears to grow outward.
     */
    private static class WarpScale {
        public float scaleLeft, scaleTop, scaleRight, scaleBottom;
    }

    /**
     * Single worker thread that runs listener callbacks in submission order, away from the frame
     * path.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    /**
     * Set by the creator thread once the detector instance exists; the frame path skips detection
     * until then.
     */
    private AtomicBoolean humanActionReady = new AtomicBoolean();
    /**
     * Serializes detector creation, detection and destruction across the creator thread and the
     * frame path.
     */
    private Object humanActionLock = new Object();
    /**
     * Guards inputBytes, flippedBytes and lastFrame, which ReadbackPin writes and FramePin reads.
     */
    private Object frameLock = new Object();
    private boolean beautifyEnabled = true;
    /**
     * Changed only through setFatFaceEnabled, which also resets per-face progress and creates or
     * destroys the special sticker instance.
     */
    private boolean fatFaceEnabled;

    /**
     * Last strengths requested by the setters; applyBeautify replays all of them into a newly
     * created beautify instance, so values set before creation still take effect.
     */
    private float smoothStrength;
    private float whitenStrength;
    private float reddenStrength;
    private float enlargeEyeStrength;
    private float shrinkFaceStrength;
    private float jawStrength;
    /**
     * Shrink-face strength to restore when the fat effect is turned off; applyFatFace lowers
     * shrinkFaceStrength itself, so this copy keeps the user's value.
     */
    private float savedShrinkStrength;

    /**
     * Null means no user sticker; applySticker creates or destroys the native instance on the next
     * frame to match this value.
     */
    private String stickerPath;

    private int frameWidth;
    private int frameHeight;
    /**
     * Identity matrix attached to every output frame.
     */
    private float[] transformMatrix;
    protected GLRender glRender;
    private FboManager fboManager;
    /**
     * -1 means no FBO texture is locked; every path that drops a locked texture unlocks it through
     * fboManager first.
     */
    protected int fboTexture = -1;
    /**
     * Framebuffer that renders into fboTexture, fetched when the texture is locked.
     */
    private int framebuffer = -1;
    /**
     * Scratch storage for saving the caller's viewport before per-frame drawing and restoring it
     * afterwards.
     */
    private int[] viewport = new int[4];

    private STMobileHumanActionNative humanActionNative;
    private STMobileStickerNative stickerNative;
    private STBeautifyNative beautifyNative;
    private STMobileStickerNative specialStickerNative;
    /**
     * Raw readback copy, sized to the buffer's remaining bytes and reallocated only when that size
     * changes.
     */
    private byte[] inputBytes;
    /**
     * Tightly packed four-bytes-per-pixel image with rows reversed, which the detector reads;
     * while null, FramePin neither detects nor draws.
     */
    private byte[] flippedBytes;
    private ImgBufFrame lastFrame;

    private FacePoint facePoint;
    private SinkPin<ImgTexFrame> inputPin;
    private SinkPin<ImgBufFrame> readbackPin;
    /**
     * Handshake between FramePin and ReadbackPin: closed before each readback and opened once
     * flippedBytes holds the new frame.
     */
    private ConditionVariable frameReady;

    /**
     * Reads each input texture back into a CPU buffer and delivers it to ReadbackPin.
     */
    private ImgTexToBuf texToBuf;
    /**
     * Flip stage in front of FramePin; its sink is the sink this filter exposes.
     */
    private VFlipImgFilter inputStage;
    /**
     * Flip stage after the effects; its source is the source this filter exposes, and its sink is
     * fed directly from FramePin.
     */
    private VFlipImgFilter outputStage;

    /**
     * These flags gate every create and destroy call on the three effect instances, so each
     * instance is created at most once before it is destroyed.
     */
    private boolean stickerCreated;
    private boolean beautifyCreated;
    private boolean specialStickerCreated;
    /**
     * Trigger action of the special sticker, OR'd into the detection flags on every frame.
     */
    private int specialTriggerAction;

    /**
     * Follows the GL context lifecycle of glRender.
     */
    private GLRender.GLRenderListener renderListener = new GLRender.GLRenderListener() {
        @Override
        public void onReady() {
            // Forgets the FBO texture handle without unlocking it, so the next frame locks a fresh
            // one, then recreates the beautify and sticker instances if the current settings call
            // for them.
            fboTexture = -1;
            reinitEffects();
        }

        @Override
        public void onSizeChanged(int width, int height) {

        }

        @Override
        public void onDrawFrame() {

        }

        @Override
        public void onReleased() {
            // Frees GL-bound state; the byte buffers are dropped too, so no frame is drawn until a
            // new readback arrives.
            if (fboTexture != -1) {
                fboManager.unlock(fboTexture);
                fboTexture = -1;
            }
            if (beautifyCreated) {
                beautifyNative.destroyBeautify();
                beautifyCreated = false;
            }
            if (stickerCreated) {
                stickerNative.destroyInstance();
                stickerCreated = false;
            }
            inputBytes = null;
            flippedBytes = null;
            lastFrame = null;
        }
    };

    /**
     * Builds the internal graph: inputStage feeds FramePin, texToBuf feeds ReadbackPin, and
     * outputStage is fed from the render queue. A failed license check only shows a toast;
     * construction continues regardless.
     */
    public BeautyFilter(Context context, GLRender glRender) {
        this.context = context;
        this.glRender = glRender;

        if (!LicenseChecker.check(context)) {
            AppUtils.showToast(R.string.senseme_license_check_failed, Toast.LENGTH_LONG);
        }

        ModelAssetCopier.copyFaceModels(context);
        // Created open; FramePin closes it before each readback and blocks until ReadbackPin
        // reopens it.
        frameReady = new ConditionVariable(true);
        transformMatrix = new float[16];
        Matrix.setIdentityM(transformMatrix, 0);
        humanActionNative = new STMobileHumanActionNative();
        stickerNative = new STMobileStickerNative();
        beautifyNative = new STBeautifyNative();
        specialStickerNative = new STMobileStickerNative();
        facePoint = new FacePoint();

        // Detector creation runs on its own thread and may finish after the first frames arrive;
        // detection stays off until it does.
        initHumanAction();

        // All per-face arrays share MAX_FACE_COUNT slots indexed by the detector's face index.
        this.faceActions = new int[MAX_FACE_COUNT];
        this.lastFaceTimes = new long[faceActions.length];
        this.faceActionDiff = new int[faceActions.length];
        this.fatAmount = new float[faceActions.length];
        this.fatCountdown = new int[faceActions.length];
        this.fatTriggered = new boolean[faceActions.length];
        // Default number of steps the fat effect takes per face.
        this.fatEffectDuration = 15;

        glRender.addListener(renderListener);
        texToBuf = new ImgTexToBuf(glRender);
        // The format value is passed as given; ReadbackPin's row copy assumes four bytes per pixel
        // in the resulting buffer.
        texToBuf.setOutputColorFormat(5);
        texToBuf.setErrorListener(new ImgTexToBuf.ErrorListener() {
            @Override
            public void onError(ImgTexToBuf imgTexToBuf, int error) {
                if (mErrorListener != null && error == -1) {
                }
            }
        });

        // Only the input stage's output and texToBuf's output are wired by pin connection;
        // FramePin reaches texToBuf and outputStage by calling their sink pins directly.
        inputPin = new FramePin();
        readbackPin = new ReadbackPin();
        inputStage = new VFlipImgFilter(glRender);
        outputStage = new VFlipImgFilter(glRender);
        inputStage.getSrcPin().connect(inputPin);
        texToBuf.getSrcPin().connect(readbackPin);
    }

    private FaceEventListener listener;

    public void setListener(FaceEventListener listener) {
        this.listener = listener;
    }

    /**
     * Listener-side event bits the caller wants reported; the edges from updateFaceActionDiff are
     * masked by it.
     */
    private int actionMask;
    /**
     * The same mask translated by toDetectFlags into detection flags; bit 1 also turns on
     * per-frame pose events.
     */
    private int actionFlags;

    /**
     * Both fields are updated in one queued event, so they change together.
     */
    public void setActionMask(final int actionMask) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                BeautyFilter.this.actionMask = actionMask;
                BeautyFilter.this.actionFlags = toDetectFlags(actionMask);
            }
        });
    }

    /**
     * Only stores the flag; applyBeautify creates or destroys the native instance on the next
     * frame.
     */
    public void setBeautifyEnabled(final boolean enabled) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                beautifyEnabled = enabled;
            }
        });
    }

    /**
     * Each strength setter stores the value and, only if the beautify instance exists, forwards it
     * under its parameter id; otherwise applyBeautify applies it on creation.
     */
    public void setSmoothStrength(final float smoothStrength) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                BeautyFilter.this.smoothStrength = smoothStrength;
                if (beautifyCreated) {
                    beautifyNative.setParam(3, smoothStrength);
                }
            }
        });
    }

    public void setWhitenStrength(final float whitenStrength) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                BeautyFilter.this.whitenStrength = whitenStrength;
                if (beautifyCreated) {
                    beautifyNative.setParam(1, whitenStrength);
                }
            }
        });
    }

    public void setReddenStrength(final float reddenStrength) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                BeautyFilter.this.reddenStrength = reddenStrength;
                if (beautifyCreated) {
                    beautifyNative.setParam(4, reddenStrength);
                }
            }
        });
    }

    public void setEnlargeEyeStrength(final float enlargeEyeStrength) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                BeautyFilter.this.enlargeEyeStrength = enlargeEyeStrength;
                if (beautifyCreated) {
                    beautifyNative.setParam(5, enlargeEyeStrength);
                }
            }
        });
    }

    /**
     * While the fat effect is on, applyFatFace is lowering shrinkFaceStrength itself, so the
     * request is parked in savedShrinkStrength instead of overriding it.
     */
    public void setShrinkFaceStrength(final float shrinkFaceStrength) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!fatFaceEnabled) {
                    BeautyFilter.this.shrinkFaceStrength = shrinkFaceStrength;
                    if (beautifyCreated) {
                        beautifyNative.setParam(6, shrinkFaceStrength);
                    }
                } else {
                    // While the fat effect is on, only store the value; it is applied when the effect is disabled.
                    savedShrinkStrength = shrinkFaceStrength;
                    Log.i("STFilter", "Back up shrink-face-strength that does not take effect immediately：" + savedShrinkStrength);
                }
            }
        });
    }

    public void setJawStrength(final float jawStrength) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                BeautyFilter.this.jawStrength = jawStrength;
                if (beautifyCreated) {
                    beautifyNative.setParam(7, jawStrength);
                }
            }
        });
    }

    /**
     * With an existing instance the sticker is swapped in place and the listener learns the new
     * trigger action; without one, applySticker creates the instance on the next frame.
     * stickerPath is stored even when the swap fails.
     */
    public void setStickerPath(final String path) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                stickerPath = path;
                if (stickerCreated && stickerNative.changeSticker(path) == 0) {
                    triggerAction = stickerNative.getTriggerAction();
                    int actions = toStickerActions(triggerAction);
                    dispatchSticker(stickerPath, actions);
                }
            }
        });
    }

    /**
     * A call with the current value does nothing, so progress is not reset by repeated enables.
     */
    public void setFatFaceEnabled(final boolean enabled) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (fatFaceEnabled != enabled) {
                    fatFaceEnabled = enabled;

                    if (enabled) {
                        // Keep the shrink-face strength to restore it when the effect is disabled.
                        savedShrinkStrength = shrinkFaceStrength;

                        // Start the effect process.
                        for (int i = 0; i < MAX_FACE_COUNT; i++) {
                            // Every slot is reset, not only the faces currently seen; with the
                            // default duration of 15 each face starts at amount 0 with 15 steps
                            // left.
                            fatAmount[i] = 0f;
                            fatCountdown[i] = fatEffectDuration;
                            fatTriggered[i] = false;
                        }

                        Log.i("STFilter", "Enable Fat Effect, shrink-face-strength backed up：" + savedShrinkStrength);

                        // The special sticker instance lives only while the effect is enabled:
                        // created here if missing and destroyed on disable.
                        if (!specialStickerCreated) {
                            ModelAssetCopier.copyAssetToFile(context, "senseme/stickers/hanshui.zip");
                            String model = ModelAssetCopier.getModelPath(context, "senseme/stickers/hanshui.zip");
                            int result = specialStickerNative.createInstance(model);
                            AppLog.info("STFilter", "the result for createInstance for special sticker is %d", result);
                            if (result == 0) {
                                specialStickerCreated = true;
                                specialTriggerAction = specialStickerNative.getTriggerAction();
                            }
                        }
                    } else {
                        // This queues a new event that runs after the current one, when
                        // fatFaceEnabled is already false, so the saved strength takes the normal
                        // branch and reaches the beautify instance.
                        setShrinkFaceStrength(savedShrinkStrength);
                        Log.i("STFilter", "Disable Fat Effect, set shrink-face-strength to backed up value：" + savedShrinkStrength);

                        // Release special sticker.
                        if (specialStickerCreated) {
                            specialStickerNative.destroyInstance();
                            specialStickerCreated = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks one pending step for the face at that index; applyFatFace consumes it on a later frame
     * that detects that face, so several marks before then count as one. The index must be below
     * MAX_FACE_COUNT.
     */
    public void markFaceAction(int faceCount) {
        final int index = faceCount;
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                fatTriggered[index] = true;
            }
        });
    }

    /**
     * Resets every face's remaining steps but keeps fatAmount, so progress already made stays and
     * the rest is spread over the new step count.
     */
    public void setFatEffectDuration(final int duration) {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                fatEffectDuration = duration;
                for (int i = 0; i < MAX_FACE_COUNT; i++) {
                    fatCountdown[i] = duration;
                }
            }
        });
    }

    /**
     * Creates the detector on a new thread while holding humanActionLock, so a detection or
     * destroy arriving meanwhile waits for it to finish. The model path, creation flags and
     * parameter are passed as given.
     */
    private void initHumanAction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (humanActionLock) {
                    int result = humanActionNative.createInstance
                            (ModelAssetCopier.getFaceTrackModelPath(context), 496);
                    AppLog.info("STFilter", "the result for createInstance for human_action is %d", result);
                    if (result == 0) {
                        // Set inside the lock before setParam, so no detection can run until the
                        // parameter has been applied.
                        humanActionReady.set(true);
                        humanActionNative.setParam(2, 0.35f);
                    }
                }
            }
        }).start();
    }

    // Maps the listener's action mask to the detection flags of the human action SDK.
    private int toDetectFlags(int actionMask) {
        // Bits 1, 2, 8, 16 and 32 pass through unchanged, and either listener bit 64 or 128
        // becomes detection bit 4. For example a mask of 0xC2 yields 2 | 4 = 6.
        int actions = 0;
        if (hasFlag(actionMask, 1)) {
            actions |= 1;
        }
        if (hasFlag(actionMask, 2)) {
            actions |= 2;
        }
        if (hasFlag(actionMask, 8)) {
            actions |= 8;
        }
        if (hasFlag(actionMask, 16)) {
            actions |= 16;
        }
        if (hasFlag(actionMask, 32)) {
            actions |= 32;
        }
        if (hasFlag(actionMask, 64)) {
            actions |= 4;
        }
        if (hasFlag(actionMask, 128)) {
            actions |= 4;
        }
        return actions;
    }

    // Maps a sticker's trigger action to the listener's action mask.
    private int toStickerActions(int actionMask) {
        // Reverse of toDetectFlags: detection bit 4 expands to both listener bits 64 and 128
        // (0xC0), so a trigger of 6 becomes 0xC2.
        int actions = 0;
        if (hasFlag(actionMask, 1)) {
            actions |= 1;
        }
        if (hasFlag(actionMask, 2)) {
            actions |= 2;
        }
        if (hasFlag(actionMask, 8)) {
            actions |= 8;
        }
        if (hasFlag(actionMask, 16)) {
            actions |= 16;
        }
        if (hasFlag(actionMask, 32)) {
            actions |= 32;
        }
        if (hasFlag(actionMask, 4)) {
            actions |= 0xc0;
        }
        return actions;
    }

    /**
     * Size of every per-face array; face indices from the detector must stay below it.
     */
    private static final int MAX_FACE_COUNT = 10;
    /**
     * Each face's action bits from the previous detection, used to find edges.
     */
    private int[] faceActions;
    /**
     * Time of the last reported event per face for the one-second throttle; starting at 0 lets the
     * first event pass.
     */
    private long[] lastFaceTimes;
    /**
     * Trigger action of the user sticker, OR'd into the detection flags on every frame.
     */
    private int triggerAction;
    private int[] faceActionDiff;

    /**
     * Compares the new bits with the face's previous bits and keeps only rising edges of 2, 8, 16
     * and 32 under the same bits, plus bit 4 rising as 64 and falling as 128; bit 1 is not
     * tracked. Example: previous 4 and new 2 give 2 | 128, which is then masked by actionMask.
     */
    private int updateFaceActionDiff(int faceIndex, int faceAction) {
        faceActionDiff[faceIndex] = 0;
        if (!hasFlag(faceActions[faceIndex], 2)
                && hasFlag(faceAction, 2)) {
            faceActionDiff[faceIndex] |= 2;
        }
        if (!hasFlag(faceActions[faceIndex], 8)
                && hasFlag(faceAction, 8)) {
            faceActionDiff[faceIndex] |= 8;
        }
        if (!hasFlag(faceActions[faceIndex], 16)
                && hasFlag(faceAction, 16)) {
            faceActionDiff[faceIndex] |= 16;
        }
        if (!hasFlag(faceActions[faceIndex], 32)
                && hasFlag(faceAction, 32)) {
            faceActionDiff[faceIndex] |= 32;
        }
        if (!hasFlag(faceActions[faceIndex], 4)
                && hasFlag(faceAction, 4)) {
            faceActionDiff[faceIndex] |= 64;
        }
        if (hasFlag(faceActions[faceIndex], 4)
                && !hasFlag(faceAction, 4)) {
            faceActionDiff[faceIndex] |= 128;
        }
        // Stored before masking, so edges on unwatched bits still move the baseline and are not
        // reported later.
        faceActions[faceIndex] = faceAction;
        return faceActionDiff[faceIndex] & actionMask;
    }

    /**
     * Allows at most one event per face per 1000 ms, except that edges carrying bit 64 or 128
     * always pass and restart the timer. Example: a bit-2 edge 400 ms after the last event returns
     * false and leaves the timer unchanged.
     */
    private boolean isFaceActionDue(int faceIndex, int actionMask) {
        long now = System.currentTimeMillis();
        if ((now - lastFaceTimes[faceIndex]) < 1000
                && !hasFlag(actionMask, 64)
                && !hasFlag(actionMask, 128)) {
            return false;
        }
        lastFaceTimes[faceIndex] = now;
        return true;
    }

    /**
     * True only when every bit of flag is set, so a multi-bit flag such as 0xC0 needs both bits.
     */
    public static boolean hasFlag(int actionMask, int flag) {
        return (actionMask & flag) == flag;
    }

    private void reinitEffects() {
        applyEffects();
    }

    /**
     * Tears down in order: disconnects downstream, releases the FBO texture, queues release of
     * native instances and textures on the render queue, then stops following render lifecycle
     * events.
     */
    private void disconnectAndRelease() {
        outputStage.getSrcPin().disconnect(true);
        if (fboTexture != -1) {
            fboManager.unlock(fboTexture);
            fboTexture = -1;
        }
        releaseResources();

        glRender.removeListener(renderListener);
    }

    /**
     * Runs on the render queue because it deletes GL textures; unlike onReleased it also destroys
     * the detector and the special sticker and deletes the intermediate textures.
     */
    protected void releaseResources() {
        glRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (fboTexture != -1) {
                    fboManager.unlock(fboTexture);
                    fboTexture = -1;
                }
                destroyNatives();
                releaseBeautifyTextures();
                inputBytes = null;
                flippedBytes = null;
                lastFrame = null;
            }
        });
    }

    /**
     * Reused by applyFatFace across faces and frames instead of allocating per draw.
     */
    private WarpRegion warpRegion;
    private WarpScale warpScale;

    /**
     * 0 means the program is not built yet; drawWarp builds it on first use.
     */
    private int warpProgram;
    private int warpPosAttr, warpTexAttr;
    private int warpPosMatrixUniform, warpTexMatrixUniform;
    private int warpTextureUniform;
    private FloatBuffer warpPositions, warpTexCoords;
    private float[] warpMatrix, warpTexMatrix;

    /**
     * Draws one triangle fan of 22 vertices: the center plus 21 rim points at 18-degree steps, the
     * last landing on the first to close the fan. Rim positions use per-quadrant radii, and each
     * rim's texture coordinate is pulled toward the center by that quadrant's scale, so the inside
     * of the fan is drawn magnified.
     */
    private void drawWarp(int texture, WarpRegion warpRegion, WarpScale warpScale, float angle) {
        if (warpProgram == 0) {
            initWarpProgram();
        }

        GLES20.glUseProgram(warpProgram);

        if (warpPositions == null) {
            // 44 floats hold 22 vertices of two coordinates each.
            warpPositions = ByteBuffer.allocateDirect(44 * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        warpPositions.clear();

        if (warpTexCoords == null) {
            warpTexCoords = ByteBuffer.allocateDirect(44 * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        warpTexCoords.clear();

        warpPositions.put(warpRegion.center.centerX);
        warpPositions.put(warpRegion.center.centerY);
        // Maps NDC in [-1, 1] to texture space [0, 1]; a center x of 0.5 gives 0.75.
        float ndcCenterX = (1f + warpRegion.center.centerX) / 2f;
        float ndcCenterY = (1f + warpRegion.center.centerY) / 2f;
        warpTexCoords.put(ndcCenterX);
        warpTexCoords.put(ndcCenterY);

        int vertexPoints = 20;
        for (int i = 0; i <= vertexPoints; i++) {
            float radius;
            float localExtentX;
            float scaleX;
            float scaleY;
            double angleOfPoint = i * Math.PI * 2.0 / vertexPoints;
            // Quadrants by angle: up to 90 degrees uses extentLeft for x and extentUp for y, up to
            // 180 extentRight and extentUp, up to 270 extentRight and extentDown, and the rest
            // extentLeft and extentDown. So extentLeft is the radius on the positive-x side and
            // extentUp on the positive-y side.
            if (angleOfPoint < Math.PI / 2.0) {
                radius = warpRegion.extentLeft;
                localExtentX = warpRegion.extentUp;
                scaleX = warpScale.scaleLeft;
                scaleY = warpScale.scaleTop;
            } else if (angleOfPoint < Math.PI) {
                radius = warpRegion.extentRight;
                localExtentX = warpRegion.extentUp;
                scaleX = warpScale.scaleRight;
                scaleY = warpScale.scaleTop;
            } else if (angleOfPoint < Math.PI * 3 / 2) {
                radius = warpRegion.extentRight;
                localExtentX = warpRegion.extentDown;
                scaleX = warpScale.scaleRight;
                scaleY = warpScale.scaleBottom;
            } else {
                radius = warpRegion.extentLeft;
                localExtentX = warpRegion.extentDown;
                scaleX = warpScale.scaleLeft;
                scaleY = warpScale.scaleBottom;
            }
            float localCenterX = (float) (warpRegion.center.centerX + Math.cos(angleOfPoint) * radius);
            float localCenterY = (float) (warpRegion.center.centerY + Math.sin(angleOfPoint) * localExtentX);
            warpPositions.put(localCenterX);
            warpPositions.put(localCenterY);
            float ndcX = (1f + localCenterX) / 2f;
            float ndcY = (1f + localCenterY) / 2f;
            // Dividing by the scale shrinks the offset from the center: with scale 1.2 a rim point
            // 0.1 from the center in texture space samples at about 0.083, stretching the content
            // outward.
            warpTexCoords.put((ndcX - ndcCenterX) / scaleX + ndcCenterX);
            warpTexCoords.put((ndcY - ndcCenterY) / scaleY + ndcCenterY);
        }

        warpPositions.flip();
        warpTexCoords.flip();

        // Samples through texture unit 4; the uniform must name the same unit as glActiveTexture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(warpTextureUniform, 4);

        GLES20.glVertexAttribPointer(warpPosAttr, 2, GLES20.GL_FLOAT, false, 0, warpPositions);
        GLES20.glEnableVertexAttribArray(warpPosAttr);
        GLES20.glVertexAttribPointer(warpTexAttr, 2, GLES20.GL_FLOAT, false, 0, warpTexCoords);
        GLES20.glEnableVertexAttribArray(warpTexAttr);

        if (warpMatrix == null) {
            warpMatrix = new float[16];
        }
        if (warpTexMatrix == null) {
            warpTexMatrix = new float[16];
        }

        // Applied to a vertex this moves the center to the origin, rotates by angle degrees about
        // z, stretches y by width over height and moves back, so the fan turns about its own
        // center. The texture matrix repeats this around the center in texture space.
        Matrix.setIdentityM(warpMatrix, 0);
        Matrix.translateM(warpMatrix, 0, warpRegion.center.centerX, warpRegion.center.centerY, 0);
        Matrix.scaleM(warpMatrix, 0, 1, (float) frameWidth / (float) frameHeight, 1);
        Matrix.rotateM(warpMatrix, 0, angle, 0, 0, 1);
        Matrix.translateM(warpMatrix, 0, -warpRegion.center.centerX, -warpRegion.center.centerY, 0);

        Matrix.setIdentityM(warpTexMatrix, 0);
        Matrix.translateM(warpTexMatrix, 0, ndcCenterX, ndcCenterY, 0);
        Matrix.scaleM(warpTexMatrix, 0, 1, (float) frameWidth / (float) frameHeight, 1);
        Matrix.rotateM(warpTexMatrix, 0, angle, 0, 0, 1);
        Matrix.translateM(warpTexMatrix, 0, -ndcCenterX, -ndcCenterY, 0);

        GLES20.glUniformMatrix4fv(warpPosMatrixUniform, 1, false, warpMatrix, 0);
        GLES20.glUniformMatrix4fv(warpTexMatrixUniform, 1, false, warpTexMatrix, 0);

        // The count 22 must match the vertices written above; changing vertexPoints needs both
        // this count and the buffer sizes changed.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 22);
    }

    private int copyProgram;
    private int copyPosAttr, copyTexAttr;
    private int copyTextureUniform;
    private FloatBuffer copyPositions, copyTexCoords;

    /**
     * Draws the texture over the whole bound framebuffer as a four-vertex strip with matching
     * corner coordinates, through texture unit 6; applyFatFace then warps on top of this copy.
     */
    private void drawCopy(int texture) {
        if (copyProgram == 0) {
            initCopyProgram();
        }

        GLES20.glUseProgram(copyProgram);

        if (copyPositions == null) {
            copyPositions = ByteBuffer.allocateDirect(8 * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        copyPositions.clear();

        if (copyTexCoords == null) {
            copyTexCoords = ByteBuffer.allocateDirect(8 * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        copyTexCoords.clear();

        copyPositions.put(new float[]{
                -1f, -1f,
                1f, -1f,
                -1f, 1f,
                1f, 1f
        });

        copyTexCoords.put(new float[]{
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f
        });

        copyPositions.flip();
        copyTexCoords.flip();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(copyTextureUniform, 6);

        GLES20.glVertexAttribPointer(copyPosAttr, 2, GLES20.GL_FLOAT, false, 0, copyPositions);
        GLES20.glEnableVertexAttribArray(copyPosAttr);
        GLES20.glVertexAttribPointer(copyTexAttr, 2, GLES20.GL_FLOAT, false, 0, copyTexCoords);
        GLES20.glEnableVertexAttribArray(copyTexAttr);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Approximates a smooth falloff by drawing 50 nested fans from outer to inner: at step i the
     * radii are (50 - i) / 50 of the input and the scale is 1 + (s - 1)(i + 1) / 50. Smaller,
     * stronger fans overdraw earlier ones, so magnification rises toward the center. Example:
     * radius 0.4 and scale 1.2 start at 0.4 with 1.004 and end at 0.008 with 1.2. Each input
     * radius is a divisor, so it must be nonzero.
     */
    private void drawWarpSteps(int texture, WarpRegion input, WarpScale inScale, float angle) {

        WarpScale minScale = new WarpScale();
        minScale.scaleLeft = minScale.scaleTop = minScale.scaleRight = minScale.scaleBottom = 1f;

        int steps = 50;
        float extentLeft = input.extentLeft / steps;
        float extentUp = input.extentUp / steps;
        float extentRight = input.extentRight / steps;
        float extentDown = input.extentDown / steps;

        WarpScale scale = new WarpScale();
        WarpRegion region = new WarpRegion();

        for (int i = 0; i < steps; i++) {
            float localExtentLeft = input.extentLeft - i * extentLeft;
            float localExtentUp = input.extentUp - i * extentUp;
            float localExtentRight = input.extentRight - i * extentRight;
            float localExtentDown = input.extentDown - i * extentDown;
            scale.scaleLeft = minScale.scaleLeft + (inScale.scaleLeft - minScale.scaleLeft) * (input.extentLeft - localExtentLeft + extentLeft) / input.extentLeft;
            scale.scaleTop = minScale.scaleTop + (inScale.scaleTop - minScale.scaleTop) * (input.extentUp - localExtentUp + extentUp) / input.extentUp;
            scale.scaleRight = minScale.scaleRight + (inScale.scaleRight - minScale.scaleRight) * (input.extentRight - localExtentRight + extentRight) / input.extentRight;
            scale.scaleBottom = minScale.scaleBottom + (inScale.scaleBottom - minScale.scaleBottom) * (input.extentDown - localExtentDown + extentDown) / input.extentDown;

            // Every step shares the input's center object; only radii and scales change.
            region.center = input.center;
            region.extentLeft = localExtentLeft;
            region.extentUp = localExtentUp;
            region.extentRight = localExtentRight;
            region.extentDown = localExtentDown;

            drawWarp(texture, region, scale, angle);
        }
    }

    /**
     * The vertex shader applies drawWarp's two matrices to positions and texture coordinates, and
     * the fragment shader only samples; locations are cached in fields for drawWarp.
     */
    private void initWarpProgram() {
        String vertexShader = " attribute vec4 position;\n" +
                " attribute vec4 inputTextureCoordinate;\n" +
                " uniform mat4 uPosMatrix;\n" +
                " uniform mat4 uTexMatrix;\n" +
                " varying vec2 textureCoordinate;\n" +
                "\n" +
                " void main()\n" +
                " {\n" +
                "     gl_Position = uPosMatrix * position;\n" +
                "     textureCoordinate = (uTexMatrix * inputTextureCoordinate).xy;\n" +
                " }";

        String fragmentShader = " varying highp vec2 textureCoordinate;\n" +
                " uniform sampler2D yTexture;\n" +
                " void main() {\n" +
                "     gl_FragColor = texture2D(yTexture, textureCoordinate);\n" +
                " }";

        warpProgram = GlTextureLoader.createProgram(vertexShader, fragmentShader);
        warpPosAttr = GLES20.glGetAttribLocation(warpProgram, "position");
        warpTexAttr = GLES20.glGetAttribLocation(warpProgram, "inputTextureCoordinate");
        warpPosMatrixUniform = GLES20.glGetUniformLocation(warpProgram, "uPosMatrix");
        warpTexMatrixUniform = GLES20.glGetUniformLocation(warpProgram, "uTexMatrix");
        warpTextureUniform = GLES20.glGetUniformLocation(warpProgram, "yTexture");
    }

    /**
     * Pass-through program for drawCopy; locations are cached in fields.
     */
    private void initCopyProgram() {
        String vertexShader = " attribute vec4 position;\n" +
                " attribute vec4 inputTextureCoordinate;\n" +
                " varying vec2 textureCoordinate;\n" +
                "\n" +
                " void main()\n" +
                " {\n" +
                "     gl_Position = position;\n" +
                "     textureCoordinate = inputTextureCoordinate.xy;\n" +
                " }";

        String fragmentShader = " varying highp vec2 textureCoordinate;\n" +
                " uniform sampler2D yTexture;\n" +
                " void main() {\n" +
                "     gl_FragColor = texture2D(yTexture, textureCoordinate);\n" +
                " }";

        copyProgram = GlTextureLoader.createProgram(vertexShader, fragmentShader);
        copyPosAttr = GLES20.glGetAttribLocation(copyProgram, "position");
        copyTexAttr = GLES20.glGetAttribLocation(copyProgram, "inputTextureCoordinate");
        copyTextureUniform = GLES20.glGetUniformLocation(copyProgram, "yTexture");
    }

    /**
     * Pixel to NDC: 0 maps to -1 and frameWidth to 1; with width 720, x = 540 gives 0.5.
     */
    private float toNdcX(float x) {
        return (2f * x / frameWidth) - 1f;
    }

    /**
     * Same mapping against frameHeight.
     */
    private float toNdcY(float y) {
        return (2f * y / frameHeight) - 1f;
    }

    /**
     * Euclidean distance in pixels between two points.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * For each detected face: while beautify is off or the shrink strength is 0, a marked step
     * raises fatAmount by an equal share of what remains and two warps are drawn on the sides of
     * the face; otherwise a marked step lowers the shrink strength instead. With duration 15 and
     * no shrink, the amount goes 1/15, 2/15 and on, reaching 1 after 15 steps.
     */
    private void applyFatFace(int texture, STHumanAction humanAction) {
        // Draw fat-face effect.

        if (!fatFaceEnabled) {
            return;
        }

        if (humanAction == null) {
            return;
        }

        // Per-face arrays are indexed by i, so faceCount must not exceed MAX_FACE_COUNT.
        for (int i = 0; i < humanAction.faceCount; i++) {
            if (!beautifyEnabled || !(shrinkFaceStrength > 0f)) {
                if (fatTriggered[i] && fatCountdown[i] > 0) {
                    // Adds (1 - a) / n: with a = 2/15 and 13 steps left, a becomes 3/15, so growth
                    // is linear over the remaining steps.
                    fatAmount[i] += (1f - fatAmount[i]) / fatCountdown[i];
                    if (fatAmount[i] > 1f) {
                        fatAmount[i] = 1f;
                    }
                    fatCountdown[i]--;
                    // Clearing the mark means one markFaceAction call advances at most one step.
                    fatTriggered[i] = false;

                    Log.i("STFilter", "Will apply fat-face effect: " + fatAmount[i]);
                }

                if (warpRegion == null) {
                    warpRegion = new WarpRegion();
                    warpRegion.center = new FacePoint();
                }
                if (warpScale == null) {
                    warpScale = new WarpScale();
                }

                // Warps are drawn on every frame with the current amount, whether or not a step
                // was taken this frame.
                STMobile106 face = humanAction.faces[i].face;
                float pitch = humanAction.faces[i].face.getPitch();
                float roll = humanAction.faces[i].face.getRoll();

                // Apply fat effect to left-face.
                float centerX = face.getPoints_array()[7].getX()
                        + (face.getPoints_array()[84].getX() - face.getPoints_array()[7].getX()) * 2.5f / 3f;
                // The first center sits 2.5/3 of the way from point 7 to point 84 in x, at point
                // 84's y, and is reduced by half the pitch when the pitch is positive.
                float centerY = face.getPoints_array()[84].getY();
                if (pitch > 0f) {
                    centerY -= 0.5f * pitch;
                }
                // 1.5 times the distance to point 45; above pitch 20 it grows by (pitch - 20) / 15
                // of itself, so pitch 35 doubles it.
                float extentLeft = distance(centerX, centerY, face.getPoints_array()[45].getX(), face.getPoints_array()[45].getY()) * 4.5f / 3f;
                if (pitch > 20) {
                    extentLeft = (float) (extentLeft * (pitch - 20.0) / 15.0 + extentLeft);
                }

                // Twice the distance from the center to point 10.
                float extentUp = distance(centerX, centerY, face.getPoints_array()[10].getX(), face.getPoints_array()[10].getY()) * 6f / 3f;

                // 6.5/3 of the horizontal gap from the center to point 84.
                float extentRight = (face.getPoints_array()[84].getX() - centerX) * 6.5f / 3f;

                // Starts at four times the gap d from point 7 and is clamped between d plus 0.6
                // and d plus 1.2 times the x gap between points 82 and 83; above pitch 10 it
                // shrinks by pitch - 10 pixels.
                float extentDown = clamp((centerX - face.getPoints_array()[7].getX()) * 12f / 3f,
                        (centerX - face.getPoints_array()[7].getX())
                                + (face.getPoints_array()[83].getX() - face.getPoints_array()[82].getX()) * 0.6f,
                        (centerX - face.getPoints_array()[7].getX())
                                + (face.getPoints_array()[83].getX() - face.getPoints_array()[82].getX()) * 1.2f);
                if (pitch > 10) {
                    extentDown -= pitch - 10;
                }

                // The local values become the fan's radii in NDC: extentRight on the positive-x
                // side, extentDown on the negative-x side, extentUp above and extentLeft below.
                // Widths divide by frameWidth and heights by frameHeight, times 2 for the [-1, 1]
                // range.
                warpRegion.center.centerX = toNdcX(centerX);
                warpRegion.center.centerY = toNdcY(centerY);
                warpRegion.extentLeft = (extentRight) / frameWidth * 2f;
                warpRegion.extentUp = (extentUp) / frameHeight * 2f;
                warpRegion.extentRight = (extentDown) / frameWidth * 2f;
                warpRegion.extentDown = (extentLeft) / frameHeight * 2f;

                // At full amount the scales are 1.2 on the positive-x side, 1.6 above, 2.0 on the
                // negative-x side and 1.2 below; at amount 0 all are 1. The fan is turned by -10
                // degrees minus the roll.
                warpScale.scaleLeft = 1f + (1.20f - 1f) * fatAmount[i];
                warpScale.scaleTop = 1f + (0.40f + 1.20f - 1f) * fatAmount[i];
                warpScale.scaleRight = 1f + (0.80f + 1.20f - 1f) * fatAmount[i];
                warpScale.scaleBottom = 1f + (1.20f - 1f) * fatAmount[i];
                drawWarpSteps(texture, warpRegion, warpScale, -10f - roll);

                // Apply fat to right-face.
                centerX = face.getPoints_array()[90].getX()
                        + (face.getPoints_array()[25].getX() - face.getPoints_array()[90].getX()) * 0.5f / 3.f;
                // Mirrored second side: center 0.5/3 of the way from point 90 toward point 25 at
                // point 90's y, with the same pitch adjustments; point 22 sets the upper radius
                // and point 25 the clamped one.
                centerY = face.getPoints_array()[90].getY();
                if (pitch > 0f) {
                    centerY -= 0.5f * pitch;
                }
                extentLeft = distance(centerX, centerY, face.getPoints_array()[45].getX(), face.getPoints_array()[45].getY()) * 4.5f / 3f;
                if (pitch > 20) {
                    extentLeft = (float) (extentLeft * (pitch - 20.0) / 15.0 + extentLeft);
                }

                extentUp = distance(centerX, centerY, face.getPoints_array()[22].getX(), face.getPoints_array()[22].getY()) * 6f / 3f;

                extentRight = (centerX - face.getPoints_array()[90].getX()) * 6.5f / 3f;

                extentDown = clamp((face.getPoints_array()[25].getX() - centerX) * 12f / 3f,
                        (face.getPoints_array()[25].getX() - centerX)
                                + (face.getPoints_array()[83].getX() - face.getPoints_array()[82].getX()) * 0.6f,
                        (face.getPoints_array()[25].getX() - centerX)
                                + (face.getPoints_array()[83].getX() - face.getPoints_array()[82].getX()) * 1.2f);
                if (pitch > 10) {
                    extentDown -= pitch - 10;
                }

                // Here the clamped radius goes on the positive-x side and extentRight on the
                // negative-x side, mirroring the first fan; full-amount scales are 2.0, 1.6, 1.2
                // and 1.2, turned by 10 degrees minus the roll.
                warpRegion.center.centerX = toNdcX(centerX);
                warpRegion.center.centerY = toNdcY(centerY);
                warpRegion.extentLeft = (extentDown) / frameWidth * 2f;
                warpRegion.extentUp = (extentUp) / frameHeight * 2f;
                warpRegion.extentRight = (extentRight) / frameWidth * 2f;
                warpRegion.extentDown = (extentLeft) / frameHeight * 2f;

                warpScale.scaleLeft = 1f + (0.80f + 1.20f - 1f) * fatAmount[i];
                warpScale.scaleTop = 1f + (0.40f + 1.20f - 1f) * fatAmount[i];
                warpScale.scaleRight = 1f + (1.20f - 1f) * fatAmount[i];
                warpScale.scaleBottom = 1f + (1.20f - 1f) * fatAmount[i];
                drawWarpSteps(texture, warpRegion, warpScale, 10f - roll);
            } else {
                if (fatTriggered[i] && fatCountdown[i] > 0) {
                    Log.i("STFilter", "Will weaken shrink-face effect: " + shrinkFaceStrength);

                    // Subtracts (s + 1) / n, so s = 0.5 with 15 steps left goes 0.5, 0.4, 0.3 and
                    // reaches 0 after five steps, leaving the remaining ten steps of the countdown
                    // for the fat warp.
                    shrinkFaceStrength -= (shrinkFaceStrength + 1f) / fatCountdown[i];
                    if (shrinkFaceStrength < 0) {
                        shrinkFaceStrength = 0f;
                    }
                    // The lowered value goes straight to the native instance; the user's value
                    // survives only in savedShrinkStrength.
                    beautifyNative.setParam(6, shrinkFaceStrength);

                    fatCountdown[i]--;
                    fatTriggered[i] = false;
                }
            }
        }
    }

    /**
     * Returns min when v is below it, max when v is above it, else v.
     */
    private float clamp(float v, float min, float max) {
        return v < min ? min : (v > max ? max : v);
    }

    /**
     * Creates the three intermediate textures at the current frame size only where missing, so a
     * size change must release them first, as FramePin does.
     */
    private void allocateBeautifyTextures() {
        if (beautifyTextures == null) {
            beautifyTextures = new int[1];
            GlTextureFactory.createTexture2D(frameWidth, frameHeight, beautifyTextures, GLES20.GL_TEXTURE_2D);
        }
        if (stickerTextures == null) {
            stickerTextures = new int[1];
            GlTextureFactory.createTexture2D(frameWidth, frameHeight, stickerTextures, GLES20.GL_TEXTURE_2D);
        }
        if (specialStickerTextures == null) {
            specialStickerTextures = new int[1];
            GlTextureFactory.createTexture2D(frameWidth, frameHeight, specialStickerTextures, GLES20.GL_TEXTURE_2D);
        }
    }

    /**
     * Deletes the textures with the GL context current and nulls the fields so
     * allocateBeautifyTextures recreates them.
     */
    private void releaseBeautifyTextures() {
        if (beautifyTextures != null) {
            GLES20.glDeleteTextures(1, beautifyTextures, 0);
            beautifyTextures = null;
        }
        if (stickerTextures != null) {
            GLES20.glDeleteTextures(1, stickerTextures, 0);
            stickerTextures = null;
        }
        if (specialStickerTextures != null) {
            GLES20.glDeleteTextures(1, specialStickerTextures, 0);
            specialStickerTextures = null;
        }
    }

    /**
     * The warp path runs only when the effect is on and detection produced a result this frame.
     */
    private boolean isFatFaceActive(STHumanAction humanAction) {
        return fatFaceEnabled && humanAction != null;
    }

    /**
     * True once any detected face has taken its first threshold of steps: a third of the duration,
     * capped at 15. Duration 15 needs a countdown of 10 or less (5 steps); duration 60 needs 45 or
     * less (15 steps).
     */
    private boolean hasDueFatFace(STHumanAction humanAction) {
        if (specialStickerCreated && humanAction != null) {
            for (int i = 0; i < humanAction.faceCount; i++) {
                if (fatCountdown[i] <= fatEffectDuration - Math.min(15, (int) (fatEffectDuration / 3.0))) {
                    return true;
                }
            }
        }

        return false;
    }

    /////////////////////////////////////////////////////////////////////////
    // Override SrcPin and SinkPin

    @Override
    public int getSinkPinNum() {
        return 1;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        // The index is ignored; the single sink is the input flip stage's sink.
        return inputStage.getSinkPin();
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return outputStage.getSrcPin();
    }

    /**
     * Receives frames from the input flip stage and runs readback, detection, effects and output.
     */
    private class FramePin extends SinkPin<ImgTexFrame> {
        @Override
        public void onFormatChanged(Object format) {
            // Format changes are forwarded to both downstream consumers that FramePin calls
            // directly.
            if (texToBuf != null) {
                texToBuf.mSinkPin.onFormatChanged(format);
            }
            outputStage.getSinkPin().onFormatChanged(format);
        }

        @Override
        public void onFrameAvailable(final ImgTexFrame frame) {
            // Frames are dropped entirely while nothing is connected downstream.
            if (outputStage.getSrcPin().isConnected()) {
                // Closed before triggering readback so the later block waits for this frame's
                // bytes rather than returning on an earlier opening.
                frameReady.close();

                // A new size invalidates the locked FBO texture and the intermediate textures,
                // which are reallocated at the new size.
                if (frameWidth != frame.format.width
                        || frameHeight != frame.format.height) {
                    Log.d("STFilter", String.format("frame size changed from (%d, %d) to (%d, %d)",
                            frameWidth, frameHeight, frame.format.width, frame.format.height));
                    frameWidth = frame.format.width;
                    frameHeight = frame.format.height;
                    if (fboTexture != -1) {
                        fboManager.unlock(fboTexture);
                        fboTexture = -1;
                    }
                    releaseBeautifyTextures();
                    allocateBeautifyTextures();
                }

                //1.按需创建或释放美颜、贴纸实例, 再读回帧数据
                applyEffects();
                // texToBuf reads this texture back and hands the bytes to ReadbackPin, which
                // reopens frameReady; block returns once that has happened.
                texToBuf.mSinkPin.onFrameAvailable(frame);
                frameReady.block();

                //2.把修改后的FboTexture显示出来
                synchronized (frameLock) {
                    // Until ReadbackPin has produced bytes at least once, nothing is detected or
                    // drawn and no output frame is sent.
                    if (flippedBytes != null) {
                        if (fboTexture == -1) {
                            if (fboManager == null) {
                                fboManager = new FboManager();
                                fboManager.init();
                            }
                            // The locked texture is reused across frames until the size changes or
                            // the context is released.
                            fboTexture = fboManager.getTextureAndLock(frame.format.width, frame.format.height);
                            framebuffer = fboManager.getFramebuffer(fboTexture);
                        }

                        //1.保存当前视口
                        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
                        //2.视口设为帧尺寸
                        GLES20.glViewport(0, 0, frame.format.width, frame.format.height);

                        //3.获取人脸数据
                        int actions = triggerAction | specialTriggerAction;
                        // Detection flags combine both stickers' trigger actions, bit 1 when any
                        // beautify shape strength is positive, the value 5 for the fat effect, and
                        // the listener's actionFlags.
                        if (beautifyCreated && beautifyEnabled
                                && (enlargeEyeStrength > 0f || shrinkFaceStrength > 0f || jawStrength > 0f)) {
                            actions |= 1;
                        }
                        if (fatFaceEnabled) {
                            actions |= 5;
                        }
                        actions |= actionFlags;
                        STHumanAction humanAction = null;
                        // Detection runs on the flipped CPU copy under humanActionLock, and only
                        // when some flag is requested and the detector exists.
                        if (actions > 0 && humanActionReady.get()) {
                            synchronized (humanActionLock) {
                                humanAction = humanActionNative.humanActionDetect
                                        (flippedBytes, 6,
                                                actions, 0, frameWidth, frameHeight);
                            }
                        }
                        STMobile106[] mobileFaces = null;
                        STMobile106[] faces = null;
                        if (humanAction != null) {
                            mobileFaces = humanAction.getMobileFaces();
                            if (mobileFaces != null && mobileFaces.length > 0) {
                                // A null-filled array of the same length, passed to processTexture
                                // as its output and not read afterwards.
                                faces = new STMobile106[mobileFaces.length];
                            }

                            // Without a listener, faceActions and throttle times are not updated
                            // at all.
                            for (int i = 0; i < humanAction.faceCount; i++) {
                                if (listener != null) {
                                    int faceAction = humanAction.faces[i].face_action;
                                    int actionDiff = updateFaceActionDiff(i, faceAction);
                                    // A throttled edge is dropped rather than delayed; faceActions
                                    // has already moved on, so it is not reported later.
                                    if (actionDiff != 0 && !isFaceActionDue(i, actionDiff)) {
                                        // Too soon
                                        actionDiff = 0;
                                    }

                                    boolean needAdjust = hasFlag(actionFlags, 1);

                                    if (actionDiff != 0) {
                                        // Frame aspect, for example 1280 x 720 gives about 1.78.
                                        float ratio = (float) frameWidth / frameHeight;
                                        facePoint = new FacePoint();
                                        if (hasFlag(actionDiff, 64)
                                                || hasFlag(actionDiff, 128)) {
                                            // Midpoint of points 98 and 102, divided by the frame
                                            // size to land in 0..1.
                                            facePoint.centerX = (humanAction.faces[i].face.getPoints_array()[98].getX() + humanAction.faces[i].face.getPoints_array()[102].getX()) / 2f / frameWidth;
                                            facePoint.centerY = (humanAction.faces[i].face.getPoints_array()[98].getY() + humanAction.faces[i].face.getPoints_array()[102].getY()) / 2f / frameHeight;
                                        } else {
                                            facePoint.centerX = 0f;
                                            facePoint.centerY = 0f;
                                        }
                                        // Each dispatch gets its own FacePoint instance, which
                                        // later frames do not overwrite.
                                        dispatchFaceSticker(i, actionDiff, facePoint, ratio);
                                    }
                                    // Pose events are sent every frame per face, independent of
                                    // edges and the throttle.
                                    if (needAdjust) {
                                        float pitch = humanAction.faces[i].face.getPitch();
                                        float yaw = humanAction.faces[i].face.getYaw();
                                        float roll = humanAction.faces[i].face.getRoll();
                                        dispatchFaceAdjust(i, pitch, yaw, roll);
                                    }
                                }
                            }
                        }

                        // Effect chain: each stage reads inputTexture and, on result 0, its output
                        // becomes the next input; on failure the previous texture passes through.
                        // The last stage writes into fboTexture and earlier ones into intermediate
                        // textures, since the warp must sample a texture other than the FBO it
                        // draws into.
                        int inputTexture = frame.textureId;
                        boolean fatFaceActive = isFatFaceActive(humanAction);
                        boolean hasDueFatFace = hasDueFatFace(humanAction);
                        if (beautifyEnabled) {
                            // Beautify writes to fboTexture only when no later stage will run.
                            int outputTexture = stickerPath == null && !fatFaceActive && !hasDueFatFace
                                    ? fboTexture : beautifyTextures[0];
                            int result = beautifyNative.processTexture
                                    (inputTexture, frameWidth, frameHeight, mobileFaces, outputTexture, faces);
                            if (result == 0) {
                                inputTexture = outputTexture;
                            }
                        }
                        if (hasDueFatFace) {
                            // The special sticker writes to fboTexture only when neither the user
                            // sticker nor the warp follows.
                            int outputTexture = stickerPath == null && !fatFaceActive
                                    ? fboTexture : specialStickerTextures[0];
                            int result = specialStickerNative.processTexture
                                    (inputTexture, humanAction, 0, frameWidth, frameHeight, false, outputTexture);
                            if (result == 0) {
                                inputTexture = outputTexture;
                            }
                        }
                        if (stickerPath != null) {
                            // The user sticker writes to fboTexture unless the warp still has to
                            // run.
                            int outputTexture = fatFaceActive ? stickerTextures[0] : fboTexture;
                            int result = stickerNative.processTexture
                                    (inputTexture, humanAction, 0, frameWidth, frameHeight, false, outputTexture);
                            if (result == 0) {
                                inputTexture = outputTexture;
                            }
                        }

                        //4.绑定FboTexture的帧缓冲
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
                        // With the FBO bound, the chain's last texture is copied in and the warps
                        // are drawn over it while sampling that same source, so the result ends in
                        // fboTexture.
                        if (fatFaceActive) {
                            drawCopy(inputTexture);
                            applyFatFace(inputTexture, humanAction);
                            inputTexture = fboTexture;
                        }

                        //5.恢复原来的视口
                        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);

                        // Posts the output to the render queue with the input's format and
                        // timestamp and the identity transform; if no stage ran, the input texture
                        // itself is forwarded.
                        final int finalTexture = inputTexture;
                        glRender.queueDrawFrameAppends(new Runnable() {
                            @Override
                            public void run() {
                                outputStage.getSinkPin().onFrameAvailable(new ImgTexFrame
                                        (frame.format, finalTexture, transformMatrix, frame.pts));
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onDisconnect(boolean recursive) {
            // Only a recursive disconnect tears down this filter's resources.
            if (recursive) {
                disconnectAndRelease();
            }
        }
    }

    /**
     * Intermediate textures, one each, sized to the frame; null until a frame of the current size
     * arrives.
     */
    private int[] beautifyTextures;
    private int[] stickerTextures;
    private int[] specialStickerTextures;

    /**
     * The detector is destroyed under humanActionLock so it cannot overlap a detection; the other
     * instances are destroyed only if their flags show they exist.
     */
    public void destroyNatives() {
        synchronized (humanActionLock) {
            humanActionNative.destroyInstance();
        }

        if (beautifyCreated) {
            beautifyNative.destroyBeautify();
            beautifyCreated = false;
        }

        if (specialStickerCreated) {
            specialStickerNative.destroyInstance();
            specialStickerCreated = false;
        }

        if (stickerCreated) {
            stickerNative.destroyInstance();
            stickerCreated = false;
        }
    }

    /**
     * Called at the start of every frame and when the context is ready; it makes instance
     * existence match beautifyEnabled and stickerPath.
     */
    private void applyEffects() {
        applyBeautify();
        applySticker();
    }

    private void applySticker() {
        // A failed creation leaves stickerCreated false, so creation is retried on each frame
        // while stickerPath is set.
        if (stickerPath != null && !stickerCreated) {
            int result = stickerNative.createInstance(stickerPath);
            AppLog.info("STFilter", "the result for createInstance for human_action is %d", result);
            if (result == 0) {
                stickerCreated = true;
                triggerAction = stickerNative.getTriggerAction();
                int actions = toStickerActions(triggerAction);
                dispatchSticker(stickerPath, actions);
            }
        } else if (stickerPath == null && stickerCreated) {
            stickerNative.destroyInstance();
            stickerCreated = false;
        }
    }

    private void applyBeautify() {
        if (beautifyEnabled && !beautifyCreated) {
            // A failed creation is retried on each frame while beautify stays enabled; on success
            // every stored strength is replayed into the new instance.
            int result = beautifyNative.createInstance(frameHeight, frameWidth);
            AppLog.info("STFilter", "the result is for initBeautify " + result);
            if (result == 0) {
                beautifyCreated = true;
                beautifyNative.setParam(1, whitenStrength);
                beautifyNative.setParam(3, smoothStrength);
                beautifyNative.setParam(4, reddenStrength);
                beautifyNative.setParam(5, enlargeEyeStrength);
                beautifyNative.setParam(6, shrinkFaceStrength);
                beautifyNative.setParam(7, jawStrength);
            }
        } else if (!beautifyEnabled && beautifyCreated) {
            beautifyNative.destroyBeautify();
            beautifyCreated = false;
        }
    }

    /**
     * Receives the readback buffer of each frame from texToBuf.
     */
    private class ReadbackPin extends SinkPin<ImgBufFrame> {
        @Override
        public void onFormatChanged(Object format) {
        }

        @Override
        public void onFrameAvailable(ImgBufFrame frame) {
            handleReadback(frame);
        }

        @Override
        public void onDisconnect(boolean recursive) {
        }

        // Copies the RGBA rows in reverse order to flip the image vertically.
        @SuppressWarnings("SuspiciousSystemArraycopy")
        public void handleReadback(ImgBufFrame frame) {
            // Runs under frameLock so FramePin cannot read flippedBytes mid-copy, then opens
            // frameReady after leaving the lock.
            synchronized (frameLock) {
                lastFrame = frame;
                // Both buffers are sized from the frame and reused until the frame size changes.
                if (inputBytes == null || inputBytes.length != lastFrame.buf.remaining()) {
                    inputBytes = new byte[lastFrame.buf.remaining()];
                }
                if (flippedBytes == null || flippedBytes.length != lastFrame.format.width
                        * lastFrame.format.height * 4) {
                    flippedBytes = new byte[lastFrame.format.width
                            * lastFrame.format.height * 4];
                }
                lastFrame.buf.get(inputBytes);
                // Rows come from the row stride; only 4 * width bytes of each row are copied,
                // dropping any padding. Example: width 720 with stride 2944 copies 2880 bytes per
                // row.
                int rows = inputBytes.length / frame.format.stride[0];
                for (int i = rows - 1; i >= 0; i--) {
                    System.arraycopy(inputBytes, frame.format.stride[0] * i, flippedBytes,
                            4 * lastFrame.format.width * (rows - 1 - i),
                            4 * lastFrame.format.width);
                }
                // Restores the buffer position that get consumed.
                lastFrame.buf.rewind();
            }
            frameReady.open();
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // post event callbacks to the listener on a single background thread

    private void dispatchFaceSticker(final int faceCount, final int triggerAction,
                                     final FacePoint facePoint, final float pointScaleRatio) {
        // The listener field is read again when the task runs, and any Throwable it raises is
        // logged so it does not escape into the executor.
        if (listener != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onFaceSticker(faceCount, triggerAction, facePoint, pointScaleRatio);
                    } catch (Throwable t) {
                        Log.e("STFilter", "", t);
                    }
                }
            });
        }
    }

    private void dispatchFaceAdjust(final int faceCount, final float pitch, final float yaw, final float roll) {
        // Same posting and error handling as dispatchFaceSticker.
        if (listener != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onFaceAdjust(faceCount, pitch, yaw, roll);
                    } catch (Throwable t) {
                        Log.e("STFilter", "", t);
                    }
                }
            });
        }
    }

    private void dispatchSticker(final String path, final int triggerAction) {
        // Same posting and error handling as dispatchFaceSticker.
        if (listener != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onStickerTrigger(path, triggerAction);
                    } catch (Throwable t) {
                        Log.e("STFilter", "", t);
                    }
                }
            });
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Fat Face Effect: Make people fatter

    // Each marked face action advances the effect of that face by one of fatEffectDuration steps.
    // While the beautify shrink-face strength is above 0, the steps lower that strength instead.
    // The shrink-face strength saved when the effect is enabled is restored when it is disabled.

    private boolean[] fatTriggered;
    /**
     * Per-face warp strength from 0 to 1, reset only when the effect is enabled.
     */
    private float[] fatAmount;
    /**
     * Per-face steps remaining; each consumed step decrements it, and no step is taken once it
     * reaches 0.
     */
    private int[] fatCountdown;
    /**
     * Step count used to reset fatCountdown and to compute the special sticker threshold in
     * hasDueFatFace.
     */
    private int fatEffectDuration;
}
