/*
 * Exercises the app's utilities in Robolectric: saving, loading and scaling pictures through
 * PictureService and BitmapUtils, loading images into a drawee view, building resize URLs, caching
 * a share image, the storage folders, the stored device id, analytics events and JSON parsing.
 * Results that arrive through callbacks are gathered in lists and waited for with AppLink.await
 * before they are checked.
 */
package com.veltetro.flashchat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.ServerTest;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.StoragePaths;
import com.veltetro.flashchat.app.share.image.ImageCache;
import com.veltetro.flashchat.components.rpc.http.model.HDResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import zenbetra.com.pictureservice.PictureService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** X4 images and X6 utilities of the app (util, StoragePaths, AnalyticsTracker). */
@RunWith(RobolectricTestRunner.class)
public class UtilTest extends ServerTest {
    /** X4: a cropped avatar is saved for upload, read back for display, and a cached share image comes back on the main thread. */
    @Test
    public void pictureServiceSavesLoadsAndCaches() throws Exception {
        PictureService pictures = FCApplication.getPictureService();
        Bitmap crop = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The name passed becomes the file name: the saved JPEG must sit in a pics folder as
        // cropBitmap.jpg and hold some bytes.
        String path = pictures.saveBitmapForUpload("cropBitmap", crop, null);
        assertTrue(path.endsWith(File.separator + "pics" + File.separator + "cropBitmap.jpg"));
        assertTrue(new File(path).length() > 0);
        // The screen is 150 pixels wide, half the crop's 300, so loadBitmap must hand back a
        // bitmap scaled down to at most that width.
        DisplayMetrics screen = new DisplayMetrics();
        screen.widthPixels = 150;
        screen.heightPixels = 300;
        Bitmap shown = pictures.loadBitmap(path, screen);
        assertNotNull(shown);
        assertTrue(shown.getWidth() <= 150);
        // A square picture is scaled into the chat room's 1080 x 1080 like any other.
        assertEquals(1080, BitmapUtils.scaleBitmap(Bitmap.createBitmap(2160, 2160, Bitmap.Config.ARGB_8888), 1080F, 1080F).getWidth());

        SimpleDraweeView view = new SimpleDraweeView(RuntimeEnvironment.getApplication());
        // The URL carries a query string; the only check is that loading set a controller on the
        // view.
        ImageLoaderUtils.loadImage(pictures, "http://img.example/a/b.jpg?x=1", view);
        assertNotNull(view.getController());

        final List<String> results = new ArrayList<>();
        ImageCache.saveBitmapToCache(crop, "party_screenshot", new ImageCache.ResultCallback() {
            @Override
            public void onResult(String filePath, String error) {
                results.add(filePath);
            }
        });
        // saveBitmapToCache reports through the callback, so the test waits for exactly one
        // result; the path must then decode as a bitmap.
        AppLink.await(() -> results.size() == 1);
        assertNotNull(BitmapFactory.decodeFile(results.get(0)));
    }

    /** Resized image URLs put the size before the path, keep an explicit port, and leave bad input alone. */
    @Test
    public void resizeUrlRules() {
        // The resize segment goes right after the host and the query is dropped: a/b.jpg?x=1 at 80
        // x 80 becomes /resize_80x80/a/b.jpg.
        assertEquals("http://img.example/resize_80x80/a/b.jpg",
                ImageLoaderUtils.buildResizeUrl("http://img.example/a/b.jpg?x=1", 80, 80));
        // An explicit port stays with the host, ahead of the segment.
        assertEquals("http://img.example:8080/resize_120x60/b.jpg",
                ImageLoaderUtils.buildResizeUrl("http://img.example:8080/b.jpg", 120, 60));
        // A zero width leaves the URL as it was, and so does a plain file path with no host.
        assertEquals("http://img.example/b.jpg", ImageLoaderUtils.buildResizeUrl("http://img.example/b.jpg", 0, 80));
        assertEquals("/sdcard/b.jpg", ImageLoaderUtils.buildResizeUrl("/sdcard/b.jpg", 80, 80));
    }

