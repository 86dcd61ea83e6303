/*
 * Ties a party row's holder to its views. The constructor looks up the time label, avatar,
 * send-status icon, the GroupIconGridView of member avatars and the surrounding RelativeLayout by
 * id and writes them into the holder, and unbind sets each back to null. A missing id or a view of
 * another type makes the lookup throw with the quoted field description.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.GroupIconGridView;

public class ChatContentAdapter$ChatRoomPartyViewHolder_ViewBinding implements Unbinder {
  private ChatContentAdapter.ChatRoomPartyViewHolder target;

  @UiThread
  public ChatContentAdapter$ChatRoomPartyViewHolder_ViewBinding(
      ChatContentAdapter.ChatRoomPartyViewHolder target, View source) {
    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'mHeadView'", FCHeadImageView.class);
    target.mFailSendView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'mFailSendView'", ImageView.class);
    target.mGroupIcons = Utils.findRequiredViewAsType(source, R.id.chatroom_party_content_layout, "field 'mGroupIcons'", GroupIconGridView.class);
    // The outer layout is the view the adapter makes tappable and long-pressable for the party
    // row.
    target.mPartyLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_party_main_layout, "field 'mPartyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatContentAdapter.ChatRoomPartyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind throw above.
    this.target = null;

    target.mTimeView = null;
    target.mHeadView = null;
    target.mFailSendView = null;
    target.mGroupIcons = null;
    target.mPartyLayout = null;
  }
}
