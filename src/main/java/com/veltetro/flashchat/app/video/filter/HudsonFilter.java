package com.veltetro.flashchat.app.video.filter;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * A cool, bright look from three maps: the background texture (inputImageTexture2) is blended into
 * each channel through the overlay map (inputImageTexture3, looked up at background x source), then
 * each channel is remapped through its own row of the colour map (inputImageTexture4, rows centred
 * at 1/6, 1/2 and 5/6, as in MetalFilter).
 */
public class HudsonFilter extends TripleTextureFilter
{
    public HudsonFilter(GLRender glRender)
    {
        super(glRender, "precision lowp float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform sampler2D inputImageTexture3;\n" +
                "uniform sampler2D inputImageTexture4;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 source = texture2D(inputImageTexture, vTextureCoord);\n" +
                "    vec3 texel = source.rgb;\n" +
                "    vec3 bbTexel = texture2D(inputImageTexture2, vTextureCoord).rgb;\n" +
                "    texel.r = texture2D(inputImageTexture3, vec2(bbTexel.r, texel.r)).r;\n" +
                "    texel.g = texture2D(inputImageTexture3, vec2(bbTexel.g, texel.g)).g;\n" +
                "    texel.b = texture2D(inputImageTexture3, vec2(bbTexel.b, texel.b)).b;\n" +
                "    vec3 mapped;\n" +
                "    mapped.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;\n" +
                "    mapped.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;\n" +
                "    mapped.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;\n" +
                "    gl_FragColor = vec4(mapped, source.a);\n" +
                "}");
    }
}
