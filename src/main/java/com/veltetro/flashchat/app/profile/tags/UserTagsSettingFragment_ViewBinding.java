/*
 * Connects the fragment's six view fields to views looked up by id in the given root, and clears
 * them again on unbind. Construction fills the fields, and unbind may be called only once after
 * it.
 */
package com.veltetro.flashchat.app.profile.tags;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class UserTagsSettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private UserTagsSettingFragment target;

  @UiThread
  public UserTagsSettingFragment_ViewBinding(UserTagsSettingFragment target, View source) {
    this.target = target;

    // Each lookup requires a view of the given type under that id, and the quoted field name is
    // used in the error if one is missing.
    target.mTagListGroup1 = Utils.findRequiredViewAsType(source, R.id.tag_list_group_1, "field 'mTagListGroup1'", LinearLayout.class);
    target.mTagListTitle1 = Utils.findRequiredViewAsType(source, R.id.tag_list_title_1, "field 'mTagListTitle1'", TextView.class);
    target.mTagList1 = Utils.findRequiredViewAsType(source, R.id.tag_list_display_1, "field 'mTagList1'", RecyclerView.class);
    target.mTagListGroup2 = Utils.findRequiredViewAsType(source, R.id.tag_list_group_2, "field 'mTagListGroup2'", LinearLayout.class);
    target.mTagListTitle2 = Utils.findRequiredViewAsType(source, R.id.tag_list_title_2, "field 'mTagListTitle2'", TextView.class);
    target.mTagList2 = Utils.findRequiredViewAsType(source, R.id.tag_list_display_2, "field 'mTagList2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTagsSettingFragment target = this.target;
    // The target is taken and nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views it was bound to.
    target.mTagListGroup1 = null;
    target.mTagListTitle1 = null;
    target.mTagList1 = null;
    target.mTagListGroup2 = null;
    target.mTagListTitle2 = null;
    target.mTagList2 = null;
  }
}
