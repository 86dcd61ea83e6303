/*
 * Assigns the five bound view fields of SelectMemberActivity from a source view when constructed,
 * and sets them back to null on unbind. Every lookup is required, so a layout lacking any of these
 * ids fails in the constructor with a message naming the field.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class SelectMemberActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private SelectMemberActivity target;

  @UiThread
  public SelectMemberActivity_ViewBinding(SelectMemberActivity target, View source) {
    this.target = target;

    target.mSelectBuddyList = Utils.findRequiredViewAsType(source, R.id.select_buddy_list, "field 'mSelectBuddyList'", RecyclerView.class);
    target.mSelectedHeadList = Utils.findRequiredViewAsType(source, R.id.selected_buddy_list, "field 'mSelectedHeadList'", RecyclerView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.shareLay = Utils.findRequiredView(source, R.id.share_lay, "field 'shareLay'");
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMemberActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectBuddyList = null;
    target.mSelectedHeadList = null;
    target.editSearch = null;
    target.shareLay = null;
    target.divider = null;
  }
}
