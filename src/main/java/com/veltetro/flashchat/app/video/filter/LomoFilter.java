package com.veltetro.flashchat.app.video.filter;

import android.graphics.Bitmap;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Lomo look from two maps: each channel is remapped through its own row of the lomo map
 * (inputImageTexture2, rows centred at 1/6, 1/2 and 5/6), then darkened towards the corners by the
 * vignette map (inputImageTexture3, looked up at the distance from the centre against each channel).
 */
public class LomoFilter extends TripleTextureFilter
{
    public LomoFilter(GLRender glRender)
    {
        super(glRender, "precision lowp float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform sampler2D inputImageTexture3;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 source = texture2D(inputImageTexture, vTextureCoord);\n" +
                "    vec3 texel = source.rgb;\n" +
                "    texel = vec3(\n" +
                "        texture2D(inputImageTexture2, vec2(texel.r, .16666)).r,\n" +
                "        texture2D(inputImageTexture2, vec2(texel.g, .5)).g,\n" +
                "        texture2D(inputImageTexture2, vec2(texel.b, .83333)).b);\n" +
                "    vec2 tc = (2.0 * vTextureCoord) - 1.0;\n" +
                "    float d = dot(tc, tc);\n" +
                "    vec2 lookup = vec2(d, texel.r);\n" +
                "    texel.r = texture2D(inputImageTexture3, lookup).r;\n" +
                "    lookup.y = texel.g;\n" +
                "    texel.g = texture2D(inputImageTexture3, lookup).g;\n" +
                "    lookup.y = texel.b;\n" +
                "    texel.b = texture2D(inputImageTexture3, lookup).b;\n" +
                "    gl_FragColor = vec4(texel, source.a);\n" +
                "}");
    }

    /**
     * The lomo map and the vignette map; the third input stays empty.
     */
    public void setTextures(Bitmap lomoMap, Bitmap vignetteMap)
    {
        setTextures(lomoMap, vignetteMap, null);
    }
}
