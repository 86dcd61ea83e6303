package com.ksyun.media.streamer.framework;

/**
 * Stand-in for the KSY streamer's SinkPin: the input end of a frame pipeline stage. A SrcPin
 * pushes formats and frames into the sink pins connected to it.
 */
public abstract class SinkPin<T> {

    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    public abstract void onFormatChanged(Object format);

    public abstract void onFrameAvailable(T frame);

    public abstract void onDisconnect(boolean recursive);
}
