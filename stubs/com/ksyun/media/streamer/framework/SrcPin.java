package com.ksyun.media.streamer.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the KSY streamer's SrcPin: the output end of a frame pipeline stage. Formats and
 * frames are handed to every connected sink pin; a newly connected sink first gets the last format.
 */
public class SrcPin<T> {

    private final List<SinkPin<T>> sinks = new CopyOnWriteArrayList<>();
    private Object format;

    public void connect(SinkPin<T> sink) {
        if (!sinks.contains(sink)) {
            sinks.add(sink);
            sink.setConnected(true);
            if (format != null) {
                sink.onFormatChanged(format);
            }
        }
    }

    public boolean isConnected() {
        return !sinks.isEmpty();
    }

    public void onFormatChanged(Object format) {
        this.format = format;
        for (SinkPin<T> sink : sinks) {
            sink.onFormatChanged(format);
        }
    }

    public void onFrameAvailable(T frame) {
        for (SinkPin<T> sink : sinks) {
            sink.onFrameAvailable(frame);
        }
    }

    /**
     * Disconnects every sink; with recursive set, each sink passes the disconnect on downstream.
     */
    public void disconnect(boolean recursive) {
        for (SinkPin<T> sink : sinks) {
            sinks.remove(sink);
            sink.setConnected(false);
            sink.onDisconnect(recursive);
        }
    }
}
