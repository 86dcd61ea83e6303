package com.veltetro.commontools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.ServerTest;
import com.veltetro.flashchat.components.database.model.BuddyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** X5 pinyin initials, X6 utilities (commontools), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest extends ServerTest {
    private static File zip(File file, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(("content of " + name).getBytes("UTF-8"));
                }
                out.closeEntry();
            }
        }
        return file;
    }

    /** X6: a gift/emoji zip unpacks into its folder, lists what it wrote, and refuses entries that climb out. */
    @Test
    public void unzipWritesEntriesInsideTheFolderOnly() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File dir = new File(cache, "gift/7");
        File zip = zip(new File(cache, "gift7.zip"), "config.json", "frames/", "frames/1.png", "../escaped.txt");

        List<String> names = ZipUtils.unzipFile(RuntimeEnvironment.getApplication(), zip, dir);

        assertEquals(Arrays.asList("config.json", "frames/", "frames/1.png"), names);
        assertEquals("content of frames/1.png", FileUtils.readFileToString(new File(dir, "frames/1.png").getPath()).trim());
        assertFalse(new File(cache, "gift/escaped.txt").exists());
        assertTrue(FileUtils.deleteRecursively(dir));
        assertFalse(dir.exists());
    }

    /** X6: a bitmap is saved off the main thread and the path comes back on it; a null bitmap reports an error. */
    @Test
    public void imageSaverReportsPathOrError() throws Exception {
        final List<String> results = new ArrayList<>();
        ImageSaver.ResultCallback callback = new ImageSaver.ResultCallback() {
            @Override
            public void onResult(String fullName, String errorInfo) {
                results.add(fullName != null ? fullName : "error: " + errorInfo);
            }
        };
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved/qr.png").getPath();
        ImageSaver.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), path, callback);
        ImageSaver.saveBitmap(null, path, callback);
        AppLink.await(() -> results.size() == 2);
        assertEquals(Arrays.asList(path, "error: bitmap is null"), results);
        assertTrue(new File(path).length() > 0);
    }

    /** X6: the preview rotation follows the camera's mounting and mirrors the front camera. */
    @Test
    public void previewRotationForFrontAndBackCamera() {
        AppLink.addCameras();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(90, CameraUtils.getPreviewRotation(activity, Camera.CameraInfo.CAMERA_FACING_BACK));
        assertEquals(90, CameraUtils.getPreviewRotation(activity, Camera.CameraInfo.CAMERA_FACING_FRONT));
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_90);
        assertEquals(0, CameraUtils.getPreviewRotation(activity, Camera.CameraInfo.CAMERA_FACING_BACK));
        assertEquals(0, CameraUtils.getPreviewRotation(activity, Camera.CameraInfo.CAMERA_FACING_FRONT));
    }

    /** X5: buddy lists sort and search by initials: each Chinese character gives its pinyin letter, others stay. */
    @Test
    public void pinyinInitialsForChineseAndLatinNames() {
        PinyinInitials pinyin = PinyinInitials.getInstance();
        assertEquals("ZXM", pinyin.toPinyinInitials("张晓明"));
        assertEquals("ANNA", pinyin.toPinyinInitials("Anna"));
        assertEquals("LA1", pinyin.toPinyinInitials("李a1"));
        assertEquals("", pinyin.toPinyinInitials(""));

        BuddyModel buddy = new BuddyModel();
        buddy.name = "王小二";
        assertEquals("WXE", buddy.getUserNameFirstCharaters());
    }

    /** Age counts calendar years only, and never goes below 0; short or bad input gives 0. */
    @Test
    public void ageFromBirthday() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(20, CommonUtils.calculateAge((year - 20) + "-12-31"));
        assertEquals(0, CommonUtils.calculateAge((year + 3) + "-01-01"));
        assertEquals(0, CommonUtils.calculateAge("1990"));
        assertEquals(0, CommonUtils.calculateAge("abcd-01-01"));
        assertEquals(0, CommonUtils.calculateAge(null));
    }

    /** The sign changes on its edge day; early January and late December are both Capricorn. */
    @Test
    public void zodiacFromBirthday() {
        assertEquals("双鱼座", CommonUtils.getZodiacFromBirthday("1999-03-20"));
        assertEquals("白羊座", CommonUtils.getZodiacFromBirthday("1999-03-21"));
        assertEquals("摩羯座", CommonUtils.getZodiacFromBirthday("1999-01-19"));
        assertEquals("水瓶座", CommonUtils.getZodiacFromBirthday("1999-01-20"));
        assertEquals("摩羯座", CommonUtils.getZodiacFromBirthday("1999-12-22"));
        assertEquals("", CommonUtils.getZodiacFromBirthday("1999-13-01"));
        assertEquals("", CommonUtils.getZodiacFromBirthday("1999-3-1"));
    }

    /** The number after a one-letter prefix (K-codes, member counts); nothing usable gives -1. */
    @Test
    public void numberAfterPrefix() {
        assertEquals(4711, CommonUtils.parseNumberAfterPrefix("K4711"));
        assertEquals(-1, CommonUtils.parseNumberAfterPrefix("K"));
        assertEquals(-1, CommonUtils.parseNumberAfterPrefix("Kx1"));
        assertEquals(-1, CommonUtils.parseNumberAfterPrefix(null));
    }
}
