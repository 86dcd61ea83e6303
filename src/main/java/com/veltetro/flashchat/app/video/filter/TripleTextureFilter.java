/*
 * Base filter for shaders that read the frame plus three extra images. setTextures queues the
 * bitmap uploads through runOnDraw, and onInitialized finds the three sampler uniforms.
 * onDrawArraysPre binds each uploaded texture to units 3, 4 and 5 before every draw, and release
 * deletes them. A texture id of -1 means nothing has been uploaded to that slot yet.
 */
package com.veltetro.flashchat.app.video.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.veltetro.gpuimage.GlTextureLoader;
import com.ksyun.media.streamer.util.gles.GLRender;

public class TripleTextureFilter extends BaseFilter
{
    /**
     * Sampler uniform locations, filled in by onInitialized.
     */
    public int texture2Location;
    public int texture3Location;
    public int texture4Location;

    /**
     * A value of -1 marks an empty slot: setTextures loads only into a slot still at -1, and
     * release sets each slot back to -1.
     */
    public int texture2Id = -1;
    public int texture3Id = -1;
    public int texture4Id = -1;

    public TripleTextureFilter(GLRender glRender, String vertexShader, String fragmentShader)
    {
        super(glRender, vertexShader, fragmentShader);
    }

    public TripleTextureFilter(GLRender glRender, String fragmentShader)
    {
        // The default vertex shader multiplies the position and all four texture coordinate sets
        // by uTexMatrix, so each extra image is placed by the same transform as the frame.
        this(glRender, "uniform mat4 uTexMatrix;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoord;\n" +
                "attribute vec4 aTextureCoord2;\n" +
                "attribute vec4 aTextureCoord3;\n" +
                "attribute vec4 aTextureCoord4;\n" +
                "varying vec2 vTextureCoord;\n" +
                "varying vec2 vTextureCoord2;\n" +
                "varying vec2 vTextureCoord3;\n" +
                "varying vec2 vTextureCoord4;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = uTexMatrix * aPosition;\n" +
                "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                "    vTextureCoord2 = (uTexMatrix * aTextureCoord2).xy;\n" +
                "    vTextureCoord3 = (uTexMatrix * aTextureCoord3).xy;\n" +
                "    vTextureCoord4 = (uTexMatrix * aTextureCoord4).xy;\n" +
                "}", fragmentShader);
    }

    @Override
    public void onInitialized()
    {
        super.onInitialized();
        texture2Location = GLES20.glGetUniformLocation(getProgramId(),
                "inputImageTexture2");
        texture3Location = GLES20.glGetUniformLocation(getProgramId(),
                "inputImageTexture3");
        texture4Location = GLES20.glGetUniformLocation(getProgramId(),
                "inputImageTexture4");
    }

    public void setTextures(final Bitmap texture2,
                            final Bitmap texture3,
                            final Bitmap texture4)
    {
        // The upload runs in the queued draw task rather than during this call. A slot that is
        // already loaded keeps its old image, so new bitmaps take effect only after release.
        runOnDraw(new Runnable()
        {
            @Override
            public void run()
            {
                if (texture2Id == -1) {
                    // Each image is uploaded with its own unit active, the same unit
                    // onDrawArraysPre later binds it to.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    texture2Id = GlTextureLoader.loadTexture(texture2, -1, false);
                }
                if (texture3Id == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    texture3Id = GlTextureLoader.loadTexture(texture3, -1, false);
                }
                if (texture4Id == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
                    texture4Id = GlTextureLoader.loadTexture(texture4, -1, false);
                }
            }
        });
    }

    @Override
    public void release()
    {
        super.release();
        // Deletes each texture and resets its id, so a later setTextures call uploads again.
        GLES20.glDeleteTextures(1, new int[]{
                texture2Id
        }, 0);
        texture2Id = -1;
        GLES20.glDeleteTextures(1, new int[]{
                texture3Id
        }, 0);
        texture3Id = -1;
        GLES20.glDeleteTextures(1, new int[]{
                texture4Id
        }, 0);
        texture4Id = -1;
    }

    @Override
    protected void onDrawArraysPre()
    {
        super.onDrawArraysPre();
        // The unit numbers 3, 4 and 5 passed to glUniform1i must stay in step with the
        // GL_TEXTURE3..5 units activated here and in setTextures.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
        GLES20.glUniform1i(texture2Location, 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3Id);
        GLES20.glUniform1i(texture3Location, 4);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture4Id);
        GLES20.glUniform1i(texture4Location, 5);
    }
}
