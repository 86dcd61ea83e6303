package com.veltetro.flashchat.app.chatbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C9: a group's QR code is made by the server for this box, shown, and saved. Real graphics draw the card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {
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
    public void showsAndSavesTheGroupQrCode() throws Exception {
        Store.User ann = rig.user("+8613900000002", "ann", true);
        Store.Chatbox team = rig.box("Team", ann);
        rig.connectAndPull(team, 0);
        ChatboxSettingActivity s = Robolectric.buildActivity(ChatboxSettingActivity.class,
                new Intent().putExtra("chatbox_id", team.id)).setup().get();
        s.findViewById(R.id.chatbox_qrcode).performClick();
        ChatboxQRcodeActivity qr = ChatRig.follow(s, ChatboxQRcodeActivity.class);
        assertEquals("Team", ((TextView) qr.findViewById(R.id.chatbox_name)).getText().toString());
        AppLink.await(() -> !team.qrcode.isEmpty());
        // The screen keeps the answered image's address; saving waits for it.
        java.lang.reflect.Field url = ChatboxQRcodeActivity.class.getDeclaredField("qrCodeUrl");
        url.setAccessible(true);
        AppLink.await(() -> team.qrcode.equals(url.get(qr)));

        // As a user would, save once the code is on screen; its fetch answers as time passes.
        View icon = qr.findViewById(R.id.qrcode_icon);
        AppLink.passTimeUntil(() -> hasDarkPixels(icon));
        qr.findViewById(R.id.save_to_gallery).performClick();
        AppLink.passTimeUntil(() -> qr.getString(R.string.operate_sucess).equals(ShadowToast.getTextOfLatestToast()));
        String[] saved = new File(Environment.getExternalStorageDirectory(), "sampleapp").list();
        assertEquals(1, saved.length);
        BufferedImage card = ImageIO.read(new File(Environment.getExternalStorageDirectory(), "sampleapp/" + saved[0]));
        int w = card.getWidth();
        int h = card.getHeight();
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, card.getRGB(0, 0, w, h, null, 0, w))))).getText();
        assertTrue(link, link.contains("cid=" + team.id + "&vcode=" + team.verifyCode));
    }

    /** Whether the view draws dark pixels: a code or picture is on it. */
    static boolean hasDarkPixels(View view) {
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
