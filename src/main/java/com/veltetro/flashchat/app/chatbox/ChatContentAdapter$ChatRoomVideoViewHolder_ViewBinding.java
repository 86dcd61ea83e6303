/*
 * Ties a video chat row's holder to its six views. The time label, avatar, send-status icon, cover
 * image, play button and the SurfaceView used for playback are found by id inside the row and
 * written into the holder, and unbind sets every one back to null. Each lookup throws with the
 * quoted field description when its id is absent or its view has another type.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.FCImageView;

public class ChatContentAdapter$ChatRoomVideoViewHolder_ViewBinding implements Unbinder {
  private ChatContentAdapter.ChatRoomVideoViewHolder target;

  @UiThread
  public ChatContentAdapter$ChatRoomVideoViewHolder_ViewBinding(
      ChatContentAdapter.ChatRoomVideoViewHolder target, View source) {
    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'mHeadView'", FCHeadImageView.class);
    target.mFailSendView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'mFailSendView'", ImageView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content, "field 'mContentView'", FCImageView.class);
    target.mVideoPlay = Utils.findRequiredViewAsType(source, R.id.chatroom_video_play_button, "field 'mVideoPlay'", ImageView.class);
    // This surface is the one the adapter hands to a new VideoPlayer when the play button is
    // tapped.
    target.mVideoSurfaceView = Utils.findRequiredViewAsType(source, R.id.chatroom_video_play_surface, "field 'mVideoSurfaceView'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatContentAdapter.ChatRoomVideoViewHolder target = this.target;
    // Guards against a second unbind, since the first one empties target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mHeadView = null;
    target.mFailSendView = null;
    target.mContentView = null;
    target.mVideoPlay = null;
    target.mVideoSurfaceView = null;
  }
}
