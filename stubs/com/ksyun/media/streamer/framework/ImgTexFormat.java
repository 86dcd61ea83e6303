package com.ksyun.media.streamer.framework;

/**
 * Stand-in for the KSY streamer's ImgTexFormat: colour format and size of a frame held in a GL
 * texture.
 */
public class ImgTexFormat {
    public static final int COLOR_RGBA = 1;

    public final int colorFormat;
    public final int width;
    public final int height;

    public ImgTexFormat(int colorFormat, int width, int height) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }
}
