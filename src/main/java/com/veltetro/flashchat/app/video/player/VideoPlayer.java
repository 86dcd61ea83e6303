/*
 * Plays a URL through the streaming library's media player onto a SurfaceView and reports to one
 * PlayerCallback. The surface callback attaches and detaches the display as the surface comes and
 * goes. loadUrl sets the source and prepares asynchronously, and the prepared listener starts
 * playback itself. Completion, playback errors and a failed setDataSource all go through
 * onPlaybackEnd, which reports onEnd and resets the player.
 */
package com.veltetro.flashchat.app.video.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;

public class VideoPlayer {

    private KSYMediaPlayer player;
    private String dataSourceUrl;
    /**
     * Set by pause and resume; pausePlaying and start leave it unchanged.
     */
    private boolean paused;
    private PlayerCallback listener;
    private Context context;
    SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Keeps the player's display tied to the surface lifecycle; each callback checks player
     * because release may have cleared it.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (player != null && player.isPlaying()) {
                // Reapplies scaling mode 2 on a surface resize, but only while playing; onPrepared
                // and the size listener set the same mode.
                player.setVideoScalingMode(2);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player != null)
                player.setDisplay(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.debug("surfaceDestroyed");
            if (player != null)
                player.setDisplay(null);
        }
    };
    /**
     * Zero until onPrepared records the stream size; while either is zero, the size-change
     * listener ignores events.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp,
                              int what, int extra) {

            // Codes 701, 702 and 50001 are only logged, and 40020 reloads dataSourceUrl, the last
            // url given to loadUrl; every code returns false.
            switch (what) {

                case 701:
                    Logger.debug("Buffering Start.");
                    break;

                case 702:
                    Logger.debug("Buffering End.");
                    break;

                case 50001:
                    Logger.debug("Succeed to reload video.");
                    break;

                case 40020:
                    if (player != null)
                        player.reload(dataSourceUrl, false);
                    break;

                default:
                    break;
            }
            return false;
        }
    };
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Playback starts automatically once prepared, and progress is reported as 0 right
            // after onPrepared.
            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();
            player.setVideoScalingMode(2);
            player.start();
            if (listener != null)
                listener.onPrepared();
            notifyProgress(0);
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp,
                                      int percent) {
            long duration = player.getDuration();
            long progress = duration * percent / 100;
            // Reports the playback position, not the buffered amount, so each buffering update
            // also acts as a progress tick for the callback.
            notifyProgress(player.getCurrentPosition());
        }
    };
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
            // Acts only after onPrepared stored a size and only on a real change, such as 1280x720
            // at prepare followed by 720x1280; the new size is read back from the player, not
            // taken from the arguments.
            if (videoWidth > 0 && videoHeight > 0) {
                if (width != videoWidth || height != videoHeight) {
                    videoWidth = iMediaPlayer.getVideoWidth();
                    videoHeight = iMediaPlayer.getVideoHeight();

                    if (player != null) {
                        player.setVideoScalingMode(2);
                    }
                }
            }
        }
    };
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Logger.info("onSeekComplete...............");
        }
    };
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            onPlaybackEnd();
        }
    };
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case 1:
                    Logger.info("OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                    break;
                default:
                    Logger.info("OnErrorListener, Error:" + what + ",extra:" + extra);
            }
            // Every error code ends playback the same way as completion.
            onPlaybackEnd();
            return false;
        }
    };
    private IMediaPlayer.OnLogEventListener logEventListener = new IMediaPlayer.OnLogEventListener() {
        @Override
        public void onLogEvent(IMediaPlayer iMediaPlayer, String url) {
            Logger.info("OnLogEventListener:" + url);
        }
    };

    public VideoPlayer(Context context, SurfaceView surfaceView) {
        // Only the application context is kept, so the player does not hold on to an activity.
        this.context = context.getApplicationContext();
        // The player is built before the surface callback is registered, so surfaceCreated can
        // attach the display.
        initPlayer();
        this.surfaceView = surfaceView;
        surfaceHolder = this.surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
    }

    private void initPlayer() {
        player = new KSYMediaPlayer.Builder(context).build();
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnInfoListener(infoListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        player.setOnErrorListener(errorListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnLogEventListener(logEventListener);
        player.setScreenOnWhilePlaying(true);
        // set max buffer time
        player.setBufferTimeMax(3);
        player.setTimeout(5, 30);
        KSYMediaPlayer.native_setLogLevel(4);
    }

    public void loadUrl(final String url) {
        try {
            // Stored for the reload triggered by info code 40020.
            dataSourceUrl = url;
            // On IOException prepareAsync is never reached; the failure ends playback like an
            // error.
            player.setDataSource(dataSourceUrl);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            onPlaybackEnd();
        }
    }

    private void onPlaybackEnd() {
        // onEnd runs before reset, and reset returns the player to idle so that loadUrl can set a
        // new source.
        if (listener != null)
            listener.onEnd();
        player.reset();
    }

    public void pause() {
        if (player != null) {
            player.pause();
            paused = true;
        }
    }

    public void release() {
        // Once player is null, pause, resume and a second release do nothing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
            paused = false;
        }
    }

    private void notifyProgress(long progress) {
        if (listener != null)
            listener.onProgress(progress);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    public void stop() {
        // A paused player is not stopped or reset here, since isPlaying is false.
        if (player.isPlaying()) {
            player.stop();
            player.reset();
        }
    }

    public void pausePlaying() {
        // Unlike pause, this leaves the paused flag untouched and acts only while playing.
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void start() {
        player.start();
    }

    /**
     * Get human-consumable texts of elapsed and remaining time
     */
    public String[] getTimeTexts() {
        final String[] TIME_TEXTS = new String[]{"00:00", "00:00"};

        // At 65000 ms of 200000 ms, the texts come from formatDuration(65000) and
        // formatDuration(135000); the position is read twice, so the two texts may differ
        // slightly.
        TIME_TEXTS[0] = CommonUtils.formatDuration(getCurrentPosition());
        TIME_TEXTS[1] = CommonUtils.formatDuration(getDuration() - getCurrentPosition());

        return TIME_TEXTS;
    }

    /**
     * Seek to the specified position.
     *
     * @param msec is the position.
     */
    public void seekTo(long msec) {
        Logger.debug("seekToPosition:" + msec);
        // A seek requested while paused or not yet prepared is dropped.
        if (player.isPlaying()) {
            player.seekTo(msec);
        }
    }

    /**
     * onPrepared fires after playback starts. onEnd fires on both completion and error.
     */
    public interface PlayerCallback {
        void onPrepared();

        /**
         * Receives 0 right after onPrepared, then the current playback position on each buffering
         * update.
         */
        void onProgress(long progress);

        void onEnd();
    }
}
