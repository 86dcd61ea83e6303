/*
 * Logs a user in and waits until the cached user carries the server's kcode. It then opens
 * MyQRCodeActivity and checks that the code image is drawn and then saved. Native graphics mode
 * draws real pixels, and AppLink.passTimeUntil moves time forward until the dark pixels and the
 * success toast appear. The saved card must encode the store's webBase followed by "/user?uid="
 * and this user's uid.
 */
package com.veltetro.flashchat.app.qrcode;

import android.view.View;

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
        // After the wake-up call, the await holds until the cached user's kcode matches the
        // server's.
        FCApplication.getInstance().onAppWakeUp();
        AppLink.await(() -> me.kcode.equals(FCApplication.getUserInfo().getUser().kcode));
        MyQRCodeActivity screen = Screens.launch(MyQRCodeActivity.class);
        View code = screen.findViewById(R.id.qrcode_icon);
        // passTimeUntil advances time instead of only polling, so delayed drawing and saving can
        // complete.
        AppLink.passTimeUntil(() -> Screens.hasDarkPixels(code));
        screen.findViewById(R.id.save_to_gallery).performClick();
        String done = screen.getString(R.string.operate_sucess);
        AppLink.passTimeUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(link.server.getStore().webBase + "/user?uid=" + me.uid, Screens.savedCardCode());
    }
}
