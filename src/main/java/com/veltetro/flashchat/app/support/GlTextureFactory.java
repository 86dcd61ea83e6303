package com.veltetro.flashchat.app.support;

import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

public class GlTextureFactory {


    /**
     * Writes the generated texture name into textures[0], so the array needs at least one slot.
     * The texture stays bound to target on return, and its pixel contents are undefined.
     */
    public static int createTexture2D(int width, int height, int[] textures, int target) {
        // Generates an OpenGL texture object
        GLES20.glGenTextures(1, textures, 0);
        // Binds the texture to the given target
        GLES20.glBindTexture(target, textures[0]);
        // Scales the texture when magnified or shrunk, using linear interpolation
        GLES20.glTexParameterf(target, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(target, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        // Clamps the u and v coordinates to the edge of the texture
        GLES20.glTexParameterf(target, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        // Allocates an empty RGBA image (width x height) for the bound target.
        GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        return textures[0];
    }


}
