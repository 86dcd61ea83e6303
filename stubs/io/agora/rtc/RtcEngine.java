package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the Agora RTC engine (RtcEngine), whose native libraries don't load here. No
 * audio or video flows: it keeps its settings, and joining or leaving a channel reports success
 * to the event handler on the main thread, as the engine does once the channel answers.
 */
public class RtcEngine {

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean videoEnabled;
    private int recordingSignalVolume = 100;
    private int videoProfile;
    private boolean swapWidthAndHeight;
    private int channelProfile;
    private int clientRole;
    private boolean localAudioMuted;
    private String channel;
    private long joinTime;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        recordingSignalVolume = volume;
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        this.videoProfile = profile;
        this.swapWidthAndHeight = swapWidthAndHeight;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role, String permissionKey) {
        clientRole = role;
        return 0;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
        channel = channelName;
        joinTime = SystemClock.elapsedRealtime();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check skips the success call when leaveChannel or another join ran first;
                // elapsed is only the wait for the main thread, not a server answer.
                if (channelName.equals(channel) && handler != null) {
                    handler.onJoinChannelSuccess(channelName, uid,
                            (int) (SystemClock.elapsedRealtime() - joinTime));
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        // totalDuration counts whole seconds since the last join, and users is fixed at 1, where
        // the SDK fills both from the real call.
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinTime) / 1000);
        stats.users = 1;
        channel = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onLeaveChannel(stats);
                }
            }
        });
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }
}
