package io.agora.extvideo;

/**
 * Stand-in for Agora's external video source extension (AgoraVideoSource): attaching it makes the
 * engine take frames from the app instead of the camera. No frames flow here; it keeps whether it
 * is attached.
 */
public class AgoraVideoSource {

    private boolean attached;

    public boolean Attach() {
        attached = true;
        return true;
    }

    /** Takes one frame from the app; it is accepted only while the source is attached. */
    public boolean DeliverFrame(byte[] buf, int width, int height, int cropLeft, int cropTop,
                                int cropRight, int cropBottom, int rotation, long timestamp, int format) {
        return attached && buf != null && width > 0 && height > 0;
    }
}
