/*
 * Binds the year and day text views of a VideoMoredAdapter label row and nulls them on unbind,
 * which throws if called a second time.
 */
package com.veltetro.flashchat.app.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class VideoMoredAdapter$VideoChatMoreLableHolder_ViewBinding implements Unbinder {
  private VideoMoredAdapter.VideoChatMoreLableHolder target;

  @UiThread
  public VideoMoredAdapter$VideoChatMoreLableHolder_ViewBinding(
      VideoMoredAdapter.VideoChatMoreLableHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view is not a TextView, so the label layout
    // must contain both ids.
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMoredAdapter.VideoChatMoreLableHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.year = null;
    target.day = null;
  }
}
