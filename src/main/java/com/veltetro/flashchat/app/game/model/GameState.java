/*
 * Base class for game-state pushes: the constructor copies the common header fields of a
 * GameStatePSH. Subclasses call it first and then unpack their own detail payload. The three ids
 * are package-private, so subclasses in the same package can read them directly.
 */
package com.veltetro.flashchat.app.game.model;

import com.veltetro.flashchat.proto.partygame.common.AuvPartyGameCommon;

import java.util.List;

public class GameState {
    long partyId;
    long gameId;
    long creatorUid;
    /**
     * Holds the list object returned by the protobuf getter, not a copy of it.
     */
    private List<Long> playerUids;
    private List<Long> denyUids;
    private long createTime;
    private long startTime;
    private long endTime;
    /**
     * Raw numeric enum value from the push, so values that this client's enum does not define
     * still come through.
     */
    private int stateValue;

    public GameState(AuvPartyGameCommon.GameStatePSH sh) {
        this.partyId = sh.getPartyId();
        this.gameId = sh.getGameId();
        this.creatorUid = sh.getCreatorUid();
        this.playerUids = sh.getPlayerUidsList();
        this.denyUids = sh.getDenyUidsList();
        this.createTime = sh.getCreateTime();
        this.startTime = sh.getStartTime();
        this.endTime = sh.getEndTime();
        this.stateValue = sh.getStateValue();
    }

    public long getCreatorUid() {
        return creatorUid;
    }

    public List<Long> getPlayerUids() {
        return playerUids;
    }

    public int getStateValue() {
        return stateValue;
    }

    // Only checks that the list is non-empty; uid is not looked up.
    public boolean hasDenyUids(long uid) {
        return this.denyUids != null && !this.denyUids.isEmpty();
    }

    // Only checks that the list is non-empty; uid is not looked up.
    public boolean hasPlayerUids(long uid) {
        return this.playerUids != null && !this.playerUids.isEmpty();
    }
}
