/*
 * Looks up the activity's search, tab, pager, result-list and share views in a source view, stores
 * them on the CallBuddiesActivity target, and wires their clicks to the target's handler methods;
 * unbind later reverses all of it. The constructor runs first on the UI thread. unbind may run
 * only once, because it nulls target and then throws on any second call. Every view that gets a
 * listener is also kept in a field here, so unbind can detach those listeners even though the five
 * share views are never stored on the target.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.SearchMiddleView;

public class CallBuddiesActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null is the marker that the bindings were already
   * cleared.
   */
  private CallBuddiesActivity target;

  /**
   * These eight view fields exist only so unbind can remove the click listeners later, since the
   * share buttons have no field of their own on target.
   */
  private View cancelSearchView;

  private View groupTabView;

  private View buddyTabView;

  private View shareWxFriendView;

  private View shareWxCircleView;

  private View shareQqView;

  private View shareQzoneView;

  private View shareWbView;

  @UiThread
  public CallBuddiesActivity_ViewBinding(CallBuddiesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting the given field and method text when
    // the id is absent from source, so a layout missing any of these ids fails at bind time
    // instead of later with a null.
    view = Utils.findRequiredView(source, R.id.cancel_search, "field 'mSearchCancel' and method 'onCancelEdit'");
    target.mSearchCancel = view;
    cancelSearchView = view;
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
    // previous one has been dispatched, so a rapid double tap calls onCancelEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelEdit();
      }
    });
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", SearchMiddleView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.panelTabLine = Utils.findRequiredView(source, R.id.pannel_tab_line, "field 'panelTabLine'");
    view = Utils.findRequiredView(source, R.id.pannel_tab_chatbox, "field 'panleGroupText' and method 'onTabMyGroupClick'");
    // The view is fetched untyped for the listener and then cast to TextView for the field;
    // castView throws IllegalStateException if the view with that id is not a TextView.
    target.panleGroupText = Utils.castView(view, R.id.pannel_tab_chatbox, "field 'panleGroupText'", TextView.class);
    groupTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabMyGroupClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pannel_tab_buddy, "field 'panleBuddyText' and method 'onTabMybuddyClick'");
    target.panleBuddyText = Utils.castView(view, R.id.pannel_tab_buddy, "field 'panleBuddyText'", TextView.class);
    buddyTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabMybuddyClick();
      }
    });
    target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'mSearchResult'", RecyclerView.class);
    // All five share buttons forward to the same shareToThirdPlatform, and the clicked view passed
    // as v is the only thing that differs between the five calls.
    view = Utils.findRequiredView(source, R.id.share_wx_friend, "method 'shareToThirdPlatform'");
    shareWxFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToThirdPlatform(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wx_circle, "method 'shareToThirdPlatform'");
    shareWxCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToThirdPlatform(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'shareToThirdPlatform'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToThirdPlatform(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qzone, "method 'shareToThirdPlatform'");
    shareQzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToThirdPlatform(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wb, "method 'shareToThirdPlatform'");
    shareWbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToThirdPlatform(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before this.target is cleared, so the rest of the method can
    // still null the activity's fields.
    CallBuddiesActivity target = this.target;
    // A second unbind stops here with a clear message rather than failing with a
    // NullPointerException on the already-cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchCancel = null;
    target.mEditSearch = null;
    target.mViewPager = null;
    target.panelTabLine = null;
    target.panleGroupText = null;
    target.panleBuddyText = null;
    target.mSearchResult = null;

    // Removing each listener releases the anonymous listener objects, which hold the target, so
    // the views no longer keep the activity reachable.
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
    groupTabView.setOnClickListener(null);
    groupTabView = null;
    buddyTabView.setOnClickListener(null);
    buddyTabView = null;
    shareWxFriendView.setOnClickListener(null);
    shareWxFriendView = null;
    shareWxCircleView.setOnClickListener(null);
    shareWxCircleView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareQzoneView.setOnClickListener(null);
    shareQzoneView = null;
    shareWbView.setOnClickListener(null);
    shareWbView = null;
  }
}
