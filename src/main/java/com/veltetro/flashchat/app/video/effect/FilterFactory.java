/*
 * Builds the chain of GPU image filters that makes up one colour effect, all bound to the GL
 * renderer given at construction. createFilters switches on a FilterType and adds between one and
 * six filters in a fixed order; most are built by small helpers that construct a filter on the
 * shared renderer and feed it a bitmap or a tone-curve stream from assets, drawables or raw
 * resources. A type with no case here, such as NONE, falls to default and yields an empty list.
 */
package com.veltetro.flashchat.app.video.effect;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.video.filter.BitmapOverlayFilter;
import com.veltetro.flashchat.app.video.filter.BrightnessFilter;
import com.veltetro.flashchat.app.video.filter.ColorAdjustFilter;
import com.veltetro.flashchat.app.video.filter.ContrastFilter;
import com.veltetro.flashchat.app.video.filter.ContrastFilter2;
import com.veltetro.flashchat.app.video.filter.GrayFilter;
import com.veltetro.flashchat.app.video.filter.HudsonFilter;
import com.veltetro.flashchat.app.video.filter.HueFilter;
import com.veltetro.flashchat.app.video.filter.HueFilter2;
import com.veltetro.flashchat.app.video.filter.LomoFilter;
import com.veltetro.flashchat.app.video.filter.LutFilter;
import com.veltetro.flashchat.app.video.filter.MetalFilter;
import com.veltetro.flashchat.app.video.filter.OverlayBitmapFilter;
import com.veltetro.flashchat.app.video.filter.ParaArrayFilter;
import com.veltetro.flashchat.app.video.filter.ResourceOverlayFilter;
import com.veltetro.flashchat.app.video.filter.ToneCurveFilter;
import com.veltetro.gpuimage.EncryptedImageLoader;
import com.veltetro.gpuimage.EncryptedStreamLoader;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilter;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.List;

public class FilterFactory {

    /**
     * Both are held for the factory's lifetime: the context is used by every helper to reach
     * assets and resources, and the renderer is passed to every filter constructor.
     */
    private Context context;
    private GLRender renderer;

    public FilterFactory(Context context, GLRender renderer) {
        this.context = context;
        this.renderer = renderer;
    }

