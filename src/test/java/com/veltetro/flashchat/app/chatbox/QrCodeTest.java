package com.veltetro.flashchat.app.chatbox;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.buddy.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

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
        AppLink.passTimeUntil(() -> Screens.hasDarkPixels(icon));
        qr.findViewById(R.id.save_to_gallery).performClick();
        AppLink.passTimeUntil(() -> qr.getString(R.string.operate_sucess).equals(ShadowToast.getTextOfLatestToast()));
        String link = Screens.savedCardCode();
        assertTrue(link, link.contains("cid=" + team.id + "&vcode=" + team.verifyCode));
    }
}
