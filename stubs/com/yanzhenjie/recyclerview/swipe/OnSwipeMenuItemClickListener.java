package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for recyclerview-swipe 1.0.x OnSwipeMenuItemClickListener (see SwipeMenuRecyclerView); direction is
 * -1 for the right-hand menu, 1 for the left-hand one.
 */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
