/*
 * Finds the six views of a buddy row by id in source and stores them on the CountryCodeViewHolder
 * target; unbind nulls the same six fields and may be called only once. No listeners are attached
 * here, so unbinding only has to clear fields.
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

public class CallBuddyAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private CallBuddyAdapter.CountryCodeViewHolder target;

  @UiThread
  public CallBuddyAdapter$CountryCodeViewHolder_ViewBinding(CallBuddyAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // countryName is bound to the R.id.user_name view, and the adapter fills it with the buddy's
    // user name.
    target.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.onlineDesc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'onlineDesc'", TextView.class);
    // onLineIcon, goudaBtn and goudaDone stay plain View because the adapter only toggles their
    // visibility or sets a click listener on them.
    target.onLineIcon = Utils.findRequiredView(source, R.id.online_icon, "field 'onLineIcon'");
    target.goudaBtn = Utils.findRequiredView(source, R.id.gouda, "field 'goudaBtn'");
    target.goudaDone = Utils.findRequiredView(source, R.id.gouda_done, "field 'goudaDone'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CallBuddyAdapter.CountryCodeViewHolder target = this.target;
    // this.target is the only record of whether the binding is still live, so a second call throws
    // IllegalStateException here.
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
