/*
 * Tests the party room of the main screen for a logged-in user whose own party is called over SIP
 * into its video channel. The tests cover the call and the lock, guests taking seats, buddy
 * requests from a seat, shake matching, leaving, the subject and capture buttons, gifts and emoji,
 * streamer frames and the rush mic count down. Each test gets a fresh PartyRoom in setUp and calls
 * open() itself, so server state or sensors can be prepared first. Time is moved by idling the
 * main looper, and server effects are polled with AppLink.await against the shared store.
 */
package com.veltetro.flashchat.app.party;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SrcPin;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.happynut.HappyNutActivity;
import com.veltetro.flashchat.app.party.emoji.EmojiManager;
import com.veltetro.flashchat.app.party.gift.GiftManager;
import com.veltetro.flashchat.app.video.effect.StreamerController;
import com.veltetro.flashchat.app.video.engine.VideoEngine;
import com.veltetro.flashchat.proto.gift.AuvGift;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.partygame.mic.AuvPartyGameMic;
import com.veltetro.flashchat.proto.sip.AuvSip;
import com.veltetro.flashchat.proto.trick.AuvTrick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Store;
import backend.TcpServer;
import io.agora.extvideo.AgoraVideoSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Y1, Y2, Y3, Y4, Y12, V4: the party room of the main screen, its own party called over SIP into the video channel. */
@RunWith(RobolectricTestRunner.class)
public class PartyRoomTest {
    private PartyRoom room;

    @Before
    public void setUp() throws Exception {
        room = new PartyRoom("+8613800000101");
    }

    @After
    public void tearDown() {
        room.close();
    }

