package io.agora.rtc;

/**
 * Stand-in for Agora RTC's IRtcEngineEventHandler: the engine's callbacks, each doing nothing
 * unless overridden.
 */
public abstract class IRtcEngineEventHandler {

    /**
     * Carries only four of the SDK's RtcStats fields; no bit rates, delays or CPU figures.
     */
    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }
}
