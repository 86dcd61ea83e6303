package com.veltetro.commontools;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the device's screen density.
 */
public class DpConverter {

    /**
     * Rounded to the nearest pixel, e.g. 15dp at density 3.0 gives 45 and 7.5dp at 1.5 gives 11.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
