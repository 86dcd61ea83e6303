/*
 * Connects a PartyAdAdapter.BuddyItemViewHolder's adImg and adClose fields to the R.id.ad_img and
 * R.id.ad_close views inside the item view, failing if either one is missing. unbind() clears both
 * fields and throws if it is called a second time.
 */
package com.veltetro.flashchat.app.party.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCImageView;

public class PartyAdAdapter$BuddyItemViewHolder_ViewBinding implements Unbinder {
  private PartyAdAdapter.BuddyItemViewHolder target;

  @UiThread
  public PartyAdAdapter$BuddyItemViewHolder_ViewBinding(PartyAdAdapter.BuddyItemViewHolder target,
      View source) {
    this.target = target;

    target.adImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'adImg'", FCImageView.class);
    target.adClose = Utils.findRequiredView(source, R.id.ad_close, "field 'adClose'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyAdAdapter.BuddyItemViewHolder target = this.target;
    // The target is set to null on the next line, so this check turns a repeated unbind() into an
    // error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImg = null;
    target.adClose = null;
  }
}
