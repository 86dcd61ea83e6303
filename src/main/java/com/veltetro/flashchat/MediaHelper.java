/*
 * Starts the screens that capture or pick a picture for a result, builds unique image file URIs in
 * an app folder on external storage, and queues multipart uploads of JPEG files. The two upload
 * methods build their requests the same way: they add the API headers and the parameters from
 * CommonParameters.buildParams. They differ only in how the upload id is formed. Each returns that
 * id once startUpload has been called, or null if any step threw.
 */
package com.veltetro.flashchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.veltetro.flashchat.app.StoragePaths;
import com.veltetro.flashchat.components.rpc.http.CommonParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.PhotoWallActivity;

public class MediaHelper {

    //启动相机
    public static void openCamera(Activity activity, int requestCode, Uri imageUri) {
        // The camera app writes the full image to the imageUri given as EXTRA_OUTPUT, such as one
        // from newImageUri, so the caller reads the file at that URI once the result arrives.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    //启动图片墙
    public static void openPhotoWall(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhotoWallActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    //从相册选择单张图片，不显示相机
    public static void openImageSelector(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("select_count_mode", 0);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri newImageUri() {
        // A random UUID name makes each call point at a new file; only the folder is created here,
        // not the file itself.
        return Uri.fromFile(new File(getImageDir() + "/" + UUID.randomUUID().toString() + ".jpg"));
    }

    public static String getImageDir() {
        // The path is returned whether or not the directory could be created, so callers always
        // get a path.
        String rootPathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + StoragePaths.rootPath + StoragePaths.picPath;
        try {
            ensureDirectory(rootPathDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootPathDir;
    }

    public static void ensureDirectory(String dir) throws IOException {
        // A path that is missing, or that exists but is not a folder, goes to mkdirs, which also
        // creates any missing parent folders.
        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    public static String uploadImage(Context context, String path, String type) {
        // If preparing or starting the upload throws, null is returned instead of the id.
        String uploadId = UUID.randomUUID().toString();
        String url = ApiEndpoints.getUploadImageUrl();
        // The request is keyed by the random id made above, and that same id is what the method
        // returns on success.
        com.alexbbb.uploadservice.MultipartUploadRequest request = new com.alexbbb.uploadservice.MultipartUploadRequest(context, uploadId, url);
        try {
            // The file is sent under form field file, with filename file and type image/jpeg,
            // whatever its real format.
            request.addFileToUpload(path, "file", "file", "image/jpeg");
            Map<String, String> header = ApiEndpoints.getHeaders();
            for (String key: header.keySet()) {
                request.addHeader(key, header.get(key));
            }

            Map<String, Object> postParams = new HashMap<>();
            postParams.put("imageType", type);
            // buildParams merges imageType into the common parameters. Each value is sent as text
            // through String.valueOf, so a null value is sent as the string null.
            Map<String, Object> params = CommonParameters.buildParams(postParams, false);
            // A null result only skips the form parameters; the file and headers are still
            // uploaded.
            if (params != null) {
                for (Map.Entry<String, Object> e: params.entrySet()) {
                    request.addParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }

            // startUpload hands the request to the upload service, so a returned id means the
            // upload was started, not that it finished.
            request.startUpload();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return uploadId;
    }

    public static String uploadImageWithKey(Context context, String path, String server_key, String type) {
        // The id joins path and server_key with a comma, so /pics/a.jpg with k7 gives
        // /pics/a.jpg,k7. The id itself carries both values, and repeating the same pair repeats
        // the id.
        String uploadId = path + "," + server_key;
        String url = ApiEndpoints.getUploadImageUrl();
        com.alexbbb.uploadservice.MultipartUploadRequest request = new com.alexbbb.uploadservice.MultipartUploadRequest(context, uploadId, url);
        try {
            request.addFileToUpload(path, "file", "file", "image/jpeg");
            Map<String, String> header = ApiEndpoints.getHeaders();
            for (String key: header.keySet()) {
                request.addHeader(key, header.get(key));
            }

            Map<String, Object> postParams = new HashMap<>();
            postParams.put("imageType", type);
            Map<String, Object> params = CommonParameters.buildParams(postParams, false);
            if (params != null) {
                for (Map.Entry<String, Object> e: params.entrySet()) {
                    request.addParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }

            request.startUpload();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return uploadId;
    }
}