    /**
     * Each call constructs fresh filter objects and loads their bitmaps and curves again, so two
     * calls with the same type share nothing and the returned list belongs to the caller;
     * device-model checks make the count vary for QINGJI and MOON.
     */
    public List<ImgTexFilter> createFilters(FilterType type) {

        List<ImgTexFilter> filters = new ArrayList<>();

        switch (type) {
            case FUGU:
                filters.add(createLutFilter("filter/cl_sl_vi_ad_map.png"));
                break;

            case DAWN:
                // DAWN stacks two overlays: a resource overlay at texture size 1.0 read from a raw
                // resource, then a bitmap overlay whose drawable is chosen below.
                filters.add(createOverlayFilter(1.0f, R.raw.r303c1b));
                BitmapOverlayFilter filter = new BitmapOverlayFilter(renderer);
                // pick one of three overlay bitmaps at random
                int random = (int) (Math.random() * 3);
                // Math.random() lies in [0, 1), so the product truncates to 0, 1 or 2, for example
                // 0.7 * 3 = 2.1 gives 2; one branch always matches and the overlay never lacks a
                // bitmap.
                if (random == 0) {
                    filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c0021));
                } else if (random == 1) {
                    filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c0022));
                } else if (random == 2) {
                    filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.c0023));
                }
                filters.add(filter);
                break;

            case QINGJI:
                // On a device whose model string contains "MI 3" the three ColorAdjustFilters are
                // left out, so QINGJI is a hue filter plus two curves, three filters instead of
                // six.
                if (!Build.MODEL.contains("MI 3")) {
                    filters.add(new ColorAdjustFilter(renderer, 2, 1, 18, 0, -25, 0));
                    filters.add(new ColorAdjustFilter(renderer, 3, 1, 66, 16, -60, 0));
                    filters.add(new ColorAdjustFilter(renderer, 5, 1, 0, 0, -34, 0));
                }
                filters.add(new HueFilter(renderer, 0.f, 0.f, 0.f, 0.f, 0.f, 0.f, 10.f));
                // Passing true reads the curve through EncryptedStreamLoader; MUMU below passes
                // false and reads its raw resources directly.
                filters.add(createCurveFilter(R.raw.kaicheng_curve1b, true));
                filters.add(createCurveFilter(R.raw.kaicheng_curve2b, true));
                break;

            case MAYDAY:
                filters.add(createParaArrayFilter(0.6f));
                filters.add(new ColorAdjustFilter(renderer, 1, 0, 0, 0, -30, -35));
                filters.add(createHueFilter(0.3f));
                break;

            case MOVIE:
                // MOVIE, JIAOPIAN and LOMO share one pattern: build the filter, hand setTextures
                // its bitmaps loaded from asset paths, then add a HueFilter2 at 0.4 after it.
                MetalFilter visualFilter = new MetalFilter(renderer);
                visualFilter.setTextures(EncryptedImageLoader.loadDecryptedBitmap(context, "filter/edgeburn.png"),
                        EncryptedImageLoader.loadDecryptedBitmap(context, "filter/hefemap9.png"),
                        EncryptedImageLoader.loadDecryptedBitmap(context, "filter/hefegradientmap.png"),
                        EncryptedImageLoader.loadDecryptedBitmap(context, "filter/hefesoftlight.png"),
                        EncryptedImageLoader.loadDecryptedBitmap(context, "filter/hefemetal256.png"));
                filters.add(visualFilter);
                filters.add(createHueFilter(0.4f));
                break;

            case JIAOPIAN:
                LomoFilter lomo = new LomoFilter(renderer);
                lomo.setTextures(EncryptedImageLoader.loadDecryptedBitmap(context, "filter/lomomap.png"),
                        EncryptedImageLoader.loadDecryptedBitmap(context, "filter/vignette_lomomap.png"));
                filters.add(lomo);
                filters.add(createHueFilter(0.4f));
                break;

            case LOMO:
                HudsonFilter hudson = new HudsonFilter(renderer);
                hudson.setTextures(EncryptedImageLoader.loadDecryptedBitmap(context, "filter/hudsonbackground1.png"),
                        EncryptedImageLoader.loadDecryptedBitmap(context, "filter/overlaymap1.png"),
                        EncryptedImageLoader.loadDecryptedBitmap(context, "filter/hudsonmap1.png"));
                filters.add(hudson);
                filters.add(createHueFilter(0.4f));
                break;

            case MOON:
                // MOON holds six filters, or five on a device the check below excludes; its curve
                // goes through createRawCurveFilter, which reads the raw resource without the
                // loader.
                filters.add(new GrayFilter(renderer));
                filters.add(createRawCurveFilter(R.raw.blackwhitestyle_color_curve));
                filters.add(new BrightnessFilter(renderer, 0.05f));
                filters.add(new ContrastFilter2(renderer, 1.36f));
                // A model string containing "OPPO R7t" skips only the overlay; the hue filter
                // after it is still added.
                if (!Build.MODEL.contains("OPPO R7t")) {
                    filters.add(createOverlayBitmapFilter(R.drawable.blackwhitestyleoverlaymap2));
                }
                filters.add(createHueFilter(0.4f));
                break;

            case MUMU:
                // createLutFilterFromResource returns a ContrastFilter; -10 and 13 go to its int
                // constructor argument, each paired with its own map bitmap.
                filters.add(createLutFilterFromResource(-10, "filter/bmapfix.png"));
                filters.add(createLutFilterFromResource(13, "filter/cmap301.png"));
                filters.add(createCurveFilter(R.raw.mm_curve1, false));
                filters.add(createCurveFilter(R.raw.mm_curve4, false));
                filters.add(createCurveFilter(R.raw.mm_curve5, false));
                break;

            default:
                break;
        }
        return filters;
    }

    /**
     * Wraps a LutFilter around one bitmap loaded from the given asset path; FUGU is its only
     * caller.
     */
    private LutFilter createLutFilter(String path) {
        LutFilter lut = new LutFilter(renderer);
        lut.setBitmap(EncryptedImageLoader.loadDecryptedBitmap(context, path));
        return lut;
    }

    /**
     * HueFilter2 takes a single float; callers pass 0.3 for MAYDAY and 0.4 for the four other
     * types that use it.
     */
    private HueFilter2 createHueFilter(float hue) {
        return new HueFilter2(renderer, hue);
    }

    /**
     * texSize goes to the constructor, and the bitmap comes from
     * EncryptedImageLoader.openDecryptedResource on a raw resource id rather than an asset path.
     */
    private ResourceOverlayFilter createOverlayFilter(float texSize, int resource) {
        ResourceOverlayFilter overlay = new ResourceOverlayFilter(renderer, texSize);
        overlay.setBitmap(EncryptedImageLoader.openDecryptedResource(context, resource));
        return overlay;
    }

    /**
     * isEncrypted only chooses the opener, EncryptedStreamLoader for true and
     * Resources.openRawResource for false; the filter is otherwise built the same.
     */
    private ToneCurveFilter createCurveFilter(int resource, boolean isEncrypted) {
        ToneCurveFilter curve = new ToneCurveFilter(renderer);
        if (isEncrypted) {
            curve.loadCurves(EncryptedStreamLoader.openDecryptedResource(context, resource));
        } else {
            curve.loadCurves(context.getResources().openRawResource(resource));
        }
        return curve;
    }

    /**
     * Behaves like createCurveFilter(resource, false); MOON is its only caller.
     */
    private ToneCurveFilter createRawCurveFilter(int resource) {
        ToneCurveFilter curve = new ToneCurveFilter(renderer);
        curve.loadCurves(context.getResources().openRawResource(resource));
        return curve;
    }

    /**
     * Decodes the drawable with BitmapFactory directly instead of the loader most other helpers
     * use; MOON is its only caller.
     */
    private OverlayBitmapFilter createOverlayBitmapFilter(int resource) {
        OverlayBitmapFilter overlay = new OverlayBitmapFilter(renderer);
        overlay.setBitmap(BitmapFactory.decodeResource(
                context.getResources(), resource));
        return overlay;
    }

    /**
     * gridSize reaches the constructor while the bitmap always comes from the same asset path;
     * MAYDAY passes 0.6.
     */
    private ParaArrayFilter createParaArrayFilter(float gridSize) {
        ParaArrayFilter filter = new ParaArrayFilter(renderer, gridSize);
        filter.setBitmap(EncryptedImageLoader.loadDecryptedBitmap(context, "filter/paraarray.png"));
        return filter;
    }

    private ContrastFilter createLutFilterFromResource(int value, String path) {
        ContrastFilter filter = new ContrastFilter(renderer, value);
        filter.setBitmap(EncryptedImageLoader.loadDecryptedBitmap(context, path));
        return filter;
    }
}
