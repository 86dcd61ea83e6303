/*
 * Ties an image chat row's holder to its views. The constructor finds the time label, avatar,
 * send-status icon and rounded picture inside the row by id and writes them into the holder's
 * fields, and unbind sets those fields back to null. Each lookup throws with the quoted field
 * description if its id is missing or its view is of another type.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.FCRoundingImageView;

public class ChatContentAdapter$ChatRoomImageViewHolder_ViewBinding implements Unbinder {
  private ChatContentAdapter.ChatRoomImageViewHolder target;

  @UiThread
  public ChatContentAdapter$ChatRoomImageViewHolder_ViewBinding(
      ChatContentAdapter.ChatRoomImageViewHolder target, View source) {
    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'mHeadView'", FCHeadImageView.class);
    target.mFailSendView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'mFailSendView'", ImageView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content, "field 'mContentView'", FCRoundingImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatContentAdapter.ChatRoomImageViewHolder target = this.target;
    // Unbind works once per binding: the first call empties target, so any later call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mHeadView = null;
    target.mFailSendView = null;
    target.mContentView = null;
  }
}
