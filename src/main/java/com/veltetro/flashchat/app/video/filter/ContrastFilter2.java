package com.veltetro.flashchat.app.video.filter;

import android.opengl.GLES20;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Scales each channel's distance from mid grey: 1.0 leaves the image as it is, 1.36 stretches
 * 0.25 to 0.16 and 0.75 to 0.84. Unlike ContrastFilter it needs no lookup texture.
 */
public class ContrastFilter2 extends BaseFilter
{
    private int contrastLocation;
    private float contrast;

    public ContrastFilter2(GLRender glRender, float contrast)
    {
        super(glRender, "precision mediump float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform lowp float contrast;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 textureColor = texture2D(sTexture, vTextureCoord);\n" +
                "    gl_FragColor = vec4(clamp((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5), 0.0, 1.0), textureColor.w);\n" +
                "}");
        this.contrast = contrast;
    }

    @Override
    public void onInitialized()
    {
        super.onInitialized();
        contrastLocation = GLES20.glGetUniformLocation(getProgramId(), "contrast");
        setUniformFloat(contrastLocation, contrast);
    }
}
