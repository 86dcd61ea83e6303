/*
 * Mutable per-seat record whose seat index is fixed at construction. Count, offsets, rank and
 * points start at zero and change only through their setters.
 */
package com.veltetro.flashchat.app.game.model;

public class GameSeat extends GameComponent {
    private int seatIndex;
    private int count;
    /**
     * Offsets are plain floats stored exactly as given; nothing here bounds or converts them.
     */
    private float offsetX;
    private float offsetY;
    private int rank;
    private int points;

    public GameSeat(int seatIndex) {
        this.seatIndex = seatIndex;
    }
    public int getSeatIndex() {
        return seatIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
