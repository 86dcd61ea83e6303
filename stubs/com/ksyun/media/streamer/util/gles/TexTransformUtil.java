package com.ksyun.media.streamer.util.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stand-in for the KSY streamer's TexTransformUtil: texture coordinate buffers for a full-frame
 * quad drawn as a triangle strip.
 */
public class TexTransformUtil {

    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private static final float[] VFLIP_TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public static FloatBuffer getTexCoordsBuf() {
        return toBuffer(TEX_COORDS);
    }

    public static FloatBuffer getVFlipTexCoordsBuf() {
        return toBuffer(VFLIP_TEX_COORDS);
    }

    static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buf = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buf.put(values).position(0);
        return buf;
    }
}
