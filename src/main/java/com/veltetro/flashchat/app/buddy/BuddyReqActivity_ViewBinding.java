/*
 * Binds BuddyReqActivity's recyclerView field to the recycler_view view under the root, and throws
 * if that id is missing or its view is not a SwipeMenuRecyclerView. unbind clears that field and
 * the stored target, and throws if it is called again.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class BuddyReqActivity_ViewBinding implements Unbinder {
  private BuddyReqActivity target;

  @UiThread
  public BuddyReqActivity_ViewBinding(BuddyReqActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuddyReqActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
