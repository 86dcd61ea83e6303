/*
 * Wraps an Agora RtcEngine for video chat and relays its callbacks to registered listeners as
 * numeric event codes. The constructor creates the engine with this object as its event handler,
 * attaches an external video source and enables video. joinChannel applies the stored profile and
 * joins with the app's kcode as uid; leaveChannel leaves and stops preview. Join success, user
 * joined or offline, first remote frame, leave and error reach every listener; the other callbacks
 * only log or do nothing.
 */
package com.veltetro.flashchat.app.video.engine;

import android.content.Context;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.FCApplication;

import io.agora.extvideo.AgoraVideoSource;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoEngine extends IRtcEngineEventHandler {
    private static final String TAG = VideoEngine.class.getSimpleName();

    // Receives engine events as a numeric event code followed by event-specific data.
    public interface VideoEventListener {
        void onEvent(int event, Object... data);
    }

    /**
     * Copy-on-write lets a listener add or remove itself inside onEvent without breaking the loop,
     * since each dispatch iterates a snapshot.
     */
    private List<VideoEventListener> listeners = new CopyOnWriteArrayList<>();

    private int videoProfile = 32;
    private boolean swapWidthHeight = false;

    private RtcEngine rtcEngine;
    private Context context;
    private AgoraVideoSource videoSource;

    public VideoEngine(Context context) {
        super();
        this.context = context;
        initEngine();
    }

    public void initEngine() {
        String appID = "YOUR_AGORA_APP_ID";
        Logger.log(TAG,"init "+appID);
        rtcEngine = RtcEngine.create(context, appID, this);
        videoSource = new AgoraVideoSource();
        videoSource.Attach();
        rtcEngine.enableVideo();
        rtcEngine.adjustRecordingSignalVolume(400);
    }

    public void addListener(VideoEventListener listener) {
        // A listener already present is not added again, so it never receives one event twice.
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(VideoEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only stores the values; they reach the engine on the next joinChannel or setVideoProfile
     * call.
     */
    public void configureVideoProfile(int videoProfile, boolean swapWidthHeight) {
        this.videoProfile = videoProfile;
        this.swapWidthHeight = swapWidthHeight;
    }

    /**
     * Unlike configureVideoProfile, this pushes the profile to the engine at once, reusing the
     * last stored swap flag.
     */
    public void setVideoProfile(int videoProfile) {
        this.videoProfile = videoProfile;
        if(rtcEngine != null) {
            rtcEngine.setVideoProfile(this.videoProfile, swapWidthHeight);
        }
    }

    public void joinChannel(String token, String channel) {
        rtcEngine.setChannelProfile(1);
        rtcEngine.setVideoProfile(videoProfile, swapWidthHeight);
        rtcEngine.setClientRole(1, null);
        Logger.log(TAG, "joinChannel " + channel + ",kcodeid="+ FCApplication.getInstance().getKcode());
        // The kcode is passed as this client's uid, the same value logged above.
        rtcEngine.joinChannel(token, channel, null, FCApplication.getInstance().getKcode());
    }

    public void leaveChannel() {
        Logger.log(TAG, "leaveChannel ");
        rtcEngine.leaveChannel();
        rtcEngine.stopPreview();
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        Logger.log(TAG, "onFirstLocalVideoFrame  " + width + " " + height + " " + elapsed);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Logger.log(TAG, "onFirstRemoteVideoDecoded " + uid + " " + width + " " + height + " " + elapsed);
        for(VideoEventListener l : listeners) {
            // Listeners get code 2, then uid, width, height and elapsed, and must read the varargs
            // array by position.
            l.onEvent(2, uid, width, height, elapsed);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger.log(TAG, "onJoinChannelSuccess " + channel + " " + uid + " " + elapsed);
        for(VideoEventListener l : listeners) {
            // The leading true is part of the data, so listeners find channel at index 1, uid at 2
            // and elapsed at 3.
            l.onEvent(1, true, channel, uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for(VideoEventListener l : listeners) {
            l.onEvent(7, uid);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for(VideoEventListener l : listeners) {
            l.onEvent(4, uid);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
    }

    @Override
    public void onRtcStats(RtcStats stats) {
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for(VideoEventListener l : listeners) {
            l.onEvent(6);
        }
    }

    @Override
    public void onError(int err) {
        // Listeners receive code 5 with the error number only after the superclass handler has
        // run.
        super.onError(err);

        Logger.log(TAG, "onError " + err);
        for(VideoEventListener l : listeners) {
            l.onEvent(5,err);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger.log(TAG, "onRejoinChannelSuccess " + channel + " " + uid + " " + elapsed);
    }

    @Override
    public void onWarning(int warn) {
        Logger.log(TAG, "onWarning " + warn);
    }

    public AgoraVideoSource getVideoSource() {
        return videoSource;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Returns the engine's result code unchanged.
     */
    public int muteLocalAudio(boolean muted) {
        return rtcEngine.muteLocalAudioStream(muted);
    }

}
