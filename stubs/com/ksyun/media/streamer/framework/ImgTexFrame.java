package com.ksyun.media.streamer.framework;

/**
 * Stand-in for the KSY streamer's ImgTexFrame: one video frame held in a GL texture, with its
 * texture transform and presentation time.
 */
public class ImgTexFrame {
    public ImgTexFormat format;
    public int textureId;
    public float[] texMatrix;
    public long pts;

    public ImgTexFrame(ImgTexFormat format, int textureId, float[] texMatrix, long pts) {
        this.format = format;
        this.textureId = textureId;
        this.texMatrix = texMatrix;
        this.pts = pts;
    }
}
