package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

/**
 * Stand-in for the KSY streamer's ImgBufFrame: one video frame read back into memory.
 */
public class ImgBufFrame {
    public ImgBufFormat format;
    public ByteBuffer buf;
    public long pts;

    public ImgBufFrame(ImgBufFormat format, ByteBuffer buf, long pts) {
        this.format = format;
        this.buf = buf;
        this.pts = pts;
    }
}
