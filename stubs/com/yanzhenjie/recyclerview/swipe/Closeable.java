package com.yanzhenjie.recyclerview.swipe;

/** Stand-in for recyclerview-swipe 1.0.x Closeable, an open swipe menu that can be closed (see SwipeMenuRecyclerView). */
public interface Closeable {
    void smoothCloseMenu();
}
