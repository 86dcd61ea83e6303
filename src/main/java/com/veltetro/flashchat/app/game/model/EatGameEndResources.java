/*
 * Supplies drawable resource ids for the eat game's end screen from two fixed static arrays; each
 * getter boxes its array into a fresh ArrayList on every call.
 */
package com.veltetro.flashchat.app.game.model;

import com.veltetro.flashchat.R;

import java.util.ArrayList;
import java.util.List;

public class EatGameEndResources extends GameComponent {

    private static int[] endImageIds = new int[]{
            R.drawable.game_eat_end1,
            R.drawable.game_eat_end2,
            R.drawable.game_eat_end3,
            R.drawable.game_eat_end4,
            R.drawable.game_eat_end5,
            R.drawable.game_eat_end6,
            R.drawable.game_eat_end7,
    };
    private static int[] emptyImageIds = {
    };

    /**
     * A new list is built on each call, so callers may edit or reorder the result without changing
     * the array or another caller's list.
     */
    public static List<Integer> getEndImageIds() {
        List<Integer> result = new ArrayList<>();
        for (int endImageId : endImageIds) {
            result.add(endImageId);
        }
        return result;
    }
    public static List<Integer> getEmptyImageIds() {
        List<Integer> result = new ArrayList<>();
        for (int emptyId : emptyImageIds) {
            result.add(emptyId);
        }
        return result;
    }
}
