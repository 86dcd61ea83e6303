/*
 * Binds NewBuddyActivity's view fields and click handlers to views found under a source view, and
 * undoes this in unbind. The constructor looks up each required view by id and either stores it in
 * an activity field, wires a debouncing click listener that calls the matching activity method, or
 * does both. For every clickable view it keeps its own reference, so the listener can be removed
 * later. unbind may run only once: it clears the activity fields, detaches all five listeners and
 * drops its references, and a second call throws.
 */
package com.veltetro.flashchat.app.buddy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.SearchMiddleView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class NewBuddyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; it also marks whether unbind has already run.
   */
  private NewBuddyActivity target;

  /**
   * Clickable views are held here as well, so unbind can still detach their listeners after
   * nulling the activity fields.
   */
  private View viewBuddyReqMore;

  private View viewAddContactsLay;

  private View viewCancelSearch;

  private View viewQrscanLay;

  private View viewInviteLay;

  /**
   * A required id that cannot be found fails here, and the quoted field or method description is
   * used in the error.
   */
  @UiThread
  public NewBuddyActivity_ViewBinding(final NewBuddyActivity target, View source) {
    this.target = target;

    // A temporary reused for each view that needs both a field and a listener.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mSearch'", SearchMiddleView.class);
    view = Utils.findRequiredView(source, R.id.buddy_req_more, "field 'mBuddyReqMore' and method 'onShowMoreClick'");
    target.mBuddyReqMore = view;
    viewBuddyReqMore = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onShowMoreClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowMoreClick();
      }
    });
    target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.recommend_buddy_list, "field 'mRecommendView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_search, "field 'mSearchCancel' and method 'onSearchCancel'");
    target.mSearchCancel = view;
    viewCancelSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchCancel();
      }
    });
    target.mContentLay = Utils.findRequiredView(source, R.id.content_lay, "field 'mContentLay'");
    target.mSearchBuddyList = Utils.findRequiredViewAsType(source, R.id.seatch_buddy_list, "field 'mSearchBuddyList'", RecyclerView.class);
    target.contentScrollView = Utils.findRequiredView(source, R.id.scrollview, "field 'contentScrollView'");
    target.mSearchRusltEmptyView = Utils.findRequiredView(source, R.id.search_empty_layout, "field 'mSearchRusltEmptyView'");
    // This view and the next two are bound only for their clicks; the activity gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.qrscan_lay, "method 'onScanLayClick'");
    viewQrscanLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onScanLayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_contacts_lay, "method 'onAddContactsLayClick'");
    viewAddContactsLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddContactsLayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_lay, "method 'onInviteLayClick'");
    viewInviteLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInviteLayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled first while the activity's fields are still cleared
    // through it.
    NewBuddyActivity target = this.target;
    // A second unbind call fails here instead of hitting the already nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSearch = null;
    target.mBuddyReqMore = null;
    target.mRecommendView = null;
    target.mSearchCancel = null;
    target.mContentLay = null;
    target.mSearchBuddyList = null;
    target.contentScrollView = null;
    target.mSearchRusltEmptyView = null;

    // Removing each listener stops the views from holding anonymous listeners that reference the
    // activity.
    viewBuddyReqMore.setOnClickListener(null);
    viewBuddyReqMore = null;
    viewCancelSearch.setOnClickListener(null);
    viewCancelSearch = null;
    viewQrscanLay.setOnClickListener(null);
    viewQrscanLay = null;
    viewAddContactsLay.setOnClickListener(null);
    viewAddContactsLay = null;
    viewInviteLay.setOnClickListener(null);
    viewInviteLay = null;
  }
}
