/*
 * Replaces each pixel's colour with its weighted luminance and keeps alpha. The weights add to
 * 1.0, so white stays white, while pure red becomes 0.2125 and pure green 0.7154.
 */
package com.veltetro.flashchat.app.video.filter;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Turns the image grey by its luminance (weights 0.2125, 0.7154 and 0.0721).
 */
public class GrayFilter extends BaseFilter
{
    public GrayFilter(GLRender glRender)
    {
        super(glRender, "precision mediump float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 textureColor = texture2D(sTexture, vTextureCoord);\n" +
                "    float luminance = dot(textureColor.rgb, W);\n" +
                "    gl_FragColor = vec4(vec3(luminance), textureColor.a);\n" +
                "}");
    }
}
