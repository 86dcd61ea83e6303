/*
 * Finds the activity's recycler list by id in the source view and stores it in mRecommendView, the
 * field initRecyclerView reads. unbind nulls that field and throws if called a second time.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class AddContactBuddyActivity_ViewBinding implements Unbinder {
  private AddContactBuddyActivity target;

  @UiThread
  public AddContactBuddyActivity_ViewBinding(AddContactBuddyActivity target, View source) {
    this.target = target;

    target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.contacts_buddy_list, "field 'mRecommendView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddContactBuddyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommendView = null;
  }
}
