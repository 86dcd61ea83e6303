package com.veltetro.flashchat.app.video.filter;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Lays a bitmap (a light leak) over the frame in screen blend, weighted by the bitmap's alpha:
 * result = 1 - (1 - base) * (1 - overlay), so the overlay only brightens.
 */
public class BitmapOverlayFilter extends SingleInputFilter
{
    public BitmapOverlayFilter(GLRender glRender)
    {
        super(glRender, "precision mediump float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 base = texture2D(sTexture, vTextureCoord);\n" +
                "    lowp vec4 overlay = texture2D(inputImageTexture2, vTextureCoord);\n" +
                "    lowp vec3 screen = vec3(1.0) - (vec3(1.0) - base.rgb) * (vec3(1.0) - overlay.rgb);\n" +
                "    gl_FragColor = vec4(mix(base.rgb, screen, overlay.a), base.a);\n" +
                "}");
    }
}
