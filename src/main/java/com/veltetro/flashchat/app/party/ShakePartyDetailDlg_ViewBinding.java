/*
 * Looks up the detail dialog's title, member list and three buttons by resource id, stores them in
 * its fields, and sends clicks on close, join and refresh to the matching dialog methods. The
 * three clickable views are kept here so unbind can detach their listeners. unbind must follow the
 * constructor and may run only once.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class ShakePartyDetailDlg_ViewBinding implements Unbinder {
  private ShakePartyDetailDlg target;

  private View viewPartyClose;

  private View viewJoinParty;

  private View viewRefreshParty;

  @UiThread
  public ShakePartyDetailDlg_ViewBinding(final ShakePartyDetailDlg target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.shake_party_title, "field 'title'", TextView.class);
    // findRequiredView fetches the view and castView then checks its type, so the error text can
    // name both the field and the click method.
    view = Utils.findRequiredView(source, R.id.shake_party_close, "field 'partyClose' and method 'onCloseClick'");
    target.partyClose = Utils.castView(view, R.id.shake_party_close, "field 'partyClose'", ImageView.class);
    viewPartyClose = view;
    // DebouncingOnClickListener drops a click that follows too closely on an accepted one, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shake_join_party, "field 'joinParty' and method 'onJoinPartyClick'");
    target.joinParty = Utils.castView(view, R.id.shake_join_party, "field 'joinParty'", ImageView.class);
    viewJoinParty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinPartyClick();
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
    target.memberList = Utils.findRequiredViewAsType(source, R.id.shake_member_list, "field 'memberList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShakePartyDetailDlg target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.partyClose = null;
    target.joinParty = null;
    target.refreshParty = null;
    target.memberList = null;

    // Removing the listeners stops the released views from calling into the dialog after the
    // binding is cleared.
    viewPartyClose.setOnClickListener(null);
    viewPartyClose = null;
    viewJoinParty.setOnClickListener(null);
    viewJoinParty = null;
    viewRefreshParty.setOnClickListener(null);
    viewRefreshParty = null;
  }
}
