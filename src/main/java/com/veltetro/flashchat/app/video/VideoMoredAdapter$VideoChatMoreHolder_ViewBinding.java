/*
 * Binds the cover image view of a VideoMoredAdapter cover holder and releases it again on unbind,
 * which throws if called twice.
 */
package com.veltetro.flashchat.app.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCImageView;

public class VideoMoredAdapter$VideoChatMoreHolder_ViewBinding implements Unbinder {
  private VideoMoredAdapter.VideoChatMoreHolder target;

  @UiThread
  public VideoMoredAdapter$VideoChatMoreHolder_ViewBinding(VideoMoredAdapter.VideoChatMoreHolder target,
      View source) {
    this.target = target;

    // Throws with a message naming videoCover if the inflated item has no cover_img_more view or
    // that view is not an FCImageView.
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.cover_img_more, "field 'videoCover'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMoredAdapter.VideoChatMoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCover = null;
  }
}
