/*
 * Builds a one-pass smoothing shader that averages a pixel with eight neighbours 12 texels away,
 * weighting each by how close its colour is, and then blends the result back toward the original
 * by value. The colour tolerance comes from a second texture, looked up by the pixel's brightest
 * channel. The texel offsets follow the output size, and value is uploaded once the program
 * exists.
 */
package com.veltetro.flashchat.app.video.filter;

import android.opengl.GLES20;

import com.veltetro.commontools.Logger;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.Locale;

/**
 * Edge-preserving smoothing filter; {@code value} blends the result with the original image.
 */

public class ParaArrayFilter extends SingleInputFilter {

    private int valueLocation;
    private int widthOffsetLocation;
    private int heightOffsetLocation;
    /**
     * Blend weight for mix: 0 keeps the smoothed colour and 1 keeps the original pixel.
     */
    private float value;
    private float texelWidth;
    private float texelHeight;
    private int width;
    private int height;

    @Override
    public void onInitialized() {
        super.onInitialized();
        valueLocation = GLES20.glGetUniformLocation(getProgramId(), "value");
        widthOffsetLocation = GLES20.glGetUniformLocation(getProgramId(), "texelWidthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(getProgramId(), "texelHeightOffset");
        updateTexelOffsets();
        setUniformFloat(valueLocation, value);
    }

    private static String buildFragmentShader() {
        float t = 12;
        // Sampling distance in texels is 12, so the offsets format as -12.00, 0.00 and 12.00.
        float step = t * 1.0f / 1;
        String shader =
                "  precision mediump float;\n varying vec2 vTextureCoord;\n uniform sampler2D sTexture;\n uniform sampler2D inputImageTexture2;\n uniform highp float value;\n uniform highp float texelWidthOffset;\n uniform highp float texelHeightOffset;\n     \n     void main()\n     {\n     mediump vec4 sum = vec4(0.0);\n     lowp vec4 nowdata=texture2D(sTexture, vTextureCoord);\n     lowp vec4 datatmp;\n     mediump vec4 weight = vec4(1.0);\n     mediump vec4 k;\n";
        shader += "     sum += nowdata;\n";
        shader += "     mediump float tdm=max(max(nowdata.r,nowdata.g),nowdata.b);\n";
        shader += "     mediump vec4 paraArray =  texture2D(inputImageTexture2, vec2(tdm, 0.5));\n";
        // Only the green channel of this scaled lookup is used below, as the tolerance.
        shader += "     paraArray = paraArray/8.0;\n";
        // Sample the 3x3 neighbourhood; GLSL needs '.' as decimal separator
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                // Per channel, with paraArray.g at 0.1 the divisor is 0.25, so a neighbour
                // differing by 0.05 gets weight 0.8 and one differing by 0.25 or more gets 0; the
                // centre sample always gets 1.
                shader += String.format(Locale.US, "    datatmp = texture2D(sTexture, vTextureCoord-vec2(%.2f*texelWidthOffset,%.2f*texelHeightOffset));\n    k = clamp(vec4(1.0) - abs(datatmp-nowdata)/(2.5*paraArray.g),0.0,1.0);\n    weight += k;\n    sum += k*datatmp;\n", i * step, j * step);
            }
        }
        // Weight started at 1 because nowdata was added to sum before the loop, so the division
        // gives a weighted mean of all ten contributions.
        shader += "sum = clamp(sum/(weight+0.000001),0.0,1.0);\n       sum.rgb = mix(sum.rgb,nowdata.rgb,value);\n;           gl_FragColor=vec4(sum.rgb,1.0);\n     }\n";
        return shader;
    }

    public ParaArrayFilter(GLRender glRender, float value) {
        super(glRender, buildFragmentShader());
        this.value = value;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        Logger.debug("GlUtil", "onOutputSizeChanged width = " + width + " height = " + height);
        this.width = width;
        this.height = height;
        updateTexelOffsets();
    }

    public void updateTexelOffsets() {
        this.texelWidth = 1.0f / width;
        this.texelHeight = 1.0f / height;
        setUniformFloat(widthOffsetLocation, texelWidth);
        setUniformFloat(heightOffsetLocation, texelHeight);
    }
}
