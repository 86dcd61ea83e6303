/*
 * Plays a short, quiet beep from a raw sound resource when the phone's ringer is in normal mode.
 * The constructor calls refresh, which re-reads the ringer mode and builds the MediaPlayer only
 * when it is needed; playAndVibrate then starts it. A playback error or close releases the player
 * and sets it to null, so a later refresh builds a new one. The public methods are synchronized
 * because they share the player field.
 */
package com.veltetro.flashchat.app.qrcode.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.veltetro.flashchat.R;

import java.io.Closeable;
import java.io.IOException;

public final class BeepFeedback implements MediaPlayer.OnErrorListener, Closeable {

    private static final String TAG = BeepFeedback.class.getSimpleName();

    private MediaPlayer player;
    private boolean beepEnabled;
    private boolean vibrateEnabled;
    private final Activity activity;

    public BeepFeedback(Activity activity) {
        this.activity = activity;
        player = null;
        refresh();
    }

    /**
     * Sound is off while the ringer is silent or on vibrate; an existing player is kept in that
     * case and simply not started. If createPlayer fails it returns null, so the next refresh
     * tries again.
     */
    public synchronized void refresh() {
        beepEnabled = BeepFeedback.isRingerNormal(activity);
        if (beepEnabled && player == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player = createPlayer(activity);
        }
    }

    public synchronized void playAndVibrate() {
        if (beepEnabled && player != null) {
            player.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    private static boolean isRingerNormal(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    private MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // The raw resource is opened as a descriptor with a start offset and length because it
            // is stored inside the package file. The descriptor is closed once the data source is
            // set.
            AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
            } finally {
                file.close();
            }
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(0.1F, 0.1F);
            // prepare runs synchronously, so the player can start as soon as this method returns.
            mediaPlayer.prepare();
        } catch (IOException error) {
            Log.w(TAG, error);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    /**
     * Returning true marks the error as handled. Once the player is released, playAndVibrate skips
     * it until refresh creates a new one.
     */
    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        close();
        return true;
    }

    @Override
    public synchronized void close() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
