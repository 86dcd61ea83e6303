package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the KSY video player (KSYMediaPlayer). Nothing is decoded here: it keeps the data
 * source, the listeners and the play state; prepareAsync reports prepared on the main thread (a
 * source with no video: size 0, duration 0), start/pause/stop/reset/seekTo move the state, and
 * seeks report completion.
 */
public class KSYMediaPlayer implements IMediaPlayer {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(context);
        }
    }

    private static int logLevel;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Of these listeners, only onPreparedListener and onSeekCompleteListener are ever called here.
     * The completion, buffering, video-size, error, info and log listeners, like the display,
     * timeout and buffer settings below, are only stored, whereas the real player reports playback
     * events through them and applies the settings.
     */
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnLogEventListener onLogEventListener;
    private SurfaceHolder display;
    private boolean screenOnWhilePlaying;
    private int videoScalingMode;
    private float bufferTimeMax;
    private int prepareTimeout;
    private int readTimeout;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long position;

    private KSYMediaPlayer(Context context) {
        this.context = context;
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnLogEventListener(OnLogEventListener listener) {
        onLogEventListener = listener;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void setBufferTimeMax(float seconds) {
        bufferTimeMax = seconds;
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IOException("no data source");
        }
        dataSource = path;
    }

    public void prepareAsync() {
        final String source = dataSource;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released || source == null || !source.equals(dataSource)) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(KSYMediaPlayer.this);
                }
            }
        });
    }

    /**
     * Opens the given source again and reports it prepared, as a reload does.
     */
    public void reload(String path, boolean flushBuffer) {
        dataSource = path;
        position = 0;
        prepareAsync();
    }

    public void start() {
        if (prepared) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void reset() {
        playing = false;
        prepared = false;
        dataSource = null;
        position = 0;
    }

    public void release() {
        reset();
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, getDuration()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
                }
            }
        });
    }

    /**
     * This stub always returns 0, whereas the real player reports the media's duration. Because
     * seekTo clamps to this value, every seek sets the position to 0.
     */
    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * This stub always returns 0 for width and height, unlike the real player, which returns the
     * decoded video's size.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }
}
