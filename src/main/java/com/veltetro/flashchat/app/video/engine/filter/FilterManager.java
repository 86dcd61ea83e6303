/*
 * Couples a filter holder to the video engine. start enables the holder's filters and then joins a
 * channel, and stop disables them and then leaves the channel.
 */
package com.veltetro.flashchat.app.video.engine.filter;

import com.veltetro.flashchat.app.video.engine.VideoEngine;
import com.ksyun.media.streamer.util.gles.GLRender;

public class FilterManager {

    private VideoEngine sink;
    private FilterHolder holder;

    /**
     * The same engine passed here is both the holder's output and the target of the join and leave
     * calls.
     */
    public FilterManager(GLRender glRender, VideoEngine sink) {
        this.sink = sink;
        holder = new FilterHolder(glRender, sink);
    }

    public void release() {

    }

    public FilterHolder getHolder() {
        return holder;
    }

    public void start(String channelID, String channelKey) {
        setEnabled(true);
        // VideoEngine.joinChannel takes the key (token) first, then the channel.
        sink.joinChannel(channelKey, channelID);
    }

    public void stop() {
        setEnabled(false);
        sink.leaveChannel();
    }

    public void setEnabled(boolean isEnabled) {
        holder.setEnabled(isEnabled);
    }
}
