package me.nereo.multi_image_selector;

import android.content.Intent;

/**
 * Stand-in for the photo wall of the MultiImageSelector fork the app was built with (not served by Maven
 * Central): the same image list as MultiImageSelectorActivity, returning the path picked as the single
 * "select_result" string.
 */
public class PhotoWallActivity extends MultiImageSelectorActivity {

    @Override
    protected void putResult(Intent data, String path) {
        data.putExtra("select_result", path);
    }
}
