/*
 * Declares the image operations the app calls: showing an image from a URI string or a Uri in an
 * ImageView, animated playback with a loop flag, a zoomable photo view with an optional
 * low-resolution preview, saving a bitmap for upload, and loading a bitmap sized to a display.
 */
package zenbetra.com.pictureservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.IOException;

/**
 * 图片服务类,应为单例使用
 */
public interface PictureService {

    void displayUri(ImageView imageView, Uri uri);

    void displayImage(String uri, ImageView imageView);

    void displayAnimatedImage(String uri, ImageView imageView, boolean loop) ;

    ImageView getPhotoView(Context context, String uri, String lowResUri, boolean showProgress);

    String saveBitmapForUpload(String fileName,Bitmap bitmap,String type) throws IOException;

    Bitmap loadBitmap(String path, DisplayMetrics displayMetrics);
}
