/*
 * Recolors each pixel through a lookup image laid out as a 33-step grid, with red on the x axis
 * and blue and green packed together into y.
 */
package com.veltetro.flashchat.app.video.filter;

import com.ksyun.media.streamer.util.gles.GLRender;

public class LutFilter extends SingleInputFilter
{

    public LutFilter(GLRender glRender)
    {
        // Blue picks a band of the grid and green a position inside it. For example, b 0.5 gives
        // floor(16.5)/33 = 16/33, and g 0 adds (1/33)/33, so y is about 0.486. Alpha is forced to
        // 1.
        super(glRender, "" +
                "  varying highp vec2 vTextureCoord;\n" +
                " varying highp vec2 vTextureCoord2;\n" +
                "\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "    highp float gridStep =33.0;\n" +
                "    highp vec4 base = texture2D(inputImageTexture, vTextureCoord);\n" +
                "    highp float bIndex = floor(base.b*gridStep)/gridStep;\n" +
                "    highp float gIndex = (base.g*((gridStep-2.0)/gridStep)+1.0/gridStep)/(gridStep);\n" +
                "    highp vec2 mapCoord = vec2(base.r,bIndex+gIndex);\n" +
                "    lowp  vec4 mapColor = texture2D(inputImageTexture2, mapCoord);\n" +
                "    \n" +
                "    gl_FragColor = vec4(mapColor.rgb, 1.0);\n" +
                " }");
    }

}
