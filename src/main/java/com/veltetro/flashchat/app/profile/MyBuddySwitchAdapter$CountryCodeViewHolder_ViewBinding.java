/*
 * Binds the four views of a buddy switch row into MyBuddySwitchAdapter.CountryCodeViewHolder and
 * nulls them in unbind, which throws if called twice. Field names differ from the ids: countryName
 * is the user_name view, desc the online_desc view and switchView the switch_icon view.
 */
package com.veltetro.flashchat.app.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.ui.view.IosSwitchView;

public class MyBuddySwitchAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private MyBuddySwitchAdapter.CountryCodeViewHolder target;

  @UiThread
  public MyBuddySwitchAdapter$CountryCodeViewHolder_ViewBinding(MyBuddySwitchAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // The holder's constructor uses desc and switchView right after its super call, so these must
    // already be bound by then.
    target.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_icon, "field 'switchView'", IosSwitchView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBuddySwitchAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.userIcon = null;
    target.switchView = null;
    target.desc = null;
  }
}
