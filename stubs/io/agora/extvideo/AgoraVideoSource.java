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
}
