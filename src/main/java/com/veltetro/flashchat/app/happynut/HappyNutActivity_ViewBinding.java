/*
 * Binds the activity's webView to the web_view view at construction, failing through Utils if that
 * view is missing or of another type, and nulls it in unbind. A second unbind throws
 * IllegalStateException because the target reference is already cleared.
 */
package com.veltetro.flashchat.app.happynut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class HappyNutActivity_ViewBinding implements Unbinder {
  private HappyNutActivity target;

  @UiThread
  public HappyNutActivity_ViewBinding(HappyNutActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HappyNutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
