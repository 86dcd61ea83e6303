/*
 * Looks up the fail dialog's close and refresh buttons by resource id, stores them in its fields,
 * and sends their clicks to onCloseClick and onRefreshClick. Both clicked views are kept here so
 * unbind can remove their listeners later, after which the binding cannot be used again.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class ShakePartyFailDlg_ViewBinding implements Unbinder {
  private ShakePartyFailDlg target;

  private View viewPartyClose;

  private View viewRefreshParty;

  @UiThread
  public ShakePartyFailDlg_ViewBinding(final ShakePartyFailDlg target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the text names both the field and the click method for that
    // error.
    view = Utils.findRequiredView(source, R.id.shake_party_close, "field 'partyClose' and method 'onCloseClick'");
    target.partyClose = Utils.castView(view, R.id.shake_party_close, "field 'partyClose'", ImageView.class);
    viewPartyClose = view;
    // DebouncingOnClickListener drops a click arriving too soon after an accepted one, so a double
    // tap closes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shake_refresh_party, "field 'refreshParty' and method 'onRefreshClick'");
    target.refreshParty = Utils.castView(view, R.id.shake_refresh_party, "field 'refreshParty'", ImageView.class);
    viewRefreshParty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShakePartyFailDlg target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partyClose = null;
    target.refreshParty = null;

    // Detaching the listeners keeps the views from calling the dialog after the binding is
    // cleared.
    viewPartyClose.setOnClickListener(null);
    viewPartyClose = null;
    viewRefreshParty.setOnClickListener(null);
    viewRefreshParty = null;
  }
}
