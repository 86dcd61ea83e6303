/*
 * Implements the picture service on Fresco as one lazily created shared instance. getInstance
 * reads folder and cache names from the assets file config.properties, resolves the picture
 * directory under external storage or the app's private directory, and initializes Fresco through
 * FrescoInitializer before returning. The display methods act only on a SimpleDraweeView; string
 * URIs go through toUri, which treats a string without a scheme as a local file path.
 * saveBitmapForUpload writes into picturePath, so it depends on getInstance having set that field.
 * loadBitmap decodes a local file in stages: EXIF rotation, subsampled decode, rotation, then
 * scaling against the display size.
 */
package zenbetra.com.pictureservice.fresco;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.veltetro.commontools.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.animated.base.AnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import zenbetra.com.pictureservice.PictureService;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 对pictureservice 的实现,使用fresco依赖库
 */
public class PictureFrescoSupport implements PictureService {

    /**
     * Created once by getInstance and returned on every later call.
     */
    private static PictureFrescoSupport instance;
    private Context appContext;
    /**
     * Absolute folder for saved pictures, set by getInstance right after construction from the
     * root directory plus app.pic.path.
     */
    String picturePath;
    /**
     * Overwritten by getInstance: true only when app.root.folder.location is exactly APP, and then
     * external storage is never used.
     */
    private static boolean useAppFolder = true;
    /**
     * Suffix appended to the external storage directory; it matters only when external storage is
     * chosen.
     */
    private static String rootPath = null;

    private PictureFrescoSupport(Context context) {
        appContext = context;
    }

