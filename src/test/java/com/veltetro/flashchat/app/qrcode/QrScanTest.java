/*
 * Feeds QR images to QRCodeScanActivity through its album picker and checks what each decoded link
 * opens. logIn also registers the beep resource with Robolectric's media player, so playing it
 * finds media info. scanFromAlbum grants storage permissions and encodes the given link as a
 * 400-pixel black QR image in the cache directory. It then returns that file as the album result.
 * Each test first creates a user or a group chat box in the store. It then awaits either the
 * profile card dialog, or the join followed by a started ChatBoxRoomActivity.
 */
package com.veltetro.flashchat.app.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ServerTest;
import com.veltetro.flashchat.app.buddy.BuddyProfileCard;
import com.veltetro.flashchat.app.buddy.Screens;
import com.veltetro.flashchat.app.chatbox.ChatBoxRoomActivity;
import com.veltetro.flashchat.proto.object.AuvObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P7: a QR code picked from the album opens the user's profile card or joins the chat box. */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class QrScanTest extends ServerTest {
    @Before
    public void logIn() throws Exception {
        me = link.logIn("+86138003" + (users += 10));
        link.connect();
        // The host's part: Robolectric's media player plays only media it has been told about.
        // Descriptors are keyed by their offset, which for the beep is the one its resource gives.
        DataSource.setFileDescriptorTransform((fd, offset) -> "fd@" + offset);
        try (AssetFileDescriptor beep = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(R.raw.beep)) {
            // MediaInfo(200, 0) gives the beep a 200 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(beep.getFileDescriptor(), beep.getStartOffset(),
                    beep.getLength()), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
    }

    /** Opens the scan screen and picks a picture of {@code link}'s QR code from the album. */
    private QRCodeScanActivity scanFromAlbum(String link) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QRCodeScanActivity screen = Screens.launch(QRCodeScanActivity.class);
        screen.findViewById(R.id.app_title_right_text).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The file name includes the users counter, so each test writes its own picture.
        File picture = new File(screen.getCacheDir(), "qr" + users + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(link, 400, Color.BLACK)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        return screen;
    }

    @Test
    public void aUserCodeOpensThatUsersProfileCard() throws Exception {
        // ann's phone and name both come from this user's uid, so they are unique per test.
        Store.User ann = store.createUser("+86137" + me.uid % 100000000);
        ann.uname = "ann" + me.uid;
        // The same user link form that MyQrCodeTest expects on the saved card.
        scanFromAlbum(store.webBase + "/user?uid=" + ann.uid);
        AppLink.await(() -> ShadowDialog.getLatestDialog() instanceof BuddyProfileCard
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.findText(card.getWindow().getDecorView(), ann.uname));
    }

    @Test
    public void aChatBoxCodeJoinsTheGroupAndOpensIt() throws Exception {
        Store.User bob = store.createUser("+86136" + me.uid % 100000000);
        Store.Chatbox box = new Store.Chatbox();
        // The group is owned by bob with bob as its only member; its verify code follows the id,
        // so id 7 gives "v7".
        synchronized (store) {
            box.id = store.newId();
            box.type = AuvObject.Chatbox.ChatboxType.GROUP_CHATBOX_VALUE;
            box.name = "team";
            box.owner = bob.uid;
            box.verifyCode = "v" + box.id;
            Store.Member owner = new Store.Member();
            owner.uid = bob.uid;
            box.members.put(bob.uid, owner);
            store.chatboxes.put(box.id, box);
        }
        // The link carries the box id and its verify code as cid and vcode.
        QRCodeScanActivity screen = scanFromAlbum(store.webBase + "/chatbox?cid=" + box.id + "&vcode=" + box.verifyCode);
        // The scan must add this user to the box on the server before the room opens.
        AppLink.await(() -> {
            synchronized (store) {
                return box.members.containsKey(me.uid);
            }
        });
        AppLink.await(() -> {
            // peek leaves the intent in place, so the final line can still take it and read its
            // chatbox_id.
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && ChatBoxRoomActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(box.id, shadowOf(screen).getNextStartedActivity().getLongExtra("chatbox_id", 0));
    }
}
