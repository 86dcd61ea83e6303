package zenbetra.com.pictureservice.fresco;

import android.content.Context;

import com.facebook.common.d.k;
import com.facebook.drawee.backends.pipeline.c_2;
import com.facebook.imagepipeline.b.q;
import com.facebook.imagepipeline.d.h;

import java.io.File;

/**
 * Fresco初始化类
 */
public class FrescoInitializer {
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the maximum heap, e.g. a 256 MB heap gives 64 MB.
     */
    public static final int memoryCacheSize = maxMemory / 4;
    private static File cacheDir;
    private static String mainCacheName;
    private static String smallCacheName;
    private static h pipelineConfig;

    /**
     * Must run before the first getImagePipeline call, which reads cacheDir and the cache names.
     * The built configuration is then kept, so later calls with other paths still get the first
     * one.
     */
    public static void initialize(Context context,String picturePath,String mainCacheName,String smallCacheName) {
        cacheDir = new File(picturePath);
        FrescoInitializer.mainCacheName = mainCacheName;
        FrescoInitializer.smallCacheName = smallCacheName;
        c_2.a(context, getImagePipeline(context));
    }

    public static h getImagePipeline(Context context) {
        if (pipelineConfig == null) {
            pipelineConfig = buildImagePipeline(context);
        }
        return pipelineConfig;
    }

    private static h buildImagePipeline(Context context) {
        final q cacheParams = new q(memoryCacheSize,Integer.MAX_VALUE,memoryCacheSize,Integer.MAX_VALUE,Integer.MAX_VALUE);
        k supplier = new k() {
            @Override
            public q b() {
                return cacheParams;
            }
        };

        // A shift by 20 multiplies by 2^20: 50<<20 = 52,428,800, 10<<20 = 10,485,760 and 5<<20 =
        // 5,242,880.
        com.facebook.b.b.c_2 smallDiskCacheConfig = com.facebook.b.b.c_2.a(context)
                .a(cacheDir)
                .a(smallCacheName)
                .a(50 << 20)
                .b(10<<20)
                .c(5<<20)
                .a();

        com.facebook.b.b.c_2 mainDiskCacheConfig = com.facebook.b.b.c_2.a(context)
                .a(cacheDir)
                .a(mainCacheName)
                .a(50 << 20)
                .b(30<<20)
                .c(10<<20)
                .a();

        return h.a(context)
                .a(true)
                .a(supplier)
                .a(mainDiskCacheConfig)
                .b(smallDiskCacheConfig)
                .b();
    }

    public static com.facebook.drawee.d.a_2 getDraweeConfig(Context context) {
        return new com.facebook.drawee.d.b_2(context.getResources())
                .t();
    }
}
