package com.veltetro.flashchat.app.video.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.veltetro.gpuimage.GlTextureLoader;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Adds one bitmap input, the sampler inputImageTexture2, on texture unit 3 (the frame itself stays
 * on unit 0, which both sTexture and inputImageTexture read). The bitmap is uploaded on the GL
 * thread at the next draw; until one is set the sampler reads no texture.
 */
public class SingleInputFilter extends BaseFilter
{
    public int texture2Location;
    public int texture2Id = GlTextureLoader.NO_TEXTURE;

    public SingleInputFilter(GLRender glRender, String fragmentShader)
    {
        super(glRender, fragmentShader);
    }

    public SingleInputFilter(GLRender glRender, String vertexShader, String fragmentShader)
    {
        super(glRender, vertexShader, fragmentShader);
    }

    @Override
    public void onInitialized()
    {
        super.onInitialized();
        texture2Location = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
    }

    /**
     * A null bitmap (a failed load) is ignored. A new bitmap replaces the old texture's contents.
     */
    public void setBitmap(final Bitmap bitmap)
    {
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable()
        {
            @Override
            public void run()
            {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                if (texture2Id != GlTextureLoader.NO_TEXTURE) {
                    GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
                }
                texture2Id = GlTextureLoader.loadTexture(bitmap, GlTextureLoader.NO_TEXTURE, false);
            }
        });
    }

    @Override
    public void releaseExtra()
    {
        super.releaseExtra();
        if (texture2Id != GlTextureLoader.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
            texture2Id = GlTextureLoader.NO_TEXTURE;
        }
    }

    @Override
    protected void onDrawArraysPre()
    {
        super.onDrawArraysPre();
        if (texture2Id != GlTextureLoader.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
            GLES20.glUniform1i(texture2Location, 3);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }
}
