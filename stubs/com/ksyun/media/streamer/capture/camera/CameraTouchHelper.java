package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the KSY streamer's CameraTouchHelper: the touch listener for a camera preview.
 * There is no camera to focus or zoom here, so it only takes the gesture, so that the rest of it
 * (moves, release) keeps reaching the listener.
 */
public class CameraTouchHelper implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
