package com.veltetro.guideflotation;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of the screen in pixels, as the resources report it for the current orientation.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
