/*
 * Binds the six view fields of the user-row holder by looking up their ids in the row's view, and
 * sets them back to null on unbind. The constructor fills the fields and keeps the holder; unbind
 * clears both, and a second unbind throws.
 */
package com.veltetro.flashchat.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class MainUserProfileFragement$FcUserAdapter$FcUserViewHolder_ViewBinding implements Unbinder {
  private MainUserProfileFragement.FcUserAdapter.FcUserViewHolder target;

  @UiThread
  public MainUserProfileFragement$FcUserAdapter$FcUserViewHolder_ViewBinding(MainUserProfileFragement.FcUserAdapter.FcUserViewHolder target,
      View source) {
    // The holder is kept so that unbind can later find the same fields to null out.
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // quoted field description goes into that error message.
    target.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    // The untyped lookup returns a plain View, which matches the View type of addBtn and
    // addBtnIcon.
    target.addBtn = Utils.findRequiredView(source, R.id.add, "field 'addBtn'");
    target.addBtnIcon = Utils.findRequiredView(source, R.id.add_btn_icon, "field 'addBtnIcon'");
    target.addBtnText = Utils.findRequiredViewAsType(source, R.id.add_btn_text, "field 'addBtnText'", TextView.class);
    target.onlineDesc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'onlineDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainUserProfileFragement.FcUserAdapter.FcUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields are nulled is what makes a repeated unbind hit the
    // exception above.
    this.target = null;

    target.countryName = null;
    target.userIcon = null;
    target.addBtn = null;
    target.addBtnIcon = null;
    target.addBtnText = null;
    target.onlineDesc = null;
  }
}
