package com.veltetro.flashchat.app.game.model;

import com.veltetro.flashchat.proto.partygame.common.AuvPartyGameCommon;
import com.veltetro.flashchat.proto.partygame.dice.AuvPartyGameDice;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class DiceGameState extends GameState{
    List<AuvPartyGameDice.DiceGamePlayer> players;


    public DiceGameState(AuvPartyGameCommon.GameStatePSH sh) {
        super(sh);
        try {
            AuvPartyGameDice.DiceGameState state = sh.getDetailState().unpack(AuvPartyGameDice.DiceGameState.class);
            this.players = state.getPlayersList();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public List<AuvPartyGameDice.DiceGamePlayer> getPlayers() {
        return players;
    }
}
