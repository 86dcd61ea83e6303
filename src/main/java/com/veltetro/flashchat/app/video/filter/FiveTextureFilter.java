/*
 * Five extra samplers are found by name after the program is built. setTextures queues one
 * draw-thread task that uploads each still-unloaded bitmap. Every draw binds the loaded textures
 * to their units. releaseExtra deletes them and resets the slots so the next setTextures loads
 * again.
 */
package com.veltetro.flashchat.app.video.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.veltetro.gpuimage.GlTextureLoader;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Adds five bitmap inputs, the samplers inputImageTexture2 to inputImageTexture6, on texture units
 * 3 to 7. Like TripleTextureFilter, each bitmap is loaded once at the next draw; a null one (a
 * failed load) leaves its sampler without a texture.
 */
public class FiveTextureFilter extends BaseFilter
{
    /**
     * Slot i uses unit 3 + i: inputImageTexture2 on unit 3, up to inputImageTexture6 on unit 7.
     */
    private static final int FIRST_UNIT = 3;

    private final int[] locations = new int[5];
    /**
     * -1 marks a slot with no loaded texture.
     */
    private final int[] textureIds = {-1, -1, -1, -1, -1};

    public FiveTextureFilter(GLRender glRender, String fragmentShader)
    {
        super(glRender, fragmentShader);
    }

    @Override
    public void onInitialized()
    {
        super.onInitialized();
        for (int i = 0; i < locations.length; i++) {
            locations[i] = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture" + (i + 2));
        }
    }

    public void setTextures(final Bitmap texture2, final Bitmap texture3, final Bitmap texture4,
                            final Bitmap texture5, final Bitmap texture6)
    {
        final Bitmap[] bitmaps = {texture2, texture3, texture4, texture5, texture6};
        runOnDraw(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < bitmaps.length; i++) {
                    // Only empty slots are filled. A second setTextures call cannot replace loaded
                    // textures until releaseExtra has reset them.
                    if (textureIds[i] == -1) {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + FIRST_UNIT + i);
                        textureIds[i] = GlTextureLoader.loadTexture(bitmaps[i], -1, false);
                    }
                }
            }
        });
    }

    @Override
    public void releaseExtra()
    {
        super.releaseExtra();
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                // The slot goes back to -1, so a released texture is neither bound nor deleted
                // twice.
                GLES20.glDeleteTextures(1, new int[]{textureIds[i]}, 0);
                textureIds[i] = -1;
            }
        }
    }

    @Override
    protected void onDrawArraysPre()
    {
        super.onDrawArraysPre();
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + FIRST_UNIT + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                // Points the sampler at its unit. Slots still at -1 are skipped and keep whatever
                // the sampler had.
                GLES20.glUniform1i(locations[i], FIRST_UNIT + i);
            }
        }
        // Restores unit 0 as the active unit after the extra textures have been bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
