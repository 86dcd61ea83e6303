/*
 * Connects the tag-settings dialog to its layout by looking up its two fields and the save and
 * cancel views, and wiring those buttons to the dialog's save and cancel methods. Clicks pass
 * through a debouncing listener, so quick repeated taps run the handler once. unbind undoes all of
 * this.
 */
package com.veltetro.flashchat.app.profile.tags;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class ChatboxTagsSettingFragment_ViewBinding implements Unbinder {
  private ChatboxTagsSettingFragment target;

  private View saveButton;

  private View cancelButton;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here with the quoted
   * description instead of later.
   */
  @UiThread
  public ChatboxTagsSettingFragment_ViewBinding(final ChatboxTagsSettingFragment target,
      View source) {
    this.target = target;

    View view;
    target.chatboxLayout = Utils.findRequiredView(source, R.id.chatbox_tag_list_group, "field 'chatboxLayout'");
    target.mTagList = Utils.findRequiredViewAsType(source, R.id.chatbox_tag_list_display, "field 'mTagList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chatbox_tag_save, "method 'saveCategory'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.chatbox_tag_cancel, "method 'saveCategoryCancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveCategoryCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatboxTagsSettingFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatboxLayout = null;
    target.mTagList = null;

    // Removing the listeners stops the views from calling back into the dialog after its bindings
    // are cleared.
    saveButton.setOnClickListener(null);
    saveButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
