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

/**
 * Binds the star-list buddy row. Each lookup throws if the layout lacks the id or the view has
 * another type.
 */
public class MyStarBuddyAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private MyStarBuddyAdapter.CountryCodeViewHolder holder;

  @UiThread
  public MyStarBuddyAdapter$CountryCodeViewHolder_ViewBinding(MyStarBuddyAdapter.CountryCodeViewHolder holder,
      View source) {
    this.holder = holder;

    holder.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    holder.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    holder.desc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'desc'", TextView.class);
    // user_icon_star must be an ImageView, since bindData sets its image resource.
    holder.userIconStar = Utils.findRequiredViewAsType(source, R.id.user_icon_star, "field 'userIconStar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStarBuddyAdapter.CountryCodeViewHolder holder = this.holder;
    // The holder is cleared on the first unbind, so any further call throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.countryName = null;
    holder.userIcon = null;
    holder.desc = null;
    holder.userIconStar = null;
  }
}
