/*
 * Fills the activity's two view fields from a root view and clears them again in unbind; each id
 * must resolve to a view of the given type.
 */
package com.veltetro.flashchat.app.profile.blocking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class BuddyBlockingListActivity_ViewBinding implements Unbinder {
  private BuddyBlockingListActivity target;

  @UiThread
  public BuddyBlockingListActivity_ViewBinding(BuddyBlockingListActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the lookup fails.
    target.mBlockingListView = Utils.findRequiredViewAsType(source, R.id.blocking_list_view, "field 'mBlockingListView'", RecyclerView.class);
    target.mNoBlockingLayout = Utils.findRequiredViewAsType(source, R.id.no_blocking_layout, "field 'mNoBlockingLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuddyBlockingListActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlockingListView = null;
    target.mNoBlockingLayout = null;
  }
}
