/*
 * Wires HappyNutRankActivity's views. The constructor binds webView and attaches a click listener
 * on close_page that calls onClosePageClick. unbind reverses both and throws IllegalStateException
 * on a second call.
 */
package com.veltetro.flashchat.app.happynut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class HappyNutRankActivity_ViewBinding implements Unbinder {
  private HappyNutRankActivity target;

  private View closePageView;

  @UiThread
  public HappyNutRankActivity_ViewBinding(final HappyNutRankActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.close_page, "method 'onClosePageClick'");
    closePageView = view;
    // ButterKnife's debouncing listener ignores taps that come too soon after one it has already
    // handled, so rapid taps trigger the close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HappyNutRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    // The listener is detached before the reference is dropped, so the view no longer calls into
    // the released activity.
    closePageView.setOnClickListener(null);
    closePageView = null;
  }
}
