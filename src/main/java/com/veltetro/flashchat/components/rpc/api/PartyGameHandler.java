/*
 * Moves party-game traffic between protobuf messages and the application event bus. Incoming
 * handlers unpack the message's Any payload, ack the server with the message's sequence number,
 * and post either the raw protobuf or a per-game state object built from it. Outgoing methods fill
 * a protobuf builder, wrap the result with ProtoConverter.buildMessage and pass it to
 * RpcClient.dispatchMessage. Per-player extras, such as a seed or a punishment choice, are packed
 * into Any and sent as the request's additional info.
 */
package com.veltetro.flashchat.components.rpc.api;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.game.GameType;
import com.veltetro.flashchat.app.game.model.DiceGameState;
import com.veltetro.flashchat.app.game.model.EatGameState;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.partygame.common.AuvPartyGameCommon;
import com.veltetro.flashchat.proto.partygame.dice.AuvPartyGameDice;
import com.veltetro.flashchat.proto.partygame.eat.AuvPartyGameEat;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;

public class PartyGameHandler {


    /**
     * 办派对游戏接口中的基础方法
     */
    public static void handleGamePlayerReady(AuvMessage.Message msg) {

        // If the payload does not unpack as GamePlayerReadyReq, the stack trace is printed and the
        // method returns. No ack is sent and no event is posted for that sequence number.
        try {
            Logger.log("parseGamePlayerReady");
            Object obj = msg.getMessageObject();
            AuvPartyGameCommon.GamePlayerReadyReq req = ((Any) obj).unpack(AuvPartyGameCommon.GamePlayerReadyReq.class);
            // This ack names the fixed ready-request type, where the other handlers pass
            // msg.getMessageType(). It is sent before the request is posted to the bus.
            RpcClient.sendCommonAck(0, AuvMessage.Message.Type.GAMEPLAYERREADYREQ, msg.getSeqno());

            FCApplication.getEventBus().post(req);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static void handleGameState(AuvMessage.Message msg) {

        try {
            Any obj = msg.getMessageObject();
            AuvPartyGameCommon.GameStatePSH push = obj.unpack(AuvPartyGameCommon.GameStatePSH.class);
            // The ack carries the push's own type.
            RpcClient.sendCommonAck(0, msg.getMessageType(), msg.getSeqno());

            // The long game id is narrowed to int to match the case constants. For example, an id
            // equal to GAME_DICE_VALUE posts a DiceGameState. An id of any unlisted game has
            // already been acked but posts nothing.
            switch ((int) push.getGameId()) {
                case GameType.GAME_EAT_VALUE:
                    postEatGameState(push);
                    break;
                case GameType.GAME_DICE_VALUE:
                    postDiceGameState(push);
                    break;
                default:
                    break;
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private static void postDiceGameState(AuvPartyGameCommon.GameStatePSH push) {
        // Subscribers get a wrapper built from the whole push rather than the push itself, so the
        // dice and eat states arrive as different event classes.
        DiceGameState resultEvent = new DiceGameState(push);
        FCApplication.getEventBus().post(resultEvent);
    }

    private static void postEatGameState(AuvPartyGameCommon.GameStatePSH push) {
        EatGameState event = new EatGameState(push);

        FCApplication.getEventBus().post(event);
    }

    /**
     * 游戏接口
     */
    public static void sendGameCreate(long partyID, long gameID, TcpConnectionManager.ResponseCallback cb) {
        // This overload never sets additional info, so the request goes out without a seed. Use
        // the overload that takes an Any to attach one.
        AuvPartyGameCommon.GameCreateReq.Builder builder = AuvPartyGameCommon.GameCreateReq.newBuilder()
                .setPartyId(partyID).setGameId(gameID);
        AuvPartyGameCommon.GameCreateReq request = builder.build();
        RpcClient.dispatchMessage(ProtoConverter.buildMessage(AuvMessage.Message.Type.GAMECREATEREQ, request), cb, true);
    }

    /**
     * As above, with the creator's extra (buildGameExtra) when info is not null.
     */
    public static void sendGameCreate(long partyID, long gameID, Any info, TcpConnectionManager.ResponseCallback cb) {
        AuvPartyGameCommon.GameCreateReq.Builder builder = AuvPartyGameCommon.GameCreateReq.newBuilder()
                .setPartyId(partyID).setGameId(gameID);
        if (info != null) builder.setAdditionalInfo(info);
        RpcClient.dispatchMessage(ProtoConverter.buildMessage(AuvMessage.Message.Type.GAMECREATEREQ, builder.build()), cb, true);
    }

    /**
     * Packs a player's random seed (GameUtils.randomValue) for the create or ready request.
     */
    public static Any buildGameExtra(int seed, long gameID) {
        // The seed and the game id go together into GameExtraInfo. Any.pack records the message's
        // type URL, so the receiver can unpack it by type.
        return Any.pack(AuvPartyGameCommon.GameExtraInfo.newBuilder().setSeed(seed).setGameId(gameID).build());
    }

    /**
     * The dice loser's punishment choice (1 or 2), sent as a ready request of the dice game.
     */
    public static void sendDicePunish(long partyID, int punishType, TcpConnectionManager.ResponseCallback cb) {
        // The choice is packed as DicePunishInfo and sent as a ready request on the dice game id
        // with operation 1, so it reuses the ready-request message type.
        Any info = Any.pack(AuvPartyGameDice.DicePunishInfo.newBuilder().setPunishType(punishType).build());
        sendGamePlayerReady(partyID, GameType.GAME_DICE_VALUE, 1, info, cb);
    }

    /**
     * 游戏玩家准备请求
     */

    public static void sendGamePlayerReady(long partyID, long gameID, int operation, Any info, TcpConnectionManager.ResponseCallback cb) {

        // operation is forwarded as given, and sendDicePunish passes 1. The party and game ids
        // pick out the game being readied.
        AuvPartyGameCommon.GamePlayerReadyReq.Builder builder = AuvPartyGameCommon.GamePlayerReadyReq.newBuilder()
                .setPartyId(partyID).setGameId(gameID).setOperation(operation);
        // A withdrawn ready (operation 0) comes without additional info; the builder refuses null.
        if (info != null) builder.setAdditionalInfo(info);
        AuvPartyGameCommon.GamePlayerReadyReq request = builder.build();
        RpcClient.dispatchMessage(ProtoConverter.buildMessage(AuvMessage.Message.Type.GAMEPLAYERREADYREQ, request), cb, true);
    }


    /**
     * Packs the food type and subtype into an Any, the form that the additional-info parameter of
     * sendGamePlayerReady and sendGameCreate takes.
     */
    public static Any packEatFootInfo(int foodType, int foodSubtype) {

        AuvPartyGameEat.EatGameFootAdditionalInfo.Builder builder = AuvPartyGameEat.EatGameFootAdditionalInfo.newBuilder().setFoodType(foodType)
                .setFoodSubtype(foodSubtype);
        AuvPartyGameEat.EatGameFootAdditionalInfo headMoveInfo = builder.build();

        return Any.pack(headMoveInfo);
    }


    public static void sendEatGamePlayerBite(long partyID, int bite, int foodType, int foodSubtype) {

        AuvPartyGameEat.EatGamePlayerBiteNotify.Builder builder = AuvPartyGameEat.EatGamePlayerBiteNotify.newBuilder()
                .setBite(bite).setPartyId(partyID).setFoodType(foodType).setFoodSubtype(foodSubtype);
        AuvPartyGameEat.EatGamePlayerBiteNotify request = builder.build();
        // A bite is sent as a notify: it passes a null callback and false to dispatchMessage,
        // where the request methods in this class pass a callback and true.
        RpcClient.dispatchMessage(ProtoConverter.buildMessage(AuvMessage.Message.Type.EATGAMEPLAYERBITENOTIFY, request), null, false);

    }

    public static void sendGamePlayerEnd(long partyID, long gameID, TcpConnectionManager.ResponseCallback cb) {
        AuvPartyGameCommon.GamePlayerEndReq.Builder builder = AuvPartyGameCommon.GamePlayerEndReq.newBuilder()
                .setPartyId(partyID).setGameId(gameID);
        AuvPartyGameCommon.GamePlayerEndReq request = builder.build();
        // Like create and ready, this goes through dispatchMessage with the caller's callback and
        // true.
        RpcClient.dispatchMessage(ProtoConverter.buildMessage(AuvMessage.Message.Type.GAMEPLAYERENDREQ, request), cb, true);

    }


}
