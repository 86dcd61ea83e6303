/*
 * Stores the brightness at construction and writes it to the shader's uniform once the program
 * exists. A negative value darkens, clamped at black; for example, -0.2 takes 0.1 to 0.
 */
package com.veltetro.flashchat.app.video.filter;

import android.opengl.GLES20;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Adds brightness to each channel: 0 leaves the image as it is, 0.05 lifts every channel by 5% of
 * full scale, clamped at white.
 */
public class BrightnessFilter extends BaseFilter
{
    private int brightnessLocation;
    private float brightness;

    public BrightnessFilter(GLRender glRender, float brightness)
    {
        super(glRender, "precision mediump float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform lowp float brightness;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 textureColor = texture2D(sTexture, vTextureCoord);\n" +
                "    gl_FragColor = vec4(clamp(textureColor.rgb + vec3(brightness), 0.0, 1.0), textureColor.w);\n" +
                "}");
        // Kept until onInitialized, because the uniform can only be set after the program is
        // built.
        this.brightness = brightness;
    }

    @Override
    public void onInitialized()
    {
        super.onInitialized();
        // The lookup must follow super.onInitialized, which creates the program that getProgramId
        // returns.
        brightnessLocation = GLES20.glGetUniformLocation(getProgramId(), "brightness");
        setUniformFloat(brightnessLocation, brightness);
    }
}
