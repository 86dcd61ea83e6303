/*
 * Binds FCTitleHelper's view fields to the views with matching ids under a source view, and clears
 * them again in unbind. The constructor must run before any of these fields is read. After unbind
 * the target's fields are null and the binding holds no target, so a second unbind throws.
 */
package com.veltetro.flashchat.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class FCTitleHelper_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private FCTitleHelper target;

  @UiThread
  public FCTitleHelper_ViewBinding(FCTitleHelper target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is of another
    // type; the quoted text names the field in that error.
    target.layout = Utils.findRequiredViewAsType(source, R.id.app_title_layout, "field 'layout'", RelativeLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.app_title_head, "field 'head'", FCHeadImageView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.app_title_left_text, "field 'leftText'", TextView.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.app_title_left_button, "field 'leftButton'", ImageView.class);
    target.leftButtonRedPoint = Utils.findRequiredViewAsType(source, R.id.app_title_left_button_red_point, "field 'leftButtonRedPoint'", TextView.class);
    // findRequiredView checks only that the view exists and keeps it as a plain View, with no type
    // check.
    target.leftBtnLay = Utils.findRequiredView(source, R.id.app_title_left_button_lay, "field 'leftBtnLay'");
    target.text = Utils.findRequiredViewAsType(source, R.id.app_title_text, "field 'text'", TextView.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.app_title_icon, "field 'titleIcon'", ImageView.class);
    target.titleIconLay = Utils.findRequiredView(source, R.id.app_title_icon_lay, "field 'titleIconLay'");
    target.rightText = Utils.findRequiredViewAsType(source, R.id.app_title_right_text, "field 'rightText'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.app_title_right_button, "field 'rightButton'", ImageView.class);
    target.rightButtonRedPoint = Utils.findRequiredViewAsType(source, R.id.app_title_right_button_red_point, "field 'rightButtonRedPoint'", TextView.class);
    target.rightBtnLay = Utils.findRequiredView(source, R.id.app_title_right_button_lay, "field 'rightBtnLay'");
    target.divider = Utils.findRequiredView(source, R.id.app_title_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FCTitleHelper target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding is marked as cleared before the fields are
    // reset.
    this.target = null;

    // Nulling each field keeps the target from holding on to views of a layout that is being torn
    // down.
    target.layout = null;
    target.head = null;
    target.leftText = null;
    target.leftButton = null;
    target.leftButtonRedPoint = null;
    target.leftBtnLay = null;
    target.text = null;
    target.titleIcon = null;
    target.titleIconLay = null;
    target.rightText = null;
    target.rightButton = null;
    target.rightButtonRedPoint = null;
    target.rightBtnLay = null;
    target.divider = null;
  }
}
