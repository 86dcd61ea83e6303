/*
 * Attaches the views of a MyBuddyActivity layout to its fields and wires three of them to the
 * activity's handlers; unbind undoes all of it. The constructor looks up each view by id in source
 * and stores it on target. The cancel and add-buddy views get debounced click listeners, and the
 * letter strip gets a touch listener. Those three views are also kept here, so unbind can strip
 * their listeners after it clears the activity's fields.
 */
package com.veltetro.flashchat.app.buddy;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.IconTextBtn;
import com.veltetro.flashchat.ui.view.SearchMiddleView;
import com.veltetro.flashchat.ui.view.slidepanel.SlidingUpPanelLayout;

public class MyBuddyActivity_ViewBinding implements Unbinder {
  private MyBuddyActivity target;

  /**
   * These three hold the views that received listeners, so unbind can still detach them after the
   * activity's fields are nulled.
   */
  private View searchCancelView;
  private View letterLayoutView;
  private View addBuddyView;

  /**
   * Each required lookup throws if its id is absent from source, so source must hold the full
   * layout; the quoted text names the field in that error. The lint suppression covers a touch
   * listener set without a performClick override.
   */
  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public MyBuddyActivity_ViewBinding(MyBuddyActivity target, View source) {
    this.target = target;

    target.mSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mSearch'", SearchMiddleView.class);
    View view;
    // One lookup serves both the field and the listener, so the view is fetched once and stored in
    // two places.
    view = Utils.findRequiredView(source, R.id.cancel_search, "field 'mSearchCancel' and method 'onSearchCancel'");
    target.mSearchCancel = view;
    searchCancelView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // processed; the anonymous class holds target until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchCancel();
      }
    });
    target.cursorView = Utils.findRequiredViewAsType(source, R.id.cursor_view, "field 'cursorView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.letter_layout, "field 'letterLayout' and method 'touchLetters'");
    // castView checks the view already found against LinearLayout instead of looking it up again.
    target.letterLayout = Utils.castView(view, R.id.letter_layout, "field 'letterLayout'", LinearLayout.class);
    letterLayoutView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's return value decides whether each touch event is consumed.
        return target.touchLetters(p0, p1);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mLessBuddyLayout = Utils.findRequiredView(source, R.id.buddy_empty_layout, "field 'mLessBuddyLayout'");
    target.mLessBuddyNumber = Utils.findRequiredViewAsType(source, R.id.friend_list_empty_tips, "field 'mLessBuddyNumber'", TextView.class);
    target.mLessBuddyDesc = Utils.findRequiredViewAsType(source, R.id.friend_list_empty_desc, "field 'mLessBuddyDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.friend_list_empty_add_buddy, "field 'mAddBuddyBtn' and method 'onDoAddBuddyClick'");
    target.mAddBuddyBtn = Utils.castView(view, R.id.friend_list_empty_add_buddy, "field 'mAddBuddyBtn'", IconTextBtn.class);
    addBuddyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoAddBuddyClick();
      }
    });
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBuddyActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearch = null;
    target.mSearchCancel = null;
    target.cursorView = null;
    target.letterLayout = null;
    target.recyclerView = null;
    target.mLessBuddyLayout = null;
    target.mLessBuddyNumber = null;
    target.mLessBuddyDesc = null;
    target.mAddBuddyBtn = null;
    target.slidingLayout = null;

    // Removing the listeners drops the references these views hold to the activity through the
    // anonymous classes.
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    letterLayoutView.setOnTouchListener(null);
    letterLayoutView = null;
    addBuddyView.setOnClickListener(null);
    addBuddyView = null;
  }
}
