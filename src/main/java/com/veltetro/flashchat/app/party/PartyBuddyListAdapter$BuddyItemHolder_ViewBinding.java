/*
 * Wires the views of a buddy row layout into the fields of a BuddyItemHolder, and releases them
 * again. The constructor finds each child of the given row view by id with ButterKnife's required
 * lookups, which throw if an id is missing; the typed lookups also check the view's class. unbind
 * drops the holder reference first and then nulls every field, so it may run only once per
 * binding.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class PartyBuddyListAdapter$BuddyItemHolder_ViewBinding implements Unbinder {
  private PartyBuddyListAdapter.BuddyItemHolder target;

  @UiThread
  public PartyBuddyListAdapter$BuddyItemHolder_ViewBinding(PartyBuddyListAdapter.BuddyItemHolder target,
      View source) {
    this.target = target;

    // The countryName field is taken from the user_name view; the quoted text only names the field
    // when a lookup fails.
    target.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.onlineDesc = Utils.findRequiredViewAsType(source, R.id.online_desc, "field 'onlineDesc'", TextView.class);
    target.onLineIcon = Utils.findRequiredView(source, R.id.online_icon, "field 'onLineIcon'");
    target.goudaBtn = Utils.findRequiredView(source, R.id.gouda, "field 'goudaBtn'");
    target.addBtn = Utils.findRequiredView(source, R.id.add, "field 'addBtn'");
    target.addBtnIcon = Utils.findRequiredView(source, R.id.add_btn_icon, "field 'addBtnIcon'");
    target.addBtnText = Utils.findRequiredViewAsType(source, R.id.add_btn_text, "field 'addBtnText'", TextView.class);
    target.userIconGuide = Utils.findRequiredViewAsType(source, R.id.user_icon_guide, "field 'userIconGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyBuddyListAdapter.BuddyItemHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.userIcon = null;
    target.onlineDesc = null;
    target.onLineIcon = null;
    target.goudaBtn = null;
    target.addBtn = null;
    target.addBtnIcon = null;
    target.addBtnText = null;
    target.userIconGuide = null;
  }
}
