/*
 * Connects the fields of one party-list row holder to the views inside its inflated row, and later
 * disconnects them. The constructor looks up each view by id in the source view and stores it on
 * the holder; the binding library fails there if an id is absent or a view has the wrong type.
 * unbind nulls the same ten fields, and it can succeed only once.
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

public class PartyListAdapter$BuddyItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. It is set to null on unbind, and that null is what marks the binding
   * as spent.
   */
  private PartyListAdapter.BuddyItemViewHolder target;

  @UiThread
  public PartyListAdapter$BuddyItemViewHolder_ViewBinding(PartyListAdapter.BuddyItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field and appears only in the library's error when the view cannot
    // be found.
    target.itemLay = Utils.findRequiredView(source, R.id.item_lay, "field 'itemLay'");
    target.topBarView = Utils.findRequiredView(source, R.id.party_list_item_top_bar, "field 'topBarView'");
    // The typed lookups also check the view's class, so a layout change to another widget type
    // fails here rather than at first use.
    target.partyName = Utils.findRequiredViewAsType(source, R.id.party_name, "field 'partyName'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.icon_group, "field 'userIcon'", GroupIconGridView.class);
    target.partyMemberCount = Utils.findRequiredViewAsType(source, R.id.party_member_count, "field 'partyMemberCount'", TextView.class);
    target.partySubjects = Utils.findRequiredViewAsType(source, R.id.party_subjects, "field 'partySubjects'", TextView.class);
    target.opBtn = Utils.findRequiredViewAsType(source, R.id.op_btn, "field 'opBtn'", TextView.class);
    target.locDistance = Utils.findRequiredViewAsType(source, R.id.loc_distance, "field 'locDistance'", TextView.class);
    target.opLay = Utils.findRequiredView(source, R.id.op_lay, "field 'opLay'");
    target.lockIcon = Utils.findRequiredViewAsType(source, R.id.locked_icon, "field 'lockIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyListAdapter.BuddyItemViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means a repeated call fails fast instead of
    // touching the holder again.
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
