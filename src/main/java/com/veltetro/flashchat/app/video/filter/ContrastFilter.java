/*
 * Applies a contrast curve by looking up each channel in a second texture whose row is picked by
 * the contrast value, and a contrast of zero leaves the frame unchanged.
 */
package com.veltetro.flashchat.app.video.filter;

import android.opengl.GLES20;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ContrastFilter extends SingleInputFilter
{
    private int contrastLocation;
    private int contrast;

    public ContrastFilter(GLRender glRender, int contrast)
    {
        // The row coordinate is (contrast + 150) / 300, so −150..150 spans 0..1 and 30 gives 0.6.
        // Each output channel comes from its own lookup, with x equal to that channel's value, and
        // alpha is forced to 1. The input is read from sTexture, not inputImageTexture.
        super(glRender, " precision mediump float;\n" +
                " varying highp vec2 vTextureCoord;\n" +
                "\n" +
                " uniform sampler2D sTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform int contrast;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "    mediump vec4 textureColor = texture2D(sTexture, vTextureCoord);\n" +
                "    if(contrast==0)    { gl_FragColor = textureColor;}\n" +
                "    else\n" +
                "    {\n" +
                "       highp float contrastIndex;\n" +
                "       contrastIndex = float(contrast);\n" +
                "       contrastIndex = (contrastIndex+150.0)/300.0;\n" +
                "       highp vec2 maprIdx = vec2(textureColor.r,contrastIndex);\n" +
                "       highp vec2 mapgIdx = vec2(textureColor.g,contrastIndex);\n" +
                "       highp vec2 mapbIdx = vec2(textureColor.b,contrastIndex);\n" +
                "       mediump vec4 textureColor2r = texture2D(inputImageTexture2, maprIdx);\n" +
                "       mediump vec4 textureColor2g = texture2D(inputImageTexture2, mapgIdx);\n" +
                "       mediump vec4 textureColor2b = texture2D(inputImageTexture2, mapbIdx);\n" +
                "       gl_FragColor = vec4(textureColor2r.r,textureColor2g.g,textureColor2b.b,1.0);\n" +
                "    }\n" +
                " }");
        this.contrast = contrast;
    }

    @Override
    public void onInitialized()
    {
        super.onInitialized();
        // The value is uploaded once here, after the superclass has linked the program, and there
        // is no setter, so it stays fixed afterwards.
        contrastLocation = GLES20.glGetUniformLocation(getProgramId(),"contrast");
        setUniformInt(contrastLocation, contrast);
    }
}
