/*
 * Connects the lobby dialog to its layout: it copies the icon, description, member grid and three
 * buttons into the dialog's fields. It also routes clicks on the two buttons, the single button
 * and the close control to the matching dialog methods. unbind later clears those fields and
 * detaches every listener.
 */
package com.veltetro.flashchat.ui.dialog;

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

public class FCGameWaitingDialog_ViewBinding implements Unbinder {
  private FCGameWaitingDialog target;

  private View btn1ClickListenerView;

  private View btn2ClickListenerView;

  private View singleBtnClickListenerView;

  private View closeClickListenerView;

  @UiThread
  public FCGameWaitingDialog_ViewBinding(final FCGameWaitingDialog target, View source) {
    this.target = target;

    View view;
    target.gameIcon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'gameIcon'", ImageView.class);
    target.gameDesc = Utils.findRequiredViewAsType(source, R.id.game_desc, "field 'gameDesc'", TextView.class);
    target.memberGridView = Utils.findRequiredViewAsType(source, R.id.party_member_list, "field 'memberGridView'", RecyclerView.class);
    // A required lookup fails with an exception naming the field and method when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'btn1Click'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", TextView.class);
    btn1ClickListenerView = view;
    // DebouncingOnClickListener drops a second click posted before the first is handled, so a
    // double tap cannot send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'btn2Click'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", TextView.class);
    btn2ClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.single_btn, "field 'singleBtn' and method 'singleBtn1Click'");
    target.singleBtn = Utils.castView(view, R.id.single_btn, "field 'singleBtn'", TextView.class);
    singleBtnClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.singleBtn1Click();
      }
    });
    // The close control is wired for clicks but has no field, so only its view is kept for later
    // detachment.
    view = Utils.findRequiredView(source, R.id.close, "method 'closeBtnClick'");
    closeClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FCGameWaitingDialog target = this.target;
    // Releasing the same binding twice throws instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameIcon = null;
    target.gameDesc = null;
    target.memberGridView = null;
    target.btn1 = null;
    target.btn2 = null;
    target.singleBtn = null;

    // The listeners capture the dialog; removing them keeps the views from holding it after
    // unbind.
    btn1ClickListenerView.setOnClickListener(null);
    btn1ClickListenerView = null;
    btn2ClickListenerView.setOnClickListener(null);
    btn2ClickListenerView = null;
    singleBtnClickListenerView.setOnClickListener(null);
    singleBtnClickListenerView = null;
    closeClickListenerView.setOnClickListener(null);
    closeClickListenerView = null;
  }
}