    /**
     * Synchronized so that concurrent first calls cannot both read the config and initialize
     * Fresco. An IOException while opening or parsing the properties file is rethrown as a
     * RuntimeException, so a missing asset fails here.
     */
    public synchronized static PictureService getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        InputStream inputStream = null;
        String picturePathTmp = null;
        String frescoCacheFolderName = null;
        String frescoCacheSmallFolderName = null;
        try {
            AssetManager manager = context.getResources().getAssets();
            inputStream = manager.open("config.properties");
            Properties properties = new Properties();
            properties.load(inputStream);
            useAppFolder = TextUtils.equals("APP", properties.getProperty("app.root.folder.location"));
            picturePathTmp = properties.getProperty("app.pic.path");
            rootPath = properties.getProperty("app.root.path");
            frescoCacheFolderName = properties.getProperty("app.pic.fresco.cache.folder.name");
            frescoCacheSmallFolderName = properties.getProperty("app.pic.fresco.cache.small.folder.name");
        } catch (IOException e) {
            throw new RuntimeException("config.properties error please check ~/assets/config.properties", e);
        } finally {
            // Runs in finally so the asset stream is closed on both success and failure.
            closeQuietly(inputStream);
        }
        instance = new PictureFrescoSupport(context);
        // getRootDirectory ends with a separator, so the relative path joins directly: a root of
        // /r and an app.pic.path of pics give /r/pics.
        instance.picturePath = getRootDirectory(context) + picturePathTmp;
        // Fresco is initialized here, once, with its cache folders placed inside picturePath.
        FrescoInitializer.initialize(context, instance.picturePath, frescoCacheFolderName, frescoCacheSmallFolderName);
        return instance;
    }

    /**
     * Returns false whenever the config selects the app folder, without querying storage; an
     * exception from the state query also gives false.
     */
    private static boolean isExternalStorageMounted() {
        boolean flag = false;
        if (!useAppFolder) {
            try {
                flag = Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED);
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * Uses external storage plus rootPath when that is allowed and mounted, otherwise the private
     * directory named root from getDir. A failure to create the directory is only logged. The
     * trailing separator lets callers append a relative name.
     */
    public static String getRootDirectory(Context context) {
        String rootDirectory;
        if (isExternalStorageMounted()) {
            rootDirectory = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + rootPath;
        } else {
            rootDirectory = context.getDir("root", Context.MODE_PRIVATE).getAbsolutePath();
        }
        try {
            ensureDirectory(rootDirectory);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootDirectory + File.separator;
    }

    private static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls mkdirs, creating missing parents too, when the path is absent or is not a directory;
     * the mkdirs result is not checked.
     */
    private static void ensureDirectory(String pathName) throws IOException {
        File tmpFile = new File(pathName);
        if (!tmpFile.exists() || !tmpFile.isDirectory()) {
            tmpFile.mkdirs();
        }
    }

    @Override
    public String saveBitmapForUpload(String fileName, Bitmap bitmap, String type) throws IOException {

        // The file is picturePath, a separator, fileName and an extension chosen by type, e.g.
        // type 1 gives fileName.webp.
        ensureDirectory(picturePath);
        File file = new File(picturePath + File.separator + fileName + getFileExtension(type));
        // createNewFile keeps an existing file, and the FileOutputStream below truncates it, so a
        // repeated name overwrites the earlier picture.
        file.createNewFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            throw e;
        }
        // Quality 85 of 100; getCompressFormat returns JPEG for every type.
        bitmap.compress(getCompressFormat(type), 85, out);
        // Flush and close errors are logged, not rethrown, so the caller still receives the path.
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = file.getPath();
        Logger.debug("PictureFrescoSupport", "saveBitmapForUpload:" + result);
        return result;
    }

    @Override
    public void displayImage(String uri, ImageView imageView) {
        // Views other than SimpleDraweeView are ignored; an empty uri leaves the current image
        // unchanged, and the call is logged either way.
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView sdv = (SimpleDraweeView) imageView;
            if (!TextUtils.isEmpty(uri)) {
                sdv.setImageURI(toUri(uri));
            }
        }
        Logger.debug("PictureFrescoSupport", "displayImage uri:" + uri);
    }

    @Override
    public void displayAnimatedImage(String uri, ImageView image,boolean loop) {
        displayAnimatedImage(uri,image,loop,false);
    }

    /**
     * When hide is true, the view is set to GONE once a non-looping animation has played one pass.
     */
    public void displayAnimatedImage(String uri, final ImageView image,final boolean loop,final boolean hide) {
        if (TextUtils.isEmpty(uri)) {
            Logger.warn("displayAnimationImage", "uri is null");
            return;
        }
        if (image instanceof SimpleDraweeView) {
            final SimpleDraweeView draweeView = (SimpleDraweeView) image;
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    // Takes the animatable from the view's current controller once the final image
                    // is set; when it is null, nothing starts.
                    AnimatedDrawable animatedDrawable2 = (AnimatedDrawable) draweeView.getController().getAnimatable();
                    if (animatedDrawable2 != null) {
                        animatedDrawable2.start();
                        // One pass is timed from mDurationMs, a private field of
                        // AbstractAnimatedDrawable read through getPrivateField.
                        if (!loop){
                            // 播放一次后停止
                            final int durationMs = ((Integer)getPrivateField(animatedDrawable2, AbstractAnimatedDrawable.class,"mDurationMs")).intValue();
                            if (durationMs > 0) {
                                final AnimatedDrawable animation = animatedDrawable2;
                                // A separate thread does the sleep so the UI thread is not
                                // blocked; the stop and hide are then posted to the view's handler
                                // because view changes must run on the UI thread.
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {

                                        try {
                                            Thread.sleep(durationMs);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // A view not attached to a window has no handler, and then
                                        // nothing is posted, so the animation keeps running.
                                        if (image != null && image.getHandler() != null) {
                                            image.getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    animation.stop();
                                                    if (hide) {
                                                        image.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }

                                    }
                                };
                                thread.start();
                            }
                        }
                    }
                }
            };
            // The string goes to Uri.parse directly, not through toUri, so a bare file path gets
            // no file scheme here.
            draweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(uri))
                    .setControllerListener(listener)
                    .build());
        }
    }

    @Override
    public ImageView getPhotoView(Context context, String uri, String lowResUri, boolean showProgress) {
        // A new PhotoDraweeView is created on every call and returned empty when uri is empty.
        final PhotoDraweeView photoView = new PhotoDraweeView(context);
        if (TextUtils.isEmpty(uri)) {
            return photoView;
        }
        if (showProgress) {
            ProgressBarDrawable circleProgressBarDrawable = new ProgressBarDrawable();
            circleProgressBarDrawable.setColor(Color.parseColor("#F65A71"));
            photoView.getHierarchy().setProgressBarImage(circleProgressBarDrawable);
        }

        Logger.debug("PictureFrescoSupport", "getPhotoView uri:" + uri);
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // The low-res request is shown while the full image at uri loads; it is passed as a string
        // without toUri and skipped when lowResUri is empty.
        if (!TextUtils.isEmpty(lowResUri)) {
            controller.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
        }
        controller.setUri(toUri(uri));
        // Handing over the view's existing controller lets Fresco reuse it instead of building
        // from scratch.
        controller.setOldController(photoView.getController());
        controller.setControllerListener(new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                ImageInfo info = (ImageInfo) imageInfo;
                super.onFinalImageSet(id, info, anim);
                if (info == null || photoView == null) {
                    return;
                }
                // Passes the decoded image size to the zoomable view so its scaling matches the
                // actual image.
                photoView.update(info.getWidth(), info.getHeight());
            }
        });
        photoView.setController(controller.build());
        return photoView;
    }

    private Uri toUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        if (uri.contains("://")) {
            return Uri.parse(uri);
        } else {
            return Uri.parse("file://" + uri);
        }
    }

    public String getFileExtension(String type) {
        return "." + getImageExtension(type);
    }

    /**
     * Only the exact string 1 maps to webp; null or any other value gives jpg.
     */
    public String getImageExtension(String type) {
        String extension = "jpg";
        if (TextUtils.equals("1", type)) {
            extension = "webp";
        }
        return extension;
    }

    /**
     * The type argument is ignored.
     */
    public Bitmap.CompressFormat getCompressFormat(String type) {
        return Bitmap.CompressFormat.JPEG;
    }

    /**
     * Returns null when the file cannot be decoded or memory runs out at any stage; otherwise the
     * result is rotated upright and scaled to fit the display.
     */
    @Override
    public Bitmap loadBitmap(String path, DisplayMetrics displayMetrics) {
        int orientation;
        Bitmap bitmap;
        try {
            orientation = readExifRotation(path);
            bitmap = decodeSampledBitmap(path, displayMetrics.widthPixels, displayMetrics.heightPixels);
            if (bitmap == null) {
                return null;
            }
            if (orientation != 0) {
                Bitmap rotateBitmap = rotateBitmap(bitmap, orientation);
                // Only a bitmap distinct from the decoded one replaces it.
                if (rotateBitmap != null && rotateBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = rotateBitmap;
                }
            }
            //下面是对图片缩放
            if (bitmap.getHeight() > displayMetrics.widthPixels) {
                // A bitmap taller than widthPixels is scaled, keeping its aspect ratio, so its
                // height equals widthPixels; e.g. 1500x2000 on a 1080x1920 display becomes
                // 810x1080.
                bitmap = Bitmap.createScaledBitmap(bitmap, (int)(1.0f*bitmap.getWidth()/bitmap.getHeight()*displayMetrics.widthPixels), displayMetrics.widthPixels, true);
            }
            // A bitmap still wider than widthPixels is then scaled to exactly that width with
            // proportional height.
            if (bitmap.getWidth() > displayMetrics.widthPixels) {
                int height = (int)(1.0f*bitmap.getHeight()/bitmap.getWidth()*displayMetrics.widthPixels);
                bitmap = Bitmap.createScaledBitmap(bitmap, displayMetrics.widthPixels, height, true);
            }
            // A result narrower than a third of widthPixels or shorter than a third of
            // heightPixels is rescaled to a height of widthPixels/3 with proportional width; e.g.
            // 200x100 on 1080x1920 becomes 720x360.
            if (bitmap.getWidth() < displayMetrics.widthPixels/3 || bitmap.getHeight() < displayMetrics.heightPixels/3) {
                int height = (int)(1.0f*bitmap.getWidth()/bitmap.getHeight()*displayMetrics.widthPixels/3);
                bitmap = Bitmap.createScaledBitmap(bitmap, height, (int)(displayMetrics.widthPixels/3F), true);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void displayUri(ImageView imageView, Uri uri) {
        // Unlike displayImage, this builds a controller with animation autoplay, so animated
        // images start on their own; a null uri or a view other than SimpleDraweeView leaves it
        // unchanged.
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView sdv = (SimpleDraweeView) imageView;
            if (uri != null) {
                sdv.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build());
            }
        }
    }


    /**
     * Only the three rotation tags map to 90, 180 and 270 degrees; normal, flipped, transposed or
     * missing orientation and an unreadable file all give 0.
     */
    private int readExifRotation(String fileName) {
        int exifOrientation = 0;
        try {
            ExifInterface exif = new ExifInterface(fileName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifOrientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifOrientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifOrientation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exifOrientation;
    }


    /**
     * The first pass sets inJustDecodeBounds, so it only fills outWidth and outHeight without
     * allocating pixels; the second pass decodes with the computed sample size.
     */
    private Bitmap decodeSampledBitmap(String pathName,int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateSampleSize(options, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }


    /**
     * Returns 1 when the image fits both targets. Otherwise it starts from the shorter side
     * divided by its matching target, rounded, and raises that until the sampled pixel count is at
     * most twice the target area. Example: 4000x3000 for 1080x1920 starts at round(3000/1920) = 2,
     * and 12,000,000 / 4 = 3,000,000 is under the cap of 4,147,200, so the result is 2.
     */
    private int calculateSampleSize(BitmapFactory.Options options,int targetWidth, int targetHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            if (width > height) {
                inSampleSize = Math.round(height /(float) targetHeight);
            } else {
                inSampleSize = Math.round(width / (float) targetWidth);
            }
            float totalPixels = width * height;
            float totalReqPixelsCap = targetWidth * targetHeight * 2;
            // A start of 0, as for 2000x500 against 1080x1920 where round(500/1920) = 0, makes the
            // float division give Infinity, so this loop raises it to 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Rotates with filtering; when a new bitmap is created the source is recycled, so callers must
     * not use the source afterward.
     */
    private Bitmap rotateBitmap(Bitmap source, int rotation) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(rotation);
        Bitmap bm = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (bm != null && bm != source) {
            source.recycle();
            source = bm;
        }
        return source;
    }

    /**
     * Reads a field declared on cls itself, not an inherited one, from object after making it
     * accessible; a lookup or access failure is logged and null is returned.
     */
    public static <T> Object getPrivateField(T object,Class cls, String str) {
        Object result = null;
        try {
            Field field = cls.getDeclaredField(str);
            field.setAccessible(true);
            result = field.get(object);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }
}
