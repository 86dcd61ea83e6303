/*
 * Connects a MemberItemViewHolder to the four views of one member row: head image, name, gender
 * and age label, and owner marker. It finds them by id in the row's view and stores them in the
 * holder. A lookup throws if an id is missing or, for the typed ones, if the view has the wrong
 * class. unbind clears the fields and works once; a second call throws because target is already
 * null.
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

public class PartyDetailDlg$MemberAdapter$MemberItemViewHolder_ViewBinding implements Unbinder {
  private PartyDetailDlg.MemberAdapter.MemberItemViewHolder target;

  @UiThread
  public PartyDetailDlg$MemberAdapter$MemberItemViewHolder_ViewBinding(
      PartyDetailDlg.MemberAdapter.MemberItemViewHolder target, View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head,
        "field 'userHead'", FCHeadImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name,
        "field 'userName'", TextView.class);
    target.genderAndAge = Utils.findRequiredViewAsType(source, R.id.gender_age,
        "field 'genderAndAge'", TextView.class);
    // partyOwner is bound as a plain View, so no class check is made for it.
    target.partyOwner = Utils.findRequiredView(source, R.id.party_owner,
        "field 'partyOwner'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyDetailDlg.MemberAdapter.MemberItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.userName = null;
    target.genderAndAge = null;
    target.partyOwner = null;
  }
}
