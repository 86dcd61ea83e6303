/*
 * Drives the party games of a two-member party end to end, with the room's user on one side and a
 * GuestLink sending the other member's game requests to the same test server. setUp opens the room
 * and moves the guest into it before each test. Each test then waits on the dialogs, the views or
 * the game held in the server's store. The stored game is looked up by party id, so it is found
 * only while the server keeps one for that party.
 */
package com.veltetro.flashchat.app.party;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.game.FoodCategory;
import com.veltetro.flashchat.app.game.FoodProvider;
import com.veltetro.flashchat.app.game.FruitType;
import com.veltetro.flashchat.app.texfilter.BeautyFilter;
import com.veltetro.flashchat.app.video.effect.StreamerController;
import com.veltetro.flashchat.components.rpc.api.PartyGameHandler;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.partygame.common.AuvPartyGameCommon;
import com.veltetro.flashchat.ui.dialog.EatEndGameDialog;
import com.veltetro.flashchat.ui.dialog.EatGameDialog;
import com.veltetro.flashchat.ui.dialog.FCGameWaitingDialog;
import com.veltetro.flashchat.ui.dialog.FCGamesDiceEndDialog;

import backend.GameHandlers;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** Y9: the party games, from the game tool (or another member's game) to the result. */
@RunWith(RobolectricTestRunner.class)
public class PartyGamesTest {
    private PartyRoom room;
    private GuestLink guest;
    /**
     * Id of the room's own party, captured once in setUp and used as the key into the server's
     * game map.
     */
    private long partyId;

    @Before
    public void setUp() throws Exception {
        room = new PartyRoom("+8613800001701").open();
        // room.guest joins the new user into the own party and waits until the app lists every
        // member, so the guest's link starts with the party complete.
        guest = new GuestLink(room.link.server, room.guest("+8613800001702"));
        partyId = room.party().id;
    }

    @After
    public void tearDown() throws Exception {
        // The guest is closed first, while the room's server is still running.
        guest.close();
        room.close();
    }

    /**
     * Polls until the latest dialog is of the given type and showing, then returns it; an earlier
     * dialog of that type no longer counts once another dialog has been shown after it.
     */
    private static <T extends Dialog> T awaitDialog(Class<T> type) {
        AppLink.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private GameHandlers.Game game() {
        // Returns null when the server holds no game for the party, for example after it was
        // removed from the map.
        return room.link.server.getStore().games.get(partyId);
    }

    /** The face tracker reports a closed mouth. */
    private void closeMouth() throws Exception {
        // Calls the listener directly with action value 128, the same value the eat test expects
        // in the beauty filter's action mask; in that test each call adds one bite.
        Field controller = PartyFragement.class.getDeclaredField("streamerController");
        controller.setAccessible(true);
        Field listener = StreamerController.class.getDeclaredField("headActionListener");
        listener.setAccessible(true);
        ((BeautyFilter.FaceEventListener) listener.get(controller.get(room.fragment())))
                .onFaceSticker(0, 128, new BeautyFilter.FacePoint(), 1f);
    }

    @Test
    public void eatGameFromTheGameToolToItsEndDialog() throws Exception {
        // As creator, the game tool opens the waiting room.
        room.click(R.id.party_tool_game);
        FCGameWaitingDialog waiting = awaitDialog(FCGameWaitingDialog.class);
        // The guest's ready request for game 1001 carries the packed eat info and makes it the
        // second player.
        guest.send(AuvMessage.Message.Type.GAMEPLAYERREADYREQ, AuvPartyGameCommon.GamePlayerReadyReq.newBuilder()
                .setPartyId(partyId).setGameId(1001).setOperation(1)
                .setAdditionalInfo(PartyGameHandler.packEatFootInfo(2, -1)).build());
        // With two players the creator can start.
        AppLink.await(() -> waiting.findViewById(R.id.btn2).getAlpha() == 1f);
        waiting.findViewById(R.id.btn2).performClick();
        // The eat timer layout becoming visible marks the game as running.
        AppLink.await(() -> room.main.findViewById(R.id.game_eatting_time_layout).getVisibility() == View.VISIBLE);
        // The preview pauses and resumes, as the screen does, and the new beauty filter still
        // watches the mouth.
        Field controller = PartyFragement.class.getDeclaredField("streamerController");
        controller.setAccessible(true);
        StreamerController streamer = (StreamerController) controller.get(room.fragment());
        streamer.pausePreview();
        streamer.resumePreview();
        Field filter = StreamerController.class.getDeclaredField("beautyFilter");
        filter.setAccessible(true);
        Field mask = BeautyFilter.class.getDeclaredField("actionMask");
        mask.setAccessible(true);
        // A countdown queued on the GL render thread is run after any work queued before it, so
        // awaiting it makes sure the resumed filter has been set up before its mask is read.
        java.util.concurrent.CountDownLatch drawn = new java.util.concurrent.CountDownLatch(1);
        streamer.getKsyStreamer().getGLRender().queueEvent(drawn::countDown);
        drawn.await();
        assertEquals(128, mask.getInt(filter.get(streamer)));
        GameHandlers.Game game = game();
        // Three closed-mouth events must add up to three bites for the room user on the server.
        for (int i = 0; i < 3; i++) {
            closeMouth();
        }
        AppLink.await(() -> Integer.valueOf(3).equals(game.bites.get(room.me.uid)));
        // Three bites are one food eaten on the own seat.
        AppLink.await(() -> "X1".contentEquals(((TextView) room.seats().findItemByBuddyId(room.me.uid)
                .joinGamePlayingView.getChildAt(2)).getText()));
        // The creator ends the game in its waiting room.
        room.click(R.id.party_tool_game);
        // The waiting room's close button asks for confirmation; the OK click in that dialog ends
        // the game.
        awaitDialog(FCGameWaitingDialog.class).findViewById(R.id.close).performClick();
        PartyRoom.clickText(ShadowDialog.getLatestDialog(), room.main.getString(R.string.ok));
        EatEndGameDialog end = awaitDialog(EatEndGameDialog.class);
        // Checks the rank text shown to the creator, the only player with bites.
        assertEquals("第1名", ((TextView) end.findViewById(R.id.game_eat_result_rank_view)).getText().toString());
        // Ending the game hides the eat timer.
        assertEquals(View.GONE, room.main.findViewById(R.id.game_eatting_time_layout).getVisibility());
    }

    @Test
    public void aRandomFoodCanBeEachOfItsKindsFoods() {
        java.util.Set<Integer> foods = new java.util.HashSet<>();
        // Collects the points of 200 random fruit foods; the check needs each fruit kind to have
        // its own points value and all kinds to turn up in the draws.
        for (int i = 0; i < 200; i++) {
            foods.add(FoodProvider.getInstance().getFoods(FoodCategory.GAME_FOODTYPE_FRUIT_VALUE, -1).get(0).getPoints());
        }
        assertEquals(FruitType.values().length, foods.size());
    }

    @Test
    public void diceGameLoserPunishmentReachesTheServer() throws Exception {
        // The creator's seed throws 6 and 6: the other player loses.
        AuvPartyGameCommon.GameCreateReq create = AuvPartyGameCommon.GameCreateReq.newBuilder().setPartyId(partyId)
                .setGameId(1002).setAdditionalInfo(PartyGameHandler.buildGameExtra(35, 1002)).build();
        // The guest creates the dice game, and the room user's waiting dialog button joins it,
        // which gives two players.
        guest.send(AuvMessage.Message.Type.GAMECREATEREQ, create);
        awaitDialog(FCGameWaitingDialog.class).findViewById(R.id.btn2).performClick();
        GameHandlers.Game game = game();
        AppLink.await(() -> game.players.size() == 2);
        // The same create request sent again brings the room user's app to the dice end dialog as
        // loser; picking the truewords option must reach the server as punishState 1 and
        // punishType 1.
        guest.send(AuvMessage.Message.Type.GAMECREATEREQ, create);
        awaitDialog(FCGamesDiceEndDialog.class).findViewById(R.id.dialog_game_dice_loser_truewords).performClick();
        AppLink.await(() -> game.loser == room.me.uid && game.punishState == 1 && game.punishType == 1);
    }

    @Test
    public void readyForAGameThatIsGoneIsRefusedAndTheRoomStaysUsable() throws Exception {
        // The guest creates an eat game, which the room user sees as the invitation dialog.
        guest.send(AuvMessage.Message.Type.GAMECREATEREQ, AuvPartyGameCommon.GameCreateReq.newBuilder()
                .setPartyId(partyId).setGameId(1001).setAdditionalInfo(PartyGameHandler.buildGameExtra(7, 1001)).build());
        EatGameDialog food = awaitDialog(EatGameDialog.class);
        Store store = room.link.server.getStore();
        // The game ends unseen.
        synchronized (store) {
            store.games.remove(partyId);
        }
        // Joining the removed game is refused, and the refusal text arrives as a toast.
        food.findViewById(R.id.party_game_join_textview).performClick();
        AppLink.await(() -> "no such game".equals(ShadowToast.getTextOfLatestToast()));
        // The game tool still opens a waiting room, and the game now stored for the party has the
        // room user as its creator.
        room.click(R.id.party_tool_game);
        awaitDialog(FCGameWaitingDialog.class);
        assertEquals(room.me.uid, game().creator);
    }
}
