package com.veltetro.flashchat.app.video.filter;

import android.opengl.GLES20;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Rotates every pixel's hue in YIQ space by the given angle in radians, keeping its luma and
 * chroma: 0 leaves the image as it is, 0.4 turns the hue by about 23 degrees. Grey pixels have no
 * chroma and stay as they are.
 */
public class HueFilter2 extends BaseFilter
{
    /**
     * Location of the uniform named hueAdjust in the shader, which is not the same name as the
     * field.
     */
    private int hueLocation;
    private float hue;

    public HueFilter2(GLRender glRender, float hue)
    {
        super(glRender, "precision highp float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform mediump float hueAdjust;\n" +
                "const highp vec4 kRGBToYPrime = vec4(0.299, 0.587, 0.114, 0.0);\n" +
                "const highp vec4 kRGBToI = vec4(0.595716, -0.274453, -0.321263, 0.0);\n" +
                "const highp vec4 kRGBToQ = vec4(0.211456, -0.522591, 0.31135, 0.0);\n" +
                "const highp vec4 kYIQToR = vec4(1.0, 0.9563, 0.6210, 0.0);\n" +
                "const highp vec4 kYIQToG = vec4(1.0, -0.2721, -0.6474, 0.0);\n" +
                "const highp vec4 kYIQToB = vec4(1.0, -1.1070, 1.7046, 0.0);\n" +
                "void main()\n" +
                "{\n" +
                "    highp vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    highp float YPrime = dot(color, kRGBToYPrime);\n" +
                "    highp float I = dot(color, kRGBToI);\n" +
                "    highp float Q = dot(color, kRGBToQ);\n" +
                "    highp float hue = atan(Q, I);\n" +
                "    highp float chroma = sqrt(I * I + Q * Q);\n" +
                "    hue += -hueAdjust;\n" +
                "    Q = chroma * sin(hue);\n" +
                "    I = chroma * cos(hue);\n" +
                "    highp vec4 yIQ = vec4(YPrime, I, Q, 0.0);\n" +
                "    color.r = dot(yIQ, kYIQToR);\n" +
                "    color.g = dot(yIQ, kYIQToG);\n" +
                "    color.b = dot(yIQ, kYIQToB);\n" +
                "    gl_FragColor = vec4(clamp(color.rgb, 0.0, 1.0), color.a);\n" +
                "}");
        // Kept in radians until onInitialized, since the uniform can only be set after the program
        // is built.
        this.hue = hue;
    }

    @Override
    public void onInitialized()
    {
        super.onInitialized();
        // The lookup has to use the shader's uniform name, hueAdjust. Any other name would find no
        // uniform, and the angle would not reach the shader.
        hueLocation = GLES20.glGetUniformLocation(getProgramId(), "hueAdjust");
        setUniformFloat(hueLocation, hue);
    }
}
