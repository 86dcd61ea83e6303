package com.veltetro.flashchat.app.video.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.veltetro.commontools.Logger;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tone curves from a Photoshop curve file (.acv): a version and a curve count, then per curve a
 * point count and (output, input) pairs, all 16-bit big-endian on 0..255. The first curve applies to
 * all channels, the next three to red, green and blue. Each curve is a natural cubic spline through
 * its points, baked into a 256x1 lookup bitmap that the shader reads per channel (the channel
 * curve first, then the composite one). Until curves are loaded the lookup is the identity.
 */
public class ToneCurveFilter extends SingleInputFilter
{
    public ToneCurveFilter(GLRender glRender)
    {
        super(glRender, "precision mediump float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 textureColor = texture2D(sTexture, vTextureCoord);\n" +
                "    lowp float r = texture2D(inputImageTexture2, vec2(textureColor.r, 0.5)).r;\n" +
                "    lowp float g = texture2D(inputImageTexture2, vec2(textureColor.g, 0.5)).g;\n" +
                "    lowp float b = texture2D(inputImageTexture2, vec2(textureColor.b, 0.5)).b;\n" +
                "    gl_FragColor = vec4(r, g, b, textureColor.a);\n" +
                "}");
        setBitmap(createLookup(identity(), identity(), identity(), identity()));
    }

    /**
     * A null stream (a failed open) or a file that cannot be read keeps the current curves. The
     * stream is closed.
     */
    public void loadCurves(InputStream input)
    {
        if (input == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort(); // version
            int count = in.readShort();
            int[][] curves = {identity(), identity(), identity(), identity()};
            for (int i = 0; i < count; i++) {
                int pointCount = in.readShort();
                float[] xs = new float[pointCount];
                float[] ys = new float[pointCount];
                for (int j = 0; j < pointCount; j++) {
                    ys[j] = in.readShort();
                    xs[j] = in.readShort();
                }
                if (i < curves.length) {
                    curves[i] = spline(xs, ys);
                }
            }
            setBitmap(createLookup(curves[0], curves[1], curves[2], curves[3]));
        } catch (IOException e) {
            Logger.log("ToneCurveFilter", "loadCurves failed: " + e);
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static int[] identity()
    {
        int[] curve = new int[256];
        for (int i = 0; i < 256; i++) {
            curve[i] = i;
        }
        return curve;
    }

    private static Bitmap createLookup(int[] rgb, int[] red, int[] green, int[] blue)
    {
        Bitmap lookup = Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 256; i++) {
            lookup.setPixel(i, 0, Color.argb(255, rgb[red[i]], rgb[green[i]], rgb[blue[i]]));
        }
        return lookup;
    }

    /**
     * Values of the natural cubic spline through the points (sorted by x) at 0..255, clamped to
     * 0..255; left of the first point and right of the last the end values hold. Fewer than two
     * points give the identity.
     */
    static int[] spline(float[] xs, float[] ys)
    {
        int n = xs.length;
        if (n < 2) {
            return identity();
        }
        // second derivatives by the tridiagonal system of the natural spline
        float[] y2 = new float[n];
        float[] u = new float[n];
        for (int i = 1; i < n - 1; i++) {
            float sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            float p = sig * y2[i - 1] + 2f;
            y2[i] = (sig - 1f) / p;
            u[i] = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6f * u[i] / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        y2[n - 1] = 0f;
        for (int k = n - 2; k >= 0; k--) {
            y2[k] = y2[k] * y2[k + 1] + u[k];
        }
        int[] curve = new int[256];
        int seg = 0;
        for (int x = 0; x < 256; x++) {
            float y;
            if (x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                while (seg < n - 2 && x > xs[seg + 1]) {
                    seg++;
                }
                float h = xs[seg + 1] - xs[seg];
                float a = (xs[seg + 1] - x) / h;
                float b = (x - xs[seg]) / h;
                y = a * ys[seg] + b * ys[seg + 1]
                        + ((a * a * a - a) * y2[seg] + (b * b * b - b) * y2[seg + 1]) * (h * h) / 6f;
            }
            curve[x] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return curve;
    }
}
