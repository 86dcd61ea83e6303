/*
 * Connects a PartyDetailDlg to its layout. It finds the title, the action button with its text and
 * icon, and the member list by id and stores them in the dialog's fields. It also wires the action
 * and close views to onOpBtnClick and onCloseClick. Both clickable views are kept here so unbind
 * can remove their listeners after clearing the dialog's fields.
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

public class PartyDetailDlg_ViewBinding implements Unbinder {
  private PartyDetailDlg target;

  private View opButtonView;

  private View closeView;

  @UiThread
  public PartyDetailDlg_ViewBinding(PartyDetailDlg target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.party_title,
        "field 'title'", TextView.class);
    View op_btnView = Utils.findRequiredView(source, R.id.op_btn, "field 'opBtn' and method 'onOpBtnClick'");
    target.opBtn = op_btnView;
    opButtonView = op_btnView;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession, so a
    // fast double tap does not run onOpBtnClick twice.
    op_btnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onOpBtnClick();
      }
    });
    target.opBtnText = Utils.findRequiredViewAsType(source, R.id.op_btn_text,
        "field 'opBtnText'", TextView.class);
    target.opBtnIcon = Utils.findRequiredViewAsType(source, R.id.op_btn_icon,
        "field 'opBtnIcon'", ImageView.class);
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list,
        "field 'memberList'", RecyclerView.class);
    // The close view has no field on the dialog. It is looked up only to attach onCloseClick, and
    // the text names that method in the error if the view is missing.
    View closeView = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    this.closeView = closeView;
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyDetailDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.title = null;
    target.opBtn = null;
    target.opBtnText = null;
    target.opBtnIcon = null;
    target.memberList = null;

    // The anonymous listeners capture the dialog, so removing them stops the views from keeping it
    // reachable.
    opButtonView.setOnClickListener(null);
    opButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
