/*
 * Copies views from an inflated layout into a MainMessageFragement's fields and sends clicks on
 * four of those views to the fragment's handler methods. The constructor looks up each view by
 * resource id through Butter Knife's Utils, which throws with the quoted description if a required
 * view is missing or has the wrong type. Each clickable view is also stored in a private field, so
 * unbind can remove its listener even where the fragment keeps no field for it. Construct this
 * once after the layout exists, and call unbind exactly once; a second call throws.
 */
package com.veltetro.flashchat.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.SearchMiddleView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MainMessageFragement_ViewBinding implements Unbinder {
  private MainMessageFragement target;

  /**
   * These four fields exist so unbind can clear click listeners. They hold the same view objects
   * the fragment gets, plus the back button, which the fragment never receives.
   */
  private View viewMainMessageAdd;

  private View viewCancelSearch;

  private View viewMessageCenterGuide;

  private View viewMainMessageBack;

  @UiThread
  public MainMessageFragement_ViewBinding(final MainMessageFragement target, View source) {
    this.target = target;

    // Holder reused for each view that both fills a fragment field and gets a click listener.
    View view;
    target.mChatBoxRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_list_recyclerview, "field 'mChatBoxRecyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_main, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.main_message_add, "field 'mAddView' and method 'onStartNewMessage'");
    target.mAddView = view;
    viewMainMessageAdd = view;
    // Each anonymous listener captures target, so the fragment stays reachable from the view until
    // unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartNewMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_search, "field 'mSearchCancel' and method 'onCancelEdit'");
    target.mSearchCancel = view;
    viewCancelSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelEdit();
      }
    });
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", SearchMiddleView.class);
    target.mTopLayout = Utils.findRequiredView(source, R.id.main_message_top_layout, "field 'mTopLayout'");
    target.mMessageTitle = Utils.findRequiredViewAsType(source, R.id.main_message_title, "field 'mMessageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_center_guide, "field 'mGuideView' and method 'onHideGuideEvent'");
    // The listener is set on the uncast view, so castView only decides what the fragment field
    // holds: the view must be a RelativeLayout.
    target.mGuideView = Utils.castView(view, R.id.message_center_guide, "field 'mGuideView'", RelativeLayout.class);
    viewMessageCenterGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideGuideEvent();
      }
    });
    // The description names only a method, so this view reaches no fragment field and is kept only
    // in viewMainMessageBack.
    view = Utils.findRequiredView(source, R.id.main_message_back, "method 'onLeftBackClick'");
    viewMainMessageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMessageFragement target = this.target;
    // this.target is cleared before any other work, so a repeated unbind fails here rather than
    // touching the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatBoxRecyclerView = null;
    target.ptrFrameLayout = null;
    target.mAddView = null;
    target.mSearchCancel = null;
    target.mEditSearch = null;
    target.mTopLayout = null;
    target.mMessageTitle = null;
    target.mGuideView = null;

    // Removing the listeners drops the captured fragment reference, so the views no longer keep a
    // destroyed fragment alive.
    viewMainMessageAdd.setOnClickListener(null);
    viewMainMessageAdd = null;
    viewCancelSearch.setOnClickListener(null);
    viewCancelSearch = null;
    viewMessageCenterGuide.setOnClickListener(null);
    viewMessageCenterGuide = null;
    viewMainMessageBack.setOnClickListener(null);
    viewMainMessageBack = null;
  }
}
