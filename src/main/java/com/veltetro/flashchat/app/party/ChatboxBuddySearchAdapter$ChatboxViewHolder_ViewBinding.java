/*
 * Connects the views of a chat box row to a ChatboxBuddySearchAdapter.ChatboxViewHolder. The
 * constructor finds each view by id in the row and assigns it to the holder, and unbind clears
 * those fields. Unlike the buddy row binding, no online icon or done marker is looked up here.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.GroupIconsCircleView;

public class ChatboxBuddySearchAdapter$ChatboxViewHolder_ViewBinding implements Unbinder {
  private ChatboxBuddySearchAdapter.ChatboxViewHolder target;

  @UiThread
  public ChatboxBuddySearchAdapter$ChatboxViewHolder_ViewBinding(
      ChatboxBuddySearchAdapter.ChatboxViewHolder target, View source) {
    this.target = target;

    target.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", GroupIconsCircleView.class);
    target.onlineDesc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'onlineDesc'", TextView.class);
    target.goudaBtn = Utils.findRequiredView(source, R.id.gouda, "field 'goudaBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatboxBuddySearchAdapter.ChatboxViewHolder target = this.target;
    // A binding can be released once; because target is cleared first, any repeat call throws here
    // instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.userIcon = null;
    target.onlineDesc = null;
    target.goudaBtn = null;
  }
}
