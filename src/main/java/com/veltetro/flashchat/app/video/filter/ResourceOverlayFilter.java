package com.veltetro.flashchat.app.video.filter;

import android.opengl.GLES20;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Lays a texture bitmap over the frame in soft-light blend. texSize scales the texture
 * coordinates: 1.0 stretches the bitmap over the frame once, 2.0 repeats it twice per side (the
 * coordinates wrap with fract).
 */
public class ResourceOverlayFilter extends SingleInputFilter
{
    private int texSizeLocation;
    private float texSize;

    public ResourceOverlayFilter(GLRender glRender, float texSize)
    {
        super(glRender, "precision mediump float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform highp float texSize;\n" +
                "void main()\n" +
                "{\n" +
                "    mediump vec4 base = texture2D(sTexture, vTextureCoord);\n" +
                "    mediump vec4 overlay = texture2D(inputImageTexture2, fract(vTextureCoord * texSize));\n" +
                "    mediump vec3 soft = (vec3(1.0) - 2.0 * overlay.rgb) * base.rgb * base.rgb + 2.0 * overlay.rgb * base.rgb;\n" +
                "    gl_FragColor = vec4(mix(base.rgb, clamp(soft, 0.0, 1.0), overlay.a), base.a);\n" +
                "}");
        this.texSize = texSize;
    }

    @Override
    public void onInitialized()
    {
        super.onInitialized();
        texSizeLocation = GLES20.glGetUniformLocation(getProgramId(), "texSize");
        setUniformFloat(texSizeLocation, texSize);
    }
}
