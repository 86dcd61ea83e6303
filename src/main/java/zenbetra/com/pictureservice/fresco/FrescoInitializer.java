/*
 * Configures Fresco's image pipeline with a bitmap memory cache sized from the heap limit and two
 * disk caches under one caller-given directory. initialize stores the directory and the two cache
 * folder names in static fields, then passes the pipeline config to Fresco.initialize. Because
 * buildImagePipeline reads those fields, initialize must run before any direct first call to
 * getImagePipeline. The config is built once and cached, so later calls reuse the first directory
 * and names even if initialize is called again with others.
 */
package zenbetra.com.pictureservice.fresco;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Fresco初始化类
 */
public class FrescoInitializer {
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the heap limit, e.g. 64 MB when the runtime allows 256 MB; it bounds both the
     * bitmap cache and its eviction queue.
     */
    public static final int memoryCacheSize = maxMemory / 4;
    private static File cacheDir;
    private static String mainCacheName;
    private static String smallCacheName;
    /**
     * Memoized by getImagePipeline and never reset, so the first built config is the only one.
     */
    private static ImagePipelineConfig pipelineConfig;

    public static void initialize(Context context,String picturePath,String mainCacheName,String smallCacheName) {
        cacheDir = new File(picturePath);
        FrescoInitializer.mainCacheName = mainCacheName;
        FrescoInitializer.smallCacheName = smallCacheName;
        Fresco.initialize(context, getImagePipeline(context));
    }

    public static ImagePipelineConfig getImagePipeline(Context context) {
        if (pipelineConfig == null) {
            pipelineConfig = buildImagePipeline(context);
        }
        return pipelineConfig;
    }

    private static ImagePipelineConfig buildImagePipeline(Context context) {
        // Arguments in order are max cache bytes, max entries, max eviction queue bytes, max
        // eviction queue entries and max single entry size; only the two byte totals are bounded.
        // The supplier returns this same object every time, so the limits stay fixed.
        final MemoryCacheParams cacheParams = new MemoryCacheParams(memoryCacheSize,Integer.MAX_VALUE,memoryCacheSize,Integer.MAX_VALUE,Integer.MAX_VALUE);
        Supplier<MemoryCacheParams> supplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return cacheParams;
            }
        };

        // Both disk caches share cacheDir but use different folder names; 50 << 20 is 50 MiB
        // (52,428,800 bytes), with smaller limits applied when disk space runs low.
        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(cacheDir)
                .setBaseDirectoryName(smallCacheName)
                .setMaxCacheSize(50 << 20)
                .setMaxCacheSizeOnLowDiskSpace(10<<20)
                .setMaxCacheSizeOnVeryLowDiskSpace(5<<20)
                .build();

        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(cacheDir)
                .setBaseDirectoryName(mainCacheName)
                .setMaxCacheSize(50 << 20)
                .setMaxCacheSizeOnLowDiskSpace(30<<20)
                .setMaxCacheSizeOnVeryLowDiskSpace(10<<20)
                .build();

        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(supplier)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .build();
    }

    public static GenericDraweeHierarchy getDraweeConfig(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .build();
    }
}
