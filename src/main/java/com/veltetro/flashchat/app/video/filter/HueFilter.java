/*
 * Stores the seven percentages and, once the program exists, sets each one on the uniform of the
 * same name. The shader converts to HSV, with hue on 0..1. It adds the master value to the
 * weighted range values and scales saturation by (1 + adjust/100). For example, a hue of 30
 * degrees (0.0833) weighs 0.5 towards reds and 0.5 towards yellows. With reds 20, yellows 0 and
 * master 10, adjust is 10 + 10 = 20, so saturation is multiplied by 1.2. An adjust of -100 makes
 * the pixel grey.
 */
package com.veltetro.flashchat.app.video.filter;

import android.opengl.GLES20;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Hue/saturation by colour range: six saturation changes in percent for reds, yellows, greens,
 * cyans, blues and magentas, then one for all colours (master). A pixel counts towards the two
 * ranges its hue lies between, weighted by how near it is to each range's centre (0, 60, ... 300
 * degrees). For example master 10 raises every pixel's saturation by 10%, clamped at full.
 */
public class HueFilter extends BaseFilter
{
    /**
     * This order must match the constructor's values array and the uniform names in the shader,
     * because onInitialized pairs them by index.
     */
    private static final String[] NAMES = {"reds", "yellows", "greens", "cyans", "blues", "magentas", "master"};

    private final float[] values;
    private final int[] locations = new int[NAMES.length];

    public HueFilter(GLRender glRender, float reds, float yellows, float greens, float cyans,
                     float blues, float magentas, float master)
    {
        super(glRender, "precision highp float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform float reds;\n" +
                "uniform float yellows;\n" +
                "uniform float greens;\n" +
                "uniform float cyans;\n" +
                "uniform float blues;\n" +
                "uniform float magentas;\n" +
                "uniform float master;\n" +
                "vec3 rgb2hsv(vec3 c)\n" +
                "{\n" +
                "    vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n" +
                "    vec4 p = mix(vec4(c.bg, K.wz), vec4(c.gb, K.xy), step(c.b, c.g));\n" +
                "    vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));\n" +
                "    float d = q.x - min(q.w, q.y);\n" +
                "    float e = 1.0e-10;\n" +
                "    return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);\n" +
                "}\n" +
                "vec3 hsv2rgb(vec3 c)\n" +
                "{\n" +
                "    vec4 K = vec4(1.0, 2.0 / 3.0, 1.0 / 3.0, 3.0);\n" +
                "    vec3 p = abs(fract(c.xxx + K.xyz) * 6.0 - K.www);\n" +
                "    return c.z * mix(K.xxx, clamp(p - K.xxx, 0.0, 1.0), c.y);\n" +
                "}\n" +
                "float weight(float hue, float centre)\n" +
                "{\n" +
                "    float d = abs(hue - centre);\n" +
                "    d = min(d, 1.0 - d);\n" +
                "    return clamp(1.0 - d * 6.0, 0.0, 1.0);\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    vec3 hsv = rgb2hsv(color.rgb);\n" +
                "    float h = hsv.x;\n" +
                "    float adjust = master\n" +
                "            + weight(h, 0.0) * reds\n" +
                "            + weight(h, 1.0 / 6.0) * yellows\n" +
                "            + weight(h, 2.0 / 6.0) * greens\n" +
                "            + weight(h, 3.0 / 6.0) * cyans\n" +
                "            + weight(h, 4.0 / 6.0) * blues\n" +
                "            + weight(h, 5.0 / 6.0) * magentas;\n" +
                "    hsv.y = clamp(hsv.y * (1.0 + adjust / 100.0), 0.0, 1.0);\n" +
                "    gl_FragColor = vec4(hsv2rgb(hsv), color.a);\n" +
                "}");
        // Held until onInitialized, since the uniforms can only be set once the program has been
        // built.
        values = new float[]{reds, yellows, greens, cyans, blues, magentas, master};
    }

    @Override
    public void onInitialized()
    {
        super.onInitialized();
        for (int i = 0; i < NAMES.length; i++) {
            // Each location is looked up after super.onInitialized has built the program, and its
            // value is set straight away.
            locations[i] = GLES20.glGetUniformLocation(getProgramId(), NAMES[i]);
            setUniformFloat(locations[i], values[i]);
        }
    }
}
