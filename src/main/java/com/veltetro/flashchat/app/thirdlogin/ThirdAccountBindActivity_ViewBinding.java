/*
 * Connects ThirdAccountBindActivity's annotated fields and its click handler to views found under
 * the given root. The constructor looks up the six icon and label views and the three row views,
 * and wires each row to bindOrUnbind through a debouncing listener. unbind undoes this by clearing
 * the activity's fields and the row listeners, and it may run only once.
 */
package com.veltetro.flashchat.app.thirdlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class ThirdAccountBindActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects the null and throws.
   */
  private ThirdAccountBindActivity target;

  /**
   * The row views are kept so that unbind can detach their click listeners.
   */
  private View wxBindItemView;

  private View qqBindItemView;

  private View wbBindItemView;

  @UiThread
  public ThirdAccountBindActivity_ViewBinding(final ThirdAccountBindActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the exception that findRequiredViewAsType throws
    // when the id is missing from the layout.
    target.mWeixinBindIcon = Utils.findRequiredViewAsType(source, R.id.account_bind_icon_wx, "field 'mWeixinBindIcon'", ImageView.class);
    target.mQqBindIcon = Utils.findRequiredViewAsType(source, R.id.account_bind_icon_qq, "field 'mQqBindIcon'", ImageView.class);
    target.mWeiboBindIcon = Utils.findRequiredViewAsType(source, R.id.account_bind_icon_wb, "field 'mWeiboBindIcon'", ImageView.class);
    target.mWeixinBindStatus = Utils.findRequiredViewAsType(source, R.id.account_bind_status_wx, "field 'mWeixinBindStatus'", TextView.class);
    target.mQqBindStatus = Utils.findRequiredViewAsType(source, R.id.account_bind_status_qq, "field 'mQqBindStatus'", TextView.class);
    target.mWeiboBindStatus = Utils.findRequiredViewAsType(source, R.id.account_bind_status_wb, "field 'mWeiboBindStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wx_bind_item, "method 'bindOrUnbind'");
    wxBindItemView = view;
    // A DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
    // does not start two bind flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindOrUnbind(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_bind_item, "method 'bindOrUnbind'");
    qqBindItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindOrUnbind(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wb_bind_item, "method 'bindOrUnbind'");
    wbBindItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindOrUnbind(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdAccountBindActivity target = this.target;
    // Reading target into a local and nulling the field first makes any repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeixinBindIcon = null;
    target.mQqBindIcon = null;
    target.mWeiboBindIcon = null;
    target.mWeixinBindStatus = null;
    target.mQqBindStatus = null;
    target.mWeiboBindStatus = null;

    // Detaching the listeners drops their references to the activity.
    wxBindItemView.setOnClickListener(null);
    wxBindItemView = null;
    qqBindItemView.setOnClickListener(null);
    qqBindItemView = null;
    wbBindItemView.setOnClickListener(null);
    wbBindItemView = null;
  }
}
