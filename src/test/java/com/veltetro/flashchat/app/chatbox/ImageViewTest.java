/*
 * Checks that the full-screen image viewer saves its picture to external storage, first for an
 * image uploaded to the rig's server and loaded by URL, then for a file on the device in a
 * recreated activity. A flat dark PNG is written to the cache and uploaded, then viewed. The saved
 * file is read back with ImageIO to confirm its size and colour. Native graphics mode is needed
 * because the test waits until dark pixels are actually drawn.
 */
package com.veltetro.flashchat.app.chatbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.MediaHelper;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.buddy.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import backend.Store;

import static org.junit.Assert.assertEquals;

/** C6: a picture from the server or the phone, shown full screen, is saved from the long-press sheet. Real graphics draw it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewTest {
    private ChatRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ChatRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void savesTheShownPicture() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // 60 by 40 in one flat colour, so any pixel of the saved copy, such as the centre at
        // 30,20, must equal it.
        Bitmap dark = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        dark.eraseColor(0xFF202020);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            dark.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The upload goes through the app's helper; the wait below holds until the server's store
        // has the image, whose url the viewer then loads.
        MediaHelper.uploadImage(RuntimeEnvironment.getApplication(), photo.getPath(), "snap_img");
        AppLink.await(() -> !rig.store.images.isEmpty());
        Store.Image img = rig.store.images.values().iterator().next();

        // Opened as a chat row opens it.
        ArrayList<String> images = new ArrayList<>();
        images.add(img.url);
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, new Intent()
                .putStringArrayListExtra("images", images).putExtra("clickedIndex", 0)).setup().get();
        View picture = viewer.findViewById(R.id.imageView_item_giv);
        // Advances time so the image load finishes and draws before the long press, or the save
        // would have nothing shown.
        AppLink.passTimeUntil(() -> Screens.hasDarkPixels(picture));
        picture.performLongClick();
        ChatRig.clickInDialog("");
        AppLink.passTimeUntil(() -> viewer.getString(R.string.operate_sucess).equals(ShadowToast.getTextOfLatestToast()));

        // Saves land in the sampleapp folder of external storage; one file there proves the first
        // save wrote exactly once.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "sampleapp").listFiles();
        assertEquals(1, saved.length);
        BufferedImage kept = ImageIO.read(saved[0]);
        assertEquals(60, kept.getWidth());
        assertEquals(40, kept.getHeight());
        assertEquals(0xFF202020, kept.getRGB(30, 20));

        // A picture on the phone, on a page the system has created again, is saved from its file.
        images.set(0, photo.getPath());
        ActivityController<ImageViewActivity> local = Robolectric.buildActivity(ImageViewActivity.class, new Intent()
                .putStringArrayListExtra("images", images).putExtra("clickedIndex", 0)).setup();
        // recreate tears the activity down and builds it again as the system does, and saving must
        // still find the local path afterwards.
        local.recreate();
        local.get().findViewById(R.id.imageView_item_giv).performLongClick();
        ChatRig.clickInDialog("");
        AppLink.passTimeUntil(() -> new File(Environment.getExternalStorageDirectory(), "sampleapp").listFiles().length == 2);
    }
}
