package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Stand-in for me.nereo.multi_image_selector.MultiImageSelectorActivity (lovetuzitong's MultiImageSelector, not
 * served by Maven Central): lists the device's images from MediaStore, newest first, and returns the path
 * picked as the "select_result" list (single-pick mode, the one the app opens).
 */
public class MultiImageSelectorActivity extends Activity {

    private static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> paths = new ArrayList<>();

    /**
     * Ignores the launching intent's extras (select count, mode, camera) that the library reads,
     * and offers no camera entry, thumbnails or multi-pick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                putResult(data, paths.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
    }

    protected void putResult(Intent data, String path) {
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        data.putStringArrayListExtra(EXTRA_RESULT, result);
    }
}
