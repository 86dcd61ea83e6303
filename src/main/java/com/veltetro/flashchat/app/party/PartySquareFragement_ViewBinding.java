/*
 * Connects the square fragment's fields and its open-location button to the views of its layout,
 * and undoes this on unbind. Both fields are looked up by id, and the button's click is routed to
 * requestLocPermissioin through a debouncing listener. unbind nulls the fields, removes the
 * listener, and can succeed only once.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class PartySquareFragement_ViewBinding implements Unbinder {
  private PartySquareFragement target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View openLocBtnView;

  @UiThread
  public PartySquareFragement_ViewBinding(final PartySquareFragement target, View source) {
    this.target = target;

    View view;
    target.mLocSwitchLay = Utils.findRequiredView(source, R.id.loc_switch_lay, "field 'mLocSwitchLay'");
    target.mRecomendPartyList = Utils.findRequiredViewAsType(source, R.id.square_party_list, "field 'mRecomendPartyList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.open_loc_btn, "method 'requestLocPermissioin'");
    openLocBtnView = view;
    // The library's debouncing listener drops clicks that come in rapid succession, so quick
    // repeat taps do not fire repeated permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestLocPermissioin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartySquareFragement target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocSwitchLay = null;
    target.mRecomendPartyList = null;

    // Removing the listener stops later clicks from calling into the unbound fragment.
    openLocBtnView.setOnClickListener(null);
    openLocBtnView = null;
  }
}
