/*
 * Produces a stylised frame from six samplers. The input is multiplied by an edge texture and
 * passed through per-channel curves. It is then remapped through a two-dimensional table, indexed
 * by a sixth texture.
 */
package com.veltetro.flashchat.app.video.filter;

import com.ksyun.media.streamer.util.gles.GLRender;

public class MetalFilter extends FiveTextureFilter
{

    public MetalFilter(GLRender glRender)
    {
        // Multiplying texel by edge darkens the frame wherever the edge texture is below 1.
        // inputImageTexture3 holds one curve per channel, in rows at y 1/6, 1/2 and 5/6 for red,
        // green and blue. The output samples inputImageTexture6 at the same screen position. Each
        // of its channels gives the x coordinate into inputImageTexture5, and the matching curved
        // channel gives y. Alpha is forced to 1.
        super(glRender, "precision lowp float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform sampler2D inputImageTexture3;\n" +
                "uniform sampler2D inputImageTexture4;\n" +
                "uniform sampler2D inputImageTexture5;\n" +
                "uniform sampler2D inputImageTexture6;\n" +
                "void main()\n" +
                "{" +
                "\t\tvec3 texel = texture2D(inputImageTexture, vTextureCoord).rgb;\n" +
                "\tvec3 edge = texture2D(inputImageTexture2, vTextureCoord).rgb;\n" +
                "\ttexel = texel * edge;\n" +
                "\ttexel = vec3(" +
                "\t\ttexture2D(inputImageTexture3, vec2(texel.r, .16666)).r," +
                "\t\ttexture2D(inputImageTexture3, vec2(texel.g, .5)).g," +
                "\t\ttexture2D(inputImageTexture3, vec2(texel.b, .83333)).b);\n" +
                "\tvec3 luma = vec3(.30, .59, .11);\n" +
                "\tvec3 gradSample = texture2D(inputImageTexture4, vec2(dot(luma, texel), .5)).rgb;\n" +
                "\tvec3 final = vec3(" +
                "\t\ttexture2D(inputImageTexture5, vec2(gradSample.r, texel.r)).r," +
                "\t\ttexture2D(inputImageTexture5, vec2(gradSample.g, texel.g)).g," +
                "\t\ttexture2D(inputImageTexture5, vec2(gradSample.b, texel.b)).b" +
                "\t);\n" +
                "\tvec3 metal = texture2D(inputImageTexture6, vTextureCoord).rgb;\n" +
                "\tvec3 metaled = vec3(" +
                "\t\ttexture2D(inputImageTexture5, vec2(metal.r, texel.r)).r," +
                "\t\ttexture2D(inputImageTexture5, vec2(metal.g, texel.g)).g," +
                "\t\ttexture2D(inputImageTexture5, vec2(metal.b, texel.b)).b" +
                "\t);\n" +
                "\tgl_FragColor = vec4(metaled, 1.0);\n" +
                "}\n");
    }
}
