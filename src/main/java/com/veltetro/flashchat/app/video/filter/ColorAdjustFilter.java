/*
 * Builds a color-range adjustment fragment shader by joining GLSL fragments chosen from the
 * constructor arguments, then passes the channel amounts in as uniforms. A prelude reads the pixel
 * and finds its largest, middle and smallest channel. One range test, picked by color, sets a
 * strength lim and a flag btmp. The tail then moves red, green and blue within limits set by lim,
 * using the cyan, magenta, yellow and black amounts. Which test and channel lines exist is fixed
 * at construction; onInitialized and the setters only change uniform values afterwards.
 */
package com.veltetro.flashchat.app.video.filter;

import android.opengl.GLES20;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ColorAdjustFilter extends BaseFilter
{
    /**
     * Opens main and always comes first, since later fragments use its locals r, g, b, lim, btmp,
     * C, M, Y, B, maxValue, midValue and minValue. midValue is the channel left after removing the
     * max and min, so (0.9, 0.5, 0.2) gives 0.5. INFMIN is the tolerance used for every equality
     * test.
     */
    private final static String fragment_CMYK_c_shader = "#define INFMIN 0.003\n " +
            "    #define INFMAX 0.997\n " +
            "    varying highp vec2 vTextureCoord;\n " +
            "    uniform sampler2D inputImageTexture;\n " +
            "    uniform lowp int color;\n " +
            "    uniform lowp int type;\n " +
            "    uniform lowp float fC;\n " +
            "    uniform lowp float fM;\n " +
            "    uniform lowp float fY;\n " +
            "    uniform lowp float fB;\n " +
            "    void main()\n " +
            "    {\n " +
            "        lowp vec4 srcImageColor = texture2D(inputImageTexture, vTextureCoord);\n " +
            "        lowp vec4 resrgb = srcImageColor;\n " +
            "        lowp float r=srcImageColor.r;\n " +
            "        lowp float g=srcImageColor.g;\n " +
            "        lowp float b=srcImageColor.b;\n " +
            "        int btmp=0;\n " +
            "        mediump float lim;\n " +
            "        mediump float C;\n " +
            "        mediump float M;\n " +
            "        mediump float Y;\n " +
            "        mediump float B;\n " +
            "        C=fC;\n " +
            "        M=fM;\n " +
            "        Y=fY;\n " +
            "        B=fB;\n " +
            "        mediump float maxValue = max(r, max(g, b));\n " +
            "        mediump float minValue = min(r, min(g, b));\n " +
            "        mediump float midValue = r+g+b-maxValue-minValue;\n";

    /**
     * Color 1 applies when red is the largest channel, and lim is its lead over the middle
     * channel, so (0.9, 0.5, 0.2) gives lim 0.4.
     */
    private final static String fragment_CMYK_m_shader = " if(abs(r-maxValue)<INFMIN)\n " +
            "{\n " +
            "  lim=maxValue-midValue;\n " +
            "  btmp=1;\n " +
            "}\n";

    /**
     * Color 2 applies when blue is the smallest channel, and lim is the gap between the middle and
     * smallest channels.
     */
    private final static String fragment_CMYK_cm_shader = "\n " +
            "        if(abs(b-minValue)<INFMIN)\n " +
            "        {\n " +
            "            lim=midValue-minValue;\n " +
            "            btmp=1;\n " +
            "        }\n";

    /**
     * Color 3 applies when green is the largest channel, and lim is max minus mid.
     */
    private final static String fragment_CMYK_y_shader = "if(abs(g-maxValue)<INFMIN)\n " +
            "        {\n " +
            "            lim=maxValue-midValue;\n " +
            "            btmp=1;\n " +
            "        }\n";

    /**
     * Color 4 applies when red is the smallest channel, and lim is mid minus min.
     */
    private final static String fragment_CMYK_yc_shader = "if(abs(r-minValue)<INFMIN)\n " +
            "        {\n " +
            "            lim=midValue-minValue;\n " +
            "            btmp=1;\n " +
            "        }\n";

    /**
     * Color 5 applies when blue is the largest channel, and lim is max minus mid.
     */
    private final static String fragment_CMYK_yck_shader = " if(abs(b-maxValue)<INFMIN)\n " +
            "        {\n " +
            "            lim=maxValue-midValue;\n " +
            "            btmp=1;\n " +
            "        }\n";

    /**
     * Color 6 applies when green is the smallest channel, and lim is mid minus min.
     */
    private final static String fragment_CMYK_yk_shader = "" +
            " if(abs(g-minValue)<INFMIN)\n " +
            "        {\n " +
            "            lim=midValue-minValue;\n " +
            "            btmp=1;\n " +
            "        }\n";

    /**
     * Color 7 applies when every channel is above 0.5, and lim is the smallest channel's excess
     * over 0.5 scaled to 0..1, so a min of 0.75 gives 0.5.
     */
    private final static String fragment_CMYK_k_shader = " if (r > 0.5 && g >0.5 && b > 0.5)\n" +
            "        {\n" +
            "            lim = (min(r,min(g,b))-0.5)*2.0;\n" +
            "            btmp=1;\n" +
            "        }\n";

    /**
     * Color 8 applies to any pixel not within INFMIN of pure black or pure white. lim is 1 minus
     * the distances of max and min from 0.5, so (0.9, 0.5, 0.2) gives 1 − (0.4 + 0.3) = 0.3.
     */
    private final static String fragment_CMYK_mid_shader = " if (!((r < INFMIN && g < INFMIN && b < INFMIN) || (r > INFMAX && g > INFMAX && b > INFMAX)))\n " +
            "        {\n " +
            "            lim = 1.0 - (abs(max(r ,max(g, b))- 0.5) + abs(min(r,min(g,b))-0.5));\n " +
            "            btmp=1;\n " +
            "        }\n";

    /**
     * Color 9 applies when every channel is below 0.5, and lim is the largest channel's shortfall
     * from 0.5 scaled to 0..1, so a max of 0.25 gives 0.5.
     */
    private final static String fragment_CMYK_w_shader = " if (r < 0.5 && g < 0.5 && b < 0.5)\n" +
            "        {\n" +
            "            lim = (0.5-max(r, max(g, b)))*2.0;\n" +
            "            btmp=1;\n" +
            "        }\n";


    /**
     * Cancels the adjustment when lim is within INFMIN of zero, then opens the block that runs
     * only when a range test matched. fragment_CMYK_end_shader closes that brace, so the two must
     * stay paired. r_dec and r_inc are how far lim lets red move down or up: r 0.8 with lim 0.5
     * gives 0.4 and 0.1.
     */
    private final static String fragment_CMYK_end = "if (lim < INFMIN && lim > -INFMIN)\n" +
            "    {\n" +
            "        btmp=0;\n" +
            "    }\n" +
            "if (btmp == 1)\n" +
            "    {\n" +
            "        mediump float r_dec = lim * r;\n" +
            "        mediump float r_inc = lim * (1.0 - r);\n" +
            "        mediump float g_dec = lim * g;\n" +
            "        mediump float g_inc = lim * (1.0 - g);\n" +
            "        mediump float b_dec = lim * b;\n" +
            "        mediump float b_inc = lim * (1.0 - b);\n";

    /**
     * Adds the black amount to all three channel amounts.
     */
    private final static String fragment_CMYK_black_shader = "C = C+B;\n" +
            "         M =M+ B;\n" +
            "         Y =Y+ B;\n";

    /**
     * For type 1, red moves down by lim times C, clamped to the band lim allows. With r 0.8, lim
     * 0.5 and C 0.4 this gives 0.8 − 0.2 = 0.6, inside the band 0.4..0.9.
     */
    private final static String fragment_CMYK_normal_shader = ""

            + "r = clamp(r - lim * C, r - r_dec, r + r_inc);\n";
    private final static String fragment_CMYK_normal_m_shader = "g = clamp(g - lim * M, g - g_dec, g + g_inc);\n";
    private final static String fragment_CMYK_normal_y_shader = "b = clamp(b - lim * Y, b - b_dec, b + b_inc);\n";

    /**
     * For any other type, red above 0.5 drops by a share C of its upward room; otherwise it drops
     * by that same amount but never more than its downward room. With r 0.8, lim 0.5 and C 0.4
     * this gives 0.8 − 0.1 × 0.4 = 0.76.
     */
    private final static String fragment_CMYK_advanced = ""
            + "     if (r > 0.5)\n"
            + "                {\n"
            + "                    r = r - r_inc * C;\n"
            + "                }\n"
            + "                else\n"
            + "                {\n"
            + "                    r = r - min(r_inc * C, r_dec);\n"
            + "                }\n";

    private final static String fragment_CMYK_advanced_m = "if (g > 0.5)\n"
            + "                {\n"
            + "                    g = g - g_inc * M;\n"
            + "                }\n"
            + "                else\n"
            + "                {\n"
            + "                    g = g - min(g_inc * M, g_dec);\n"
            + "                }\n";

    private final static String fragment_CMYK_advanced_y = "if (b > 0.5)\n"
            + "                {\n"
            + "                    b = b - b_inc * Y;\n"
            + "                }\n"
            + "                else\n"
            + "                {\n"
            + "                    b = b - min(b_inc * Y, b_dec);\n"
            + "                }\n";

    /**
     * Closes the btmp block and writes the channels back, keeping the source alpha, then clamps to
     * 0..1 and closes main.
     */
    private final static String fragment_CMYK_end_shader = "}\n" +
            "     resrgb.r=r;\n" +
            "     resrgb.g=g;\n" +
            "     resrgb.b=b;\n" +
            "     resrgb = clamp(resrgb,0.0,1.0);\n" +
            "     gl_FragColor = resrgb;\n" +
            "     }\n";
    /**
     * Uniform locations are valid only after onInitialized has run on the linked program.
     */
    private int colorLocation;
    private int typeLocation;
    private int cyanLocation;
    private int magentaLocation;
    private int yellowLocation;
    private int blackLocation;
    /**
     * Channel amounts are stored as fractions, the constructor's percentages divided by 100, so 25
     * becomes 0.25.
     */
    private float cyan;
    private float magenta;
    private float yellow;
    private float black;
    /**
     * color and type are uploaded as uniforms, but the shader body never reads them. The range
     * test that is actually compiled is chosen from them only in buildShader.
     */
    private int color;
    private int type;

    /**
     * The shader is built from these raw percentages, so an amount of zero here leaves its channel
     * line out of the program for the life of the filter.
     */
    public ColorAdjustFilter(GLRender glRender, int color, int type, int cyan, int magenta, int yellow, int black)
    {
        super(glRender, buildShader(color, type, cyan, magenta, yellow, black));
        this.color = color;
        this.type = type;
        this.cyan = cyan / 100f;
        this.magenta = magenta / 100f;
        this.yellow = yellow / 100f;
        this.black = black / 100f;
    }

    // Assembles the fragment shader from the selected color range and the non-zero channel adjustments.
    private static String buildShader(int color, int type, int cyan, int magenta, int yellow, int black)
    {
        // A color outside 1..9 appends no range test, so btmp stays 0 and every pixel passes
        // through unchanged apart from the final clamp.
        String result = fragment_CMYK_c_shader;
        if (color == 1)
            result += fragment_CMYK_m_shader;
        if (color == 2)
            result += fragment_CMYK_cm_shader;
        if (color == 3)
            result += fragment_CMYK_y_shader;
        if (color == 4)
            result += fragment_CMYK_yc_shader;
        if (color == 5)
            result += fragment_CMYK_yck_shader;
        if (color == 6)
            result += fragment_CMYK_yk_shader;
        if (color == 7)
            result += fragment_CMYK_k_shader;
        if (color == 8)
            result += fragment_CMYK_mid_shader;
        if (color == 9)
            result += fragment_CMYK_w_shader;
        // The channel lines work only after this fragment, because it declares r_dec, r_inc and
        // the rest inside the btmp block.
        result += fragment_CMYK_end;
        // Black is added into C, M and Y, so each channel line is appended when black is set, even
        // if that channel's own amount is zero.
        if(black != 0)
            result += fragment_CMYK_black_shader;
        // Type 1 selects the clamped linear step, and any other value selects the piecewise step.
        if (type == 1)
        {
            if(cyan != 0 || black != 0)
                result += fragment_CMYK_normal_shader;
            if(magenta != 0|| black != 0)
                result += fragment_CMYK_normal_m_shader;
            if(yellow != 0|| black != 0)
                result += fragment_CMYK_normal_y_shader;
        } else {
            if(cyan != 0 || black != 0)
                result += fragment_CMYK_advanced;
            if(magenta != 0 || black != 0)
                result += fragment_CMYK_advanced_m;
            if(yellow != 0 || black != 0)
                result += fragment_CMYK_advanced_y;
        }
        // Closes the btmp block opened by fragment_CMYK_end and then the main function.
        result += fragment_CMYK_end_shader;
        return result;
    }

    @Override
    public void onInitialized()
    {
        // The uniform lookups need the program linked by the superclass, so they must follow this
        // call.
        super.onInitialized();
        colorLocation = GLES20.glGetUniformLocation(getProgramId(),
                "color");
        typeLocation = GLES20.glGetUniformLocation(getProgramId(),
                "type");
        cyanLocation = GLES20.glGetUniformLocation(getProgramId(),
                "fC");
        magentaLocation = GLES20.glGetUniformLocation(getProgramId(),
                "fM");
        yellowLocation = GLES20.glGetUniformLocation(getProgramId(),
                "fY");
        blackLocation = GLES20.glGetUniformLocation(getProgramId(),
                "fB");
        // Pushes the stored values into the new program, and the setters write these same fields,
        // so later changes are re-pushed if onInitialized runs again.
        setColor(color);
        setType(type);
        setCyan(cyan);
        setMagenta(magenta);
        setYellow(yellow);
        setBlack(black);
    }

    public void setColor(final int color)
    {
        this.color = color;
        setUniformInt(colorLocation, color);
    }

    public void setType(final int type)
    {
        this.type = type;
        setUniformInt(typeLocation, type);
    }

    /**
     * Takes a fraction such as 0.25, not the percentage the constructor takes, and has no visible
     * effect if the cyan line was left out at construction.
     */
    public void setCyan(final float col)
    {
        this.cyan = col;
        setUniformFloat(cyanLocation, col);
    }

    public void setMagenta(final float col)
    {
        this.magenta = col;
        setUniformFloat(magentaLocation, col);
    }

    public void setYellow(final float col)
    {
        this.yellow = col;
        setUniformFloat(yellowLocation, col);
    }

    public void setBlack(final float col)
    {
        this.black = col;
        setUniformFloat(blackLocation, col);
    }
}
