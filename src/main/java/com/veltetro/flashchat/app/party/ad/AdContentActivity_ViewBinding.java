/*
 * Connects AdContentActivity's webView field to the R.id.web_view view inside the given source
 * view, failing if that view is absent. unbind() clears the field again and may run only once.
 */
package com.veltetro.flashchat.app.party.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class AdContentActivity_ViewBinding implements Unbinder {
  private AdContentActivity target;

  @UiThread
  public AdContentActivity_ViewBinding(AdContentActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdContentActivity target = this.target;
    // The target is nulled just below, so a second unbind() call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
