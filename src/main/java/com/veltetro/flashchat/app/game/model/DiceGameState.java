/*
 * Wraps a game-state push for the dice game. The base constructor copies the shared fields first.
 * The detail payload is then unpacked into the dice state, and its player list and a DiceGameInfo
 * built from it are kept.
 */
package com.veltetro.flashchat.app.game.model;

import com.veltetro.flashchat.proto.partygame.common.AuvPartyGameCommon;
import com.veltetro.flashchat.proto.partygame.dice.AuvPartyGameDice;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class DiceGameState extends GameState{
    /**
     * Stays null when the detail payload fails to unpack, because the catch only prints the trace;
     * callers of getPlayers must allow for null.
     */
    List<AuvPartyGameDice.DiceGamePlayer> players;
    private DiceGameInfo gameInfo;


    public DiceGameState(AuvPartyGameCommon.GameStatePSH sh) {
        super(sh);
        try {
            AuvPartyGameDice.DiceGameState state = sh.getDetailState().unpack(AuvPartyGameDice.DiceGameState.class);
            this.players = state.getPlayersList();
            this.gameInfo = new DiceGameInfo(state);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public List<AuvPartyGameDice.DiceGamePlayer> getPlayers() {
        return players;
    }

    /**
     * The round's outcome for FCGamesDiceEndDialog; null when the push carried no dice detail.
     */
    public DiceGameInfo getGameInfo() {
        return gameInfo;
    }
}
