package com.veltetro.flashchat.app.video.engine.filter;

import com.veltetro.flashchat.app.video.engine.VideoEngine;
import com.ksyun.media.streamer.encoder.ImgTexToBuf;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Feeds the filtered camera frames into the video call: frames reaching the sink pin are read back
 * as RGBA and, while enabled, delivered to the VideoEngine's external video source. While disabled
 * frames are dropped.
 */
public class FilterHolder {

    // AgoraVideoFrame.FORMAT_RGBA
    private static final int FORMAT_RGBA = 4;

    private final VideoEngine sink;
    private final ImgTexToBuf texToBuf;
    private volatile boolean enabled;

    private final SinkPin<ImgBufFrame> frameSink = new SinkPin<ImgBufFrame>() {
        @Override
        public void onFormatChanged(Object format) {
        }

        @Override
        public void onFrameAvailable(ImgBufFrame frame) {
            if (!enabled || frame.buf == null) {
                return;
            }
            byte[] data = new byte[frame.buf.remaining()];
            frame.buf.get(data);
            sink.getVideoSource().DeliverFrame(data, frame.format.width, frame.format.height,
                    0, 0, 0, 0, 0, frame.pts, FORMAT_RGBA);
        }

        @Override
        public void onDisconnect(boolean recursive) {
        }
    };

    public FilterHolder(GLRender glRender, VideoEngine sink) {
        this.sink = sink;
        texToBuf = new ImgTexToBuf(glRender);
        texToBuf.getSrcPin().connect(frameSink);
    }

    /**
     * Where the streamer's filtered texture frames go in.
     */
    public SinkPin<ImgTexFrame> getSinkPin() {
        return texToBuf.mSinkPin;
    }

    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
