package com.veltetro.flashchat.app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.buddy.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Store;

import static org.junit.Assert.assertEquals;

/** P6: my QR code, made by the server for my user link, is shown and saved. Real graphics draw the card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQrCodeTest {
    private AppLink link;

    @Before
    public void setUp() throws Exception {
        link = new AppLink();
    }

    @After
    public void tearDown() {
        link.stop();
    }

    @Test
    public void showsAndSavesMyQrCode() throws Exception {
        Store.User me = link.logIn("+8613900000101");
        link.connect();
        FCApplication.getInstance().onAppWakeUp();
        AppLink.await(() -> me.kcode.equals(FCApplication.getUserInfo().getUser().kcode));
        MyQRCodeActivity screen = Screens.launch(MyQRCodeActivity.class);
        View code = screen.findViewById(R.id.qrcode_icon);
        AppLink.passTimeUntil(() -> hasDarkPixels(code));
        screen.findViewById(R.id.save_to_gallery).performClick();
        String done = screen.getString(R.string.operate_sucess);
        AppLink.passTimeUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        File dir = new File(Environment.getExternalStorageDirectory(), "sampleapp");
        String[] saved = dir.list();
        assertEquals(1, saved.length);
        BufferedImage card = ImageIO.read(new File(dir, saved[0]));
        int w = card.getWidth();
        int h = card.getHeight();
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, card.getRGB(0, 0, w, h, null, 0, w))))).getText();
        assertEquals(link.server.getStore().webBase + "/user?uid=" + me.uid, scanned);
    }

    /** Whether the view draws dark pixels: a code is on it. */
    private static boolean hasDarkPixels(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        for (int p : pixels) {
            if (Color.alpha(p) == 0xFF && Color.red(p) < 0x40 && Color.green(p) < 0x40 && Color.blue(p) < 0x40) {
                return true;
            }
        }
        return false;
    }
}
