package com.ksyun.media.streamer.logstats;

/**
 * Stand-in for the KSY streamer's StatsLogReport: only its log event listener type is used.
 */
public class StatsLogReport {

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder singleEvent);
    }
}
