/*
 * Binds FCWebViewActivity's BridgeWebView field from a view tree and clears it again on unbind.
 */
package com.veltetro.flashchat.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class FCWebViewActivity_ViewBinding implements Unbinder {
  private FCWebViewActivity target;

  @UiThread
  public FCWebViewActivity_ViewBinding(FCWebViewActivity target, View source) {
    this.target = target;

    // Throws with a message naming mWebView if R.id.common_web_view is missing or of another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.common_web_view, "field 'mWebView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FCWebViewActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
