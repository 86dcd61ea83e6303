/*
 * Converts the window's display rotation to degrees and combines it with a camera's sensor
 * orientation to get the rotation a camera preview needs. getPreviewRotation reads the sensor
 * orientation through getCameraOrientation, which asks getCameraInfo and falls back to a fixed
 * angle when the lookup fails.
 */
package com.veltetro.commontools;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

public class CameraUtils {

    /**
     * Maps the Surface rotation constant to degrees; any value outside the four known constants
     * yields 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }


    public static int getPreviewRotation(Activity activity, int cameraId) {
        int cameraOrientation = getCameraOrientation(cameraId);
        int displayOrientation = getDisplayRotation(activity);
        // Compares the id with the front-facing constant, so which formula applies depends on the
        // numeric id passed in.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front branch mirrors the sum: orientation 270 and display 0 give 270, then (360 -
            // 270) % 360 = 90.
            int rotation = (cameraOrientation + displayOrientation) % 360;
            return (360 - rotation) % 360;
        } else {
            // Adding 360 keeps the result non-negative: orientation 90 and display 270 give (90 -
            // 270 + 360) % 360 = 180.
            return (cameraOrientation - displayOrientation + 360) % 360;
        }
    }

    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo info = getCameraInfo(cameraId);
        if (null != info) return info.orientation;
        // Used only when getCameraInfo returned null: 270 from API level 23 (M) upward, 90 below
        // it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?  270 : 90;
    }

    /**
     * 获取相机信息
     */
    public static Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo info;
        try {
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }

        return info;
    }
}
