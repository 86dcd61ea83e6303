/*
 * Ties a weak-message row's holder to just two views, its time label and message text, and clears
 * both on unbind; this row has no avatar or send-status icon.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class ChatContentAdapter$ChatRoomWeakMsgViewHolder_ViewBinding implements Unbinder {
  private ChatContentAdapter.ChatRoomWeakMsgViewHolder target;

  @UiThread
  public ChatContentAdapter$ChatRoomWeakMsgViewHolder_ViewBinding(
      ChatContentAdapter.ChatRoomWeakMsgViewHolder target, View source) {
    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
    // Both lookups throw, naming the quoted field, if the row lacks the id.
    target.mWeakMsg = Utils.findRequiredViewAsType(source, R.id.chatroom_item_weakmsg, "field 'mWeakMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatContentAdapter.ChatRoomWeakMsgViewHolder target = this.target;
    // Calling unbind again after target was cleared throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mWeakMsg = null;
  }
}
