/*
 * Fills the five view fields of a MyBuddyAdapter buddy-row holder from its item view and nulls
 * them again on unbind. No listeners are attached here; the holder sets its own clicks each time
 * it is bound. Each lookup throws if its id is missing, so the row layout must contain all five
 * ids.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class MyBuddyAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private MyBuddyAdapter.CountryCodeViewHolder holder;

  @UiThread
  public MyBuddyAdapter$CountryCodeViewHolder_ViewBinding(MyBuddyAdapter.CountryCodeViewHolder holder, View source) {
    this.holder = holder;

    holder.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    holder.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    holder.desc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'desc'", TextView.class);
    // addBtn is a plain View, so no type check is made for it.
    holder.addBtn = Utils.findRequiredView(source, R.id.add, "field 'addBtn'");
    holder.userIconGuide = Utils.findRequiredViewAsType(source, R.id.user_icon_guide, "field 'userIconGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBuddyAdapter.CountryCodeViewHolder holder = this.holder;
    // Guards against a second unbind; the holder reference is dropped before its fields are
    // cleared.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.countryName = null;
    holder.userIcon = null;
    holder.desc = null;
    holder.addBtn = null;
    holder.userIconGuide = null;
  }
}
