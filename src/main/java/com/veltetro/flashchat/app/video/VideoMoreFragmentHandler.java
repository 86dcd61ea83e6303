/*
 * Turns message 1, sent by VideoMoreFragment after fetched snaps are saved, into a call to
 * startLoadTask, and ignores every other message; it holds a strong reference to the fragment.
 */
package com.veltetro.flashchat.app.video;

import android.os.Handler;
import android.os.Message;

class VideoMoreFragmentHandler extends Handler {
    VideoMoreFragment fragment;

    VideoMoreFragmentHandler(VideoMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1:
                fragment.startLoadTask();
                break;
            default:
                break;
        }
    }
}