    /** X6: storage stays in the app folder as config.properties says; the device id is kept once chosen. */
    @Test
    public void storagePathsAndDeviceId() {
        String root = StoragePaths.getRootDir(RuntimeEnvironment.getApplication());
        // The root is the app's private root folder with a trailing separator, so names can be
        // appended directly, as http_cache is below.
        assertEquals(RuntimeEnvironment.getApplication().getDir("root", 0).getAbsolutePath() + File.separator, root);
        File cache = new File(StoragePaths.getHttpCacheDir(RuntimeEnvironment.getApplication()));
        assertEquals(root + "http_cache", cache.getPath());
        // getHttpCacheDir must also create the folder, not just name it.
        assertTrue(cache.isDirectory());

        // Whatever id getDeviceId settles on must be valid and be the one saved in AppPreferences;
        // asking again returns the same id.
        AppPreferences.setDeviceId("0000");
        String id = DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication());
        assertTrue(DeviceIdUtils.isValidId(id));
        assertEquals(id, AppPreferences.getDeviceId());
        assertEquals(id, DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        assertFalse(DeviceIdUtils.isValidId("000"));
        assertFalse(DeviceIdUtils.isValidId(""));
        assertTrue(DeviceIdUtils.isValidId("0010"));
    }

    /** X6: events go out through the analytics SDK with the join entry named by its type. */
    @Test
    public void analyticsEventsCarryTheirProperties() {
        final List<String> tracked = new ArrayList<>();
        // The callback sees each event before it is sent, reduced here to its name, join_entry and
        // captcha, with - for a missing property.
        SensorsDataAPI.sharedInstance(RuntimeEnvironment.getApplication()).setTrackEventCallBack(
                new SensorsDataTrackEventCallBack() {
                    @Override
                    public boolean onTrackEvent(String event, JSONObject properties) {
                        synchronized (tracked) {
                            tracked.add(event + " " + properties.optString("join_entry", "-")
                                    + " " + properties.optString("captcha", "-"));
                        }
                        return false; // nothing is sent
                    }
                });
        // Entry type 4 must be tracked under the name in the expected set, while type 9 gives an
        // empty join_entry, hence the two spaces there.
        AnalyticsTracker.trackJoinParty(RuntimeEnvironment.getApplication(), "p1", 4);
        AnalyticsTracker.trackJoinParty(RuntimeEnvironment.getApplication(), "p1", 9);
        AnalyticsTracker.trackCompleteLogin(RuntimeEnvironment.getApplication(), "phone", "ok");
        // Tracking can call back on another thread, so the list is locked and the test waits until
        // all three events are in.
        AppLink.await(() -> {
            synchronized (tracked) {
                return tracked.size() == 3;
            }
        });
        // Compared as sets because arrival order is not fixed; the login event has no join_entry
        // and carries ok under captcha.
        assertEquals(new HashSet<>(Arrays.asList("cUserClickJoinParty 摇一摇 -", "cUserClickJoinParty  -",
                "cUserClickCompleteLogin - ok")), new HashSet<>(tracked));
        // Removing the callback keeps events of later tests out of this list.
        SensorsDataAPI.sharedInstance(RuntimeEnvironment.getApplication()).setTrackEventCallBack(null);
    }

    /** Server JSON becomes the model; empty input gives a blank model. */
    @Test
    public void jsonToModel() {
        HDResource r = JsonUtils.parseObject("{\"resource_id\":12,\"name\":\"cats\",\"groupflag\":1}", HDResource.class);
        assertEquals(12, r.getResource_id());
        assertEquals("cats", r.getName());
        assertEquals(1, r.getGroupflag());
        // Empty input still gives an object, with its fields left at their defaults, rather than
        // null.
        assertEquals(0, JsonUtils.parseObject("", HDResource.class).getResource_id());
    }
}
