/*
 * Looks up the required WebView with id web_view into IniteListH5Activity.webView; unbind nulls
 * that field again and throws IllegalStateException if called a second time.
 */
package com.veltetro.flashchat.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class IniteListH5Activity_ViewBinding implements Unbinder {
  private IniteListH5Activity target;

  @UiThread
  public IniteListH5Activity_ViewBinding(IniteListH5Activity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IniteListH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity must not touch webView.
    target.webView = null;
  }
}
