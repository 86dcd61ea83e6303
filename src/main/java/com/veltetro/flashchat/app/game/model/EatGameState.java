/*
 * Wraps a game-state push for the eat game. After the base constructor copies the shared fields,
 * the detail payload is unpacked and its player list, total time and remaining time are copied
 * out.
 */
package com.veltetro.flashchat.app.game.model;

import com.veltetro.flashchat.proto.partygame.common.AuvPartyGameCommon;
import com.veltetro.flashchat.proto.partygame.eat.AuvPartyGameEat;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class EatGameState extends GameState {
    private List<AuvPartyGameEat.EatGamePlayer> players;
    private int totalGameTime;
    private int remainGameTime;

    public EatGameState(AuvPartyGameCommon.GameStatePSH sh) {
        super(sh);

        // If unpacking throws, players stays null and both times stay 0, so getTotalGameTime then
        // reports its fallback.
        try {
            AuvPartyGameEat.EatGameState state = sh.getDetailState().unpack(AuvPartyGameEat.EatGameState.class);
            this.players = state.getPlayersList();
            this.totalGameTime = state.getTotalGameTime();
            this.remainGameTime = state.getRemainGameTime();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public List<AuvPartyGameEat.EatGamePlayer> getPlayers() {
        return players;
    }

    // Falls back to 30000 when no positive total time was sent.
    public int getTotalGameTime() {
        return totalGameTime <= 0 ? 30000 : totalGameTime;
    }

    /**
     * Returned as sent, with no fallback; for example a sent 0 reads back as 0 here, while the
     * total reads 30000.
     */
    public int getRemainGameTime() {
        return remainGameTime;
    }
}
