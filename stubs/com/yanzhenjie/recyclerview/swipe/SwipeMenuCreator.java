package com.yanzhenjie.recyclerview.swipe;

/** Stand-in for recyclerview-swipe 1.0.x SwipeMenuCreator (see SwipeMenuRecyclerView). */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
