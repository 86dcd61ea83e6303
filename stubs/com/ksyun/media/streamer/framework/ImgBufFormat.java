package com.ksyun.media.streamer.framework;

/**
 * Stand-in for the KSY streamer's ImgBufFormat: colour format, size and row strides of a frame
 * held in memory.
 */
public class ImgBufFormat {
    public final int colorFormat;
    public final int width;
    public final int height;
    public final int[] stride;

    public ImgBufFormat(int colorFormat, int width, int height, int[] stride) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
        this.stride = stride;
    }
}
