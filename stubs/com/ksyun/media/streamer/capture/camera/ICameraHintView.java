package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;

/**
 * Stand-in for the KSY streamer's ICameraHintView: a view that shows camera focus and zoom hints.
 */
public interface ICameraHintView {
    void startFocus(Rect rect);

    void setFocused(boolean success);

    void updateZoomRatio(float ratio);
}
