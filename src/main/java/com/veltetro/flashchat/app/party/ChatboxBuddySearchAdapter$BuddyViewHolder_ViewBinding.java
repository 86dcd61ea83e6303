/*
 * Wires the views of a buddy row into a ChatboxBuddySearchAdapter.BuddyViewHolder and later
 * detaches them. The constructor looks up each view by id inside the inflated row and stores it in
 * the holder's matching field. unbind drops those references and may run only once per binding.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class ChatboxBuddySearchAdapter$BuddyViewHolder_ViewBinding implements Unbinder {
  private ChatboxBuddySearchAdapter.BuddyViewHolder target;

  @UiThread
  public ChatboxBuddySearchAdapter$BuddyViewHolder_ViewBinding(
      ChatboxBuddySearchAdapter.BuddyViewHolder target, View source) {
    this.target = target;

    // Each lookup searches only within source. When an id is absent, or a typed lookup finds a
    // view of another class, it fails with an exception whose text names the field. The user_name
    // view lands in countryName.
    target.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.onlineDesc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'onlineDesc'", TextView.class);
    target.onLineIcon = Utils.findRequiredView(source, R.id.online_icon, "field 'onLineIcon'");
    target.goudaBtn = Utils.findRequiredView(source, R.id.gouda, "field 'goudaBtn'");
    target.goudaDone = Utils.findRequiredView(source, R.id.gouda_done, "field 'goudaDone'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatboxBuddySearchAdapter.BuddyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.userIcon = null;
    target.onlineDesc = null;
    target.onLineIcon = null;
    target.goudaBtn = null;
    target.goudaDone = null;
  }
}
