package com.veltetro.flashchat.app.video.filter;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Lays a bitmap over the frame in overlay blend, weighted by the bitmap's alpha: where the base is
 * dark the two multiply (2*b*o), where it is light they screen (1 - 2*(1-b)*(1-o)), so a mid-grey
 * overlay leaves the frame as it is.
 */
public class OverlayBitmapFilter extends SingleInputFilter
{
    public OverlayBitmapFilter(GLRender glRender)
    {
        super(glRender, "precision mediump float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "void main()\n" +
                "{\n" +
                "    mediump vec4 base = texture2D(sTexture, vTextureCoord);\n" +
                "    mediump vec4 overlay = texture2D(inputImageTexture2, vTextureCoord);\n" +
                "    mediump vec3 low = 2.0 * base.rgb * overlay.rgb;\n" +
                "    mediump vec3 high = vec3(1.0) - 2.0 * (vec3(1.0) - base.rgb) * (vec3(1.0) - overlay.rgb);\n" +
                "    mediump vec3 blended = mix(low, high, step(vec3(0.5), base.rgb));\n" +
                "    gl_FragColor = vec4(mix(base.rgb, blended, overlay.a), base.a);\n" +
                "}");
    }
}