    /**
     * Advances the main looper's clock and runs the tasks due within that span, so count downs and
     * animations pass without waiting in real time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ownPartyIsCalledIntoItsChannelAndLocked() throws Exception {
        // The call's ACK is read on its way to the server's SIP peer.
        List<String> acks = new CopyOnWriteArrayList<>();
        // Takes the PARTYSIPREQ handler already registered in the server's private handlers map,
        // so the replacement below can pass every message on to it.
        Field handlers = TcpServer.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        TcpServer.Handler peer = ((Map<AuvMessage.Message.Type, TcpServer.Handler>) handlers.get(room.link.server.getTcp()))
                .get(AuvMessage.Message.Type.PARTYSIPREQ);
        // Records each ACK signalling and then calls the earlier handler, which leaves the SIP
        // exchange itself unchanged.
        room.link.server.getTcp().handle(AuvMessage.Message.Type.PARTYSIPREQ, (conn, message) -> {
            String sip = message.getMessageObject().unpack(AuvSip.PartySIPReq.class).getSignalling();
            if (sip.startsWith("ACK")) {
                acks.add(sip);
            }
            peer.handle(conn, message);
        });
        room.open();
        // Opening the room places exactly one voice call on the own party.
        assertEquals(1, room.party().voiceCalls.size());
        AppLink.await(() -> !acks.isEmpty());
        // The ACK's CSeq header must be a number followed by ACK; (?s) lets .* cross line breaks,
        // and \r? accepts CRLF or LF endings.
        assertTrue(acks.get(0).matches("(?s).*CSeq: \\d+ ACK\r?\n.*"));
        // The lock button is shown in the own party, and each click toggles both the server's
        // locked flag and the button's selected state.
        View lock = room.main.findViewById(R.id.party_lock_btn);
        assertEquals(View.VISIBLE, lock.getVisibility());
        room.click(R.id.party_lock_btn);
        AppLink.await(() -> room.party().locked && lock.isSelected());
        room.click(R.id.party_lock_btn);
        AppLink.await(() -> !room.party().locked && !lock.isSelected());
    }

    @Test
    public void joiningGuestGetsASeatAndABulletComment() throws Exception {
        room.open();
        Store.User guest = room.guest("+8613800000102");
        assertNotNull(room.seats().findItemByBuddyId(guest.uid));
        View danmu = room.main.findViewById(R.id.danmu_lay);
        // The bullet comment layer shows for the join and is gone after 4.1 seconds of looper
        // time.
        assertEquals(View.VISIBLE, danmu.getVisibility());
        idleFor(4100);
        assertEquals(View.GONE, danmu.getVisibility());
    }

    @Test
    public void memberTileSendsABuddyRequestFromTheParty() throws Exception {
        room.open();
        Store.User guest = room.guest("+8613800000103");
        PartyMemberSeat seat = room.seats().findItemByBuddyId(guest.uid);
        // Clicking the guest's seat reveals its add buddy button.
        seat.itemView.performClick();
        View add = seat.itemView.findViewById(R.id.add_buddy);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // The stored request must have the room user as sender and the guest as receiver.
        AppLink.await(() -> room.link.server.getStore().buddyRequests.values().stream()
                .anyMatch(r -> r.from == room.me.uid && r.to == guest.uid));
    }

    @Test
    public void shakeMatchesAPartyAndJoinsItAfterTheCountDown() throws Exception {
        Store store = room.link.server.getStore();
        Store.User host = store.createUser("+8613800000104");
        Store.Party other = new Store.Party();
        synchronized (store) {
            other.id = store.newId();
            other.owner = host.uid;
            other.members.add(host.uid);
            store.parties.put(other.id, other);
        }
        SensorManager sensors = (SensorManager) FCApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        // Gives the shadow sensor manager an accelerometer before the screen opens.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        room.open();
        long own = room.party().id;
        room.click(R.id.party_more_btn_vertical);
        PartyRoom.clickText(ShadowDialog.getLatestDialog(), room.main.getString(R.string.party_more_shake));
        assertEquals(View.VISIBLE, room.main.findViewById(R.id.shake_lay).getVisibility());
        // onShake is called directly, without any sensor events.
        room.fragment().onShake();
        AppLink.await(() -> ShadowDialog.getLatestDialog() instanceof ShakePartyDetailDlg);
        // Four seconds of looper time cover the match dialog's count down, after which the app
        // moves to the matched party.
        idleFor(4000);
        AppLink.await(() -> FCApplication.getInstance().getCurrentPartyId() == other.id
                && FCApplication.getInstance().isInPartyRoom());
        assertTrue(other.members.contains(room.me.uid));
        assertEquals(1, other.voiceCalls.size());
        // The own party, left behind, must be gone from the store.
        assertTrue(!store.parties.containsKey(own));
    }

    @Test
    public void leavingSendsByeAndOut() {
        room.open();
        Store.Party party = room.party();
        room.click(R.id.party_more_btn_vertical);
        PartyRoom.clickText(ShadowDialog.getLatestDialog(), room.main.getString(R.string.party_more_leave));
        // Leaving through the more menu must end the voice call and remove the user from the
        // members; the lock button then hides.
        AppLink.await(() -> party.voiceCalls.isEmpty() && !party.members.contains(room.me.uid));
        assertEquals(View.GONE, room.main.findViewById(R.id.party_lock_btn).getVisibility());
    }

    @Test
    public void subjectOpensDetailAndHappyNutItsPage() {
        room.open();
        room.click(R.id.party_subject_lay);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof PartyDetailDlg && detail.isShowing());
        detail.dismiss();
        room.click(R.id.main_party_happy_nut);
        // The happy nut button must start HappyNutActivity.
        Intent next = shadowOf(room.main).getNextStartedActivity();
        assertEquals(HappyNutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void captureAsksForScreenCapture() {
        room.open();
        room.click(R.id.party_tool_capture_party);
        // The capture tool starts an activity for a result; only the presence of its intent is
        // checked.
        Intent capture = shadowOf(room.main).getNextStartedActivityForResult().intent;
        assertNotNull(capture);
    }

    @Test
    public void guestsGiftPlaysOnTheOwnSeatAndTheirEmojiOnTheirs() throws Exception {
        room.open();
        Store.User guest = room.guest("+8613800000105");
        // One application per process: the managers' singletons would keep an earlier test's
        // application and files. Then as the app starts for a logged-in user: emojis, gifts.
        field(GiftManager.class, "instance").set(null, null);
        field(EmojiManager.class, "instance").set(null, null);
        Context app = FCApplication.getInstance();
        // Emojis are loaded first, then onUserLogin; the wait is for gift 2 to have a local file,
        // because the notify below sends gift id 2.
        EmojiManager.getInstance(app).load();
        FCApplication.getInstance().onUserLogin();
        AppLink.await(() -> GiftManager.getInstance(app).getGiftList().stream()
                .anyMatch(g -> g.id == 2 && g.isLocalFileExists(app)));
        long partyId = room.party().id;
        // Gift 2 goes from the guest to the room user, and trick 1 comes from the guest; the gift
        // plays on the local gift view and the trick's emoji on the guest's seat.
        room.link.server.push(room.me.uid, AuvMessage.Message.Type.GIFTNOTIFY, AuvGift.GiftNotify.newBuilder()
                .setFromUid(guest.uid).setGiftId(2).setGiftCount(1).setPartyId(partyId).addTargetUids(room.me.uid).build());
        room.link.server.push(room.me.uid, AuvMessage.Message.Type.TRICKNOTIFY, AuvTrick.TrickNotify.newBuilder()
                .setFromUid(guest.uid).setTrickId(1).setPartyId(partyId).build());
        ImageView gift = room.main.findViewById(R.id.local_item_gift_animation);
        ImageView emoji = room.seats().findItemByBuddyId(guest.uid).emojiAnimationView;
        // Each shows its frames, then hides when they are through.
        AppLink.await(() -> {
            idleFor(50);
            return played(gift) && played(emoji);
        });
    }

    private static boolean played(ImageView view) {
        // A drawable on a view that is GONE is taken to mean its animation was set and has run
        // through.
        return view.getDrawable() != null && view.getVisibility() == View.GONE;
    }

    @Test
    public void streamerFramesReachTheCallUntilItsChannelIsLeft() throws Exception {
        room.open();
        PartyFragement fragment = room.fragment();
        StreamerController streamer = (StreamerController) field(PartyFragement.class, "streamerController").get(fragment);
        VideoEngine engine = (VideoEngine) field(PartyFragement.class, "videoEngine").get(fragment);
        final int[] frames = {0};
        // Swaps the engine's video source for one that counts DeliverFrame calls and then passes
        // each frame on.
        field(VideoEngine.class, "videoSource").set(engine, new AgoraVideoSource() {
            @Override
            public boolean DeliverFrame(byte[] buf, int width, int height, int cropLeft, int cropTop,
                                        int cropRight, int cropBottom, int rotation, long timestamp, int format) {
                frames[0]++;
                return super.DeliverFrame(buf, width, height, cropLeft, cropTop, cropRight, cropBottom, rotation, timestamp, format);
            }
        });
        // Frames are fed straight into the source pin of the streamer's texture filter chain:
        // first the format, then one 4 by 2 RGBA frame.
        SrcPin<ImgTexFrame> filtered = streamer.getKsyStreamer().getImgTexFilterMgt().getSrcPin();
        ImgTexFormat format = new ImgTexFormat(ImgTexFormat.COLOR_RGBA, 4, 2);
        filtered.onFormatChanged(format);
        filtered.onFrameAvailable(new ImgTexFrame(format, 1, null, 1));
        assertEquals(1, frames[0]);

        room.click(R.id.party_more_btn_vertical);
        PartyRoom.clickText(ShadowDialog.getLatestDialog(), room.main.getString(R.string.party_more_leave));
        // After leaving, the app is out of the party room, and a further frame must not reach the
        // video source, so the count stays at 1.
        assertTrue(!FCApplication.getInstance().isInPartyRoom());
        filtered.onFrameAvailable(new ImgTexFrame(format, 1, null, 2));
        assertEquals(1, frames[0]);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void rushMicHolderHangsUpWhenTheCountDownEnds() throws Exception {
        room.open();
        Store.Party party = room.party();
        synchronized (room.link.server.getStore()) {
            // Makes the room user the mic holder on the server, then pushes the matching state so
            // the seats switch to rush mic mode.
            party.micUid = room.me.uid;
        }
        room.link.server.push(room.me.uid, AuvMessage.Message.Type.MICGAMESTATEPSH,
                AuvPartyGameMic.MICGameStatePSH.newBuilder().setMicUid(room.me.uid).build());
        AppLink.await(() -> room.seats().isRushMikeMode());
        PartyMemberSeat self = room.seats().findItemByBuddyId(room.me.uid);
        assertNotNull(self);
        idleFor(15000);
        // After the first 15 of the 30 idled seconds, the own seat's progress bar is expected at
        // 50.
        assertEquals(50, self.mikeRushProgress.getProgress());
        idleFor(15000);
        // Once the count down ends, the holder hangs up: the server's micUid is cleared and rush
        // mode is off.
        AppLink.await(() -> party.micUid == 0 && !room.seats().isRushMikeMode());
    }
}
