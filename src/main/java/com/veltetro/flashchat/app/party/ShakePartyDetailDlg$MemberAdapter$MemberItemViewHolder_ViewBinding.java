/*
 * Looks up a member row's head image, name and gender/age views by resource id and stores them in
 * the view holder's fields, then clears those fields again on unbind. The constructor must run on
 * the inflated row before bindData reads the fields, and unbind may run only once.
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

public class ShakePartyDetailDlg$MemberAdapter$MemberItemViewHolder_ViewBinding implements Unbinder {
  private ShakePartyDetailDlg.MemberAdapter.MemberItemViewHolder target;

  @UiThread
  public ShakePartyDetailDlg$MemberAdapter$MemberItemViewHolder_ViewBinding(
      ShakePartyDetailDlg.MemberAdapter.MemberItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type; the quoted text names the field in that error.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.genderAndAge = Utils.findRequiredViewAsType(source, R.id.gender_age, "field 'genderAndAge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShakePartyDetailDlg.MemberAdapter.MemberItemViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.userName = null;
    target.genderAndAge = null;
  }
}
