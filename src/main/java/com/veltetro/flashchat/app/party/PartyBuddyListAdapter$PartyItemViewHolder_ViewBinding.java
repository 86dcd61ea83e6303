/*
 * Wires the ten view fields of a party row holder to the children of the inflated row, found by
 * id, and clears them on unbind. Views used only for layout or clicks come through the untyped
 * lookup. The text, icon grid and image views come through the typed lookup, which also checks
 * their class. Clearing starts by nulling the stored target, so a repeated unbind throws instead
 * of touching the holder again.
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
import com.veltetro.flashchat.ui.view.GroupIconGridView;

public class PartyBuddyListAdapter$PartyItemViewHolder_ViewBinding implements Unbinder {
  private PartyBuddyListAdapter.PartyItemViewHolder target;

  @UiThread
  public PartyBuddyListAdapter$PartyItemViewHolder_ViewBinding(PartyBuddyListAdapter.PartyItemViewHolder target,
      View source) {
    this.target = target;

    target.itemLay = Utils.findRequiredView(source, R.id.item_lay, "field 'itemLay'");
    target.topBarView = Utils.findRequiredView(source, R.id.party_list_item_top_bar, "field 'topBarView'");
    target.partyName = Utils.findRequiredViewAsType(source, R.id.party_name, "field 'partyName'", TextView.class);
    // Here userIcon is a GroupIconGridView taken from icon_group, not a single image view.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.icon_group, "field 'userIcon'", GroupIconGridView.class);
    target.partyMemberCount = Utils.findRequiredViewAsType(source, R.id.party_member_count, "field 'partyMemberCount'", TextView.class);
    target.partySubjects = Utils.findRequiredViewAsType(source, R.id.party_subjects, "field 'partySubjects'", TextView.class);
    target.opBtn = Utils.findRequiredViewAsType(source, R.id.op_btn, "field 'opBtn'", TextView.class);
    target.locDistance = Utils.findRequiredViewAsType(source, R.id.loc_distance, "field 'locDistance'", TextView.class);
    // opLay is still a required lookup, but it gets an empty description, so a lookup failure
    // names no field.
    target.opLay = Utils.findRequiredView(source, R.id.op_lay, "");
    target.lockIcon = Utils.findRequiredViewAsType(source, R.id.locked_icon, "field 'lockIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyBuddyListAdapter.PartyItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLay = null;
    target.topBarView = null;
    target.partyName = null;
    target.userIcon = null;
    target.partyMemberCount = null;
    target.partySubjects = null;
    target.opBtn = null;
    target.locDistance = null;
    target.opLay = null;
    target.lockIcon = null;
  }
}
