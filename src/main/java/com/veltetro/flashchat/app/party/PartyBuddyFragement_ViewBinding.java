/*
 * Binds the buddy-party screen's lists, search field, result layout and cancel button to the
 * fragment's fields. It also routes cancel-button clicks to onCancelEdit. unbind clears each field
 * and detaches the click listener, and may be called once.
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
import com.veltetro.flashchat.ui.view.SearchMiddleView;

public class PartyBuddyFragement_ViewBinding implements Unbinder {
  private PartyBuddyFragement target;

  /**
   * Kept so unbind can detach the click listener even after the fragment's mSearchCancel field has
   * been cleared.
   */
  private View cancelSearchView;

  @UiThread
  public PartyBuddyFragement_ViewBinding(final PartyBuddyFragement target, View source) {
    this.target = target;

    View view;
    target.mCurrPartyList = Utils.findRequiredViewAsType(source, R.id.curr_party_list, "field 'mCurrPartyList'", RecyclerView.class);
    // One lookup serves both the mSearchCancel field and the click handler, so the text names both
    // in the error for a missing id.
    view = Utils.findRequiredView(source, R.id.cancel_buddy_party_search, "field 'mSearchCancel' and method 'onCancelEdit'");
    target.mSearchCancel = view;
    cancelSearchView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that come too close after the
    // previous one, so a double tap calls onCancelEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelEdit();
      }
    });
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.buddy_party_search, "field 'mEditSearch'", SearchMiddleView.class);
    target.mSearchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mSearchResultList'", RecyclerView.class);
    target.searchResultLay = Utils.findRequiredView(source, R.id.search_content_lay, "field 'searchResultLay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyBuddyFragement target = this.target;
    // Calling unbind a second time throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrPartyList = null;
    target.mSearchCancel = null;
    target.mEditSearch = null;
    target.mSearchResultList = null;
    target.searchResultLay = null;

    // Detaching the listener stops the cancel button from keeping a reference to the fragment
    // after unbind.
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
