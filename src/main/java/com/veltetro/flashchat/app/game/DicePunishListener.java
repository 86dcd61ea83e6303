package com.veltetro.flashchat.app.game;

/**
 * Told which punishment the dice game's loser picked in FCGamesDiceEndDialog: 1 true words, 2 the
 * other one (PartyGameHandler.sendDicePunish sends it).
 */
public interface DicePunishListener {
    void onPunishSelected(int punishType);
}
