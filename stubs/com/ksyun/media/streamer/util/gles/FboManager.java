package com.ksyun.media.streamer.util.gles;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the KSY streamer's FboManager: hands out RGBA textures, each with its own
 * framebuffer, locked by the caller until it unlocks them; an unlocked one of the same size is
 * reused.
 */
public class FboManager {

    private static class Fbo {
        int texture;
        int framebuffer;
        int width;
        int height;
        boolean locked;
    }

    private final Map<Integer, Fbo> fbos = new HashMap<>();
    private int nextId = 1;

    public synchronized void init() {
        fbos.clear();
    }

    public synchronized int getTextureAndLock(int width, int height) {
        for (Fbo fbo : fbos.values()) {
            if (!fbo.locked && fbo.width == width && fbo.height == height) {
                fbo.locked = true;
                return fbo.texture;
            }
        }
        Fbo fbo = new Fbo();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // Without a GL context the driver hands out 0; keep ids distinct all the same.
        fbo.texture = ids[0] != 0 ? ids[0] : nextId++;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fbo.texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, ids, 0);
        fbo.framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo.framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, fbo.texture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        fbo.width = width;
        fbo.height = height;
        fbo.locked = true;
        fbos.put(fbo.texture, fbo);
        return fbo.texture;
    }

    public synchronized int getFramebuffer(int texture) {
        Fbo fbo = fbos.get(texture);
        return fbo == null ? -1 : fbo.framebuffer;
    }

    public synchronized void unlock(int texture) {
        Fbo fbo = fbos.get(texture);
        if (fbo != null) {
            fbo.locked = false;
        }
    }

    synchronized void release() {
        for (Fbo fbo : fbos.values()) {
            GLES20.glDeleteFramebuffers(1, new int[]{fbo.framebuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{fbo.texture}, 0);
        }
        fbos.clear();
    }
}
