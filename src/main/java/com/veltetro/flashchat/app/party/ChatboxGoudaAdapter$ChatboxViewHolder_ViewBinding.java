/*
 * Links the views of a chat box row in ChatboxGoudaAdapter to its ChatboxViewHolder. The
 * constructor finds each view by id within the row and stores it in the holder, and unbind sets
 * those fields back to null.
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

public class ChatboxGoudaAdapter$ChatboxViewHolder_ViewBinding implements Unbinder {
  private ChatboxGoudaAdapter.ChatboxViewHolder target;

  @UiThread
  public ChatboxGoudaAdapter$ChatboxViewHolder_ViewBinding(
      ChatboxGoudaAdapter.ChatboxViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class fails the lookup with an exception that names the
    // field. The user_name view fills countryName.
    target.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", GroupIconsCircleView.class);
    target.onlineDesc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'onlineDesc'", TextView.class);
    target.goudaBtn = Utils.findRequiredView(source, R.id.gouda, "field 'goudaBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatboxGoudaAdapter.ChatboxViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.userIcon = null;
    target.onlineDesc = null;
    target.goudaBtn = null;
  }
}
