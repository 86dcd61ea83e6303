/*
 * Connects the profile screen's annotated view fields and click methods to the views under a given
 * layout root, and undoes that in unbind. The constructor looks up each required view by id,
 * assigns it to the activity's field and wires the five clickable rows to their methods. The rows
 * are kept in fields only so unbind can detach their listeners.
 */
package com.veltetro.flashchat.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class UserProfileEditActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind call finds it null and throws.
   */
  private UserProfileEditActivity target;

  private View userHeadItemView;
  private View userNameItemView;
  private View userBirthdayItemView;
  private View userPhoneItemView;
  private View userTagsItemView;

  @UiThread
  public UserProfileEditActivity_ViewBinding(UserProfileEditActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the error raised when the view is missing or of another type.
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'mUserHead'", FCHeadImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mUserName'", TextView.class);
    target.mUserGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mUserGender'", TextView.class);
    target.mUserKCode = Utils.findRequiredViewAsType(source, R.id.kuaishan_code, "field 'mUserKCode'", TextView.class);
    target.mUserBirthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mUserBirthday'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mUserPhone'", TextView.class);
    target.mTagsHint = Utils.findRequiredViewAsType(source, R.id.add_tags_hint, "field 'mTagsHint'", TextView.class);
    target.mTag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'mTag1'", TextView.class);
    target.mTag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'mTag2'", TextView.class);
    target.mTag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'mTag3'", TextView.class);
    target.mTag4 = Utils.findRequiredViewAsType(source, R.id.tag4, "field 'mTag4'", TextView.class);
    target.mTag5 = Utils.findRequiredViewAsType(source, R.id.tag5, "field 'mTag5'", TextView.class);
    // Here the string names the click method instead of a field, for the same missing-view error.
    view = Utils.findRequiredView(source, R.id.user_head_item, "method 'startSetPhoto'");
    userHeadItemView = view;
    // DebouncingOnClickListener drops extra taps in quick succession, so a double tap does not
    // open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSetPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name_item, "method 'startSetName'");
    userNameItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSetName();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_birthday_item, "method 'startSetBirthday'");
    userBirthdayItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSetBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_phone_item, "method 'startRebindPhone'");
    userPhoneItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRebindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_tags_item, "method 'startChooseTags'");
    userTagsItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChooseTags();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileEditActivity target = this.target;
    // Calling unbind twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.mUserHead = null;
    target.mUserName = null;
    target.mUserGender = null;
    target.mUserKCode = null;
    target.mUserBirthday = null;
    target.mUserPhone = null;
    target.mTagsHint = null;
    target.mTag1 = null;
    target.mTag2 = null;
    target.mTag3 = null;
    target.mTag4 = null;
    target.mTag5 = null;

    // Each listener refers to the target, so it is removed before the row reference is dropped.
    userHeadItemView.setOnClickListener(null);
    userHeadItemView = null;
    userNameItemView.setOnClickListener(null);
    userNameItemView = null;
    userBirthdayItemView.setOnClickListener(null);
    userBirthdayItemView = null;
    userPhoneItemView.setOnClickListener(null);
    userPhoneItemView = null;
    userTagsItemView.setOnClickListener(null);
    userTagsItemView = null;
  }
}
