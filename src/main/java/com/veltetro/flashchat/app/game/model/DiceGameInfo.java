package com.veltetro.flashchat.app.game.model;

import com.veltetro.flashchat.proto.partygame.dice.AuvPartyGameDice;

import java.util.List;

/**
 * One round's outcome of the dice game, from the dice detail of a game state push: the players'
 * dice, the loser (0 while there is none) and the punishment: state 0 while the loser chooses,
 * then the chosen type (1 or 2) and its text, and the milliseconds left to its countdown.
 */
public class DiceGameInfo {
    private List<AuvPartyGameDice.DiceGamePlayer> players;
    private long loserUid;
    private int punishState;
    private int punishType;
    private String punishDesc;
    private int countdownMillis;

    public DiceGameInfo(AuvPartyGameDice.DiceGameState state) {
        this.players = state.getPlayersList();
        this.loserUid = state.getLoserUid();
        this.punishState = state.getPunishState();
        this.punishType = state.getPunishType();
        this.punishDesc = state.getPunishDesc();
        this.countdownMillis = state.getCountdown();
    }

    public List<AuvPartyGameDice.DiceGamePlayer> getPlayers() {
        return players;
    }

    public long getLoserUid() {
        return loserUid;
    }

    public int getPunishState() {
        return punishState;
    }

    public int getPunishType() {
        return punishType;
    }

    public String getPunishDesc() {
        return punishDesc;
    }

    public int getCountdownMillis() {
        return countdownMillis;
    }
}
