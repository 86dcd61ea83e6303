/*
 * Connects AddStarBuddyActivity to its layout. The constructor looks up each required view in
 * source and assigns it to the matching activity field. It sets a touch listener on the letter bar
 * that forwards to touchLetters, and a debounced click listener on the add-buddy button that
 * forwards to onDoAddBuddyClick. unbind undoes all of this by nulling the fields and detaching
 * both listeners. It throws if it is called a second time.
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

public class AddStarBuddyActivity_ViewBinding implements Unbinder {
  private AddStarBuddyActivity target;

  /**
   * Kept so that unbind can remove the touch listener from the same view.
   */
  private View letterLayoutView;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View addBuddyView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public AddStarBuddyActivity_ViewBinding(AddStarBuddyActivity target, View source) {
    this.target = target;

    target.cursorView = Utils.findRequiredViewAsType(source, R.id.cursor_view, "field 'cursorView'", TextView.class);
    View view;
    // The single lookup serves both the field and the listener. castView checks that the view is a
    // LinearLayout before it is assigned.
    view = Utils.findRequiredView(source, R.id.letter_layout, "field 'letterLayout' and method 'touchLetters'");
    target.letterLayout = Utils.castView(view, R.id.letter_layout, "field 'letterLayout'", LinearLayout.class);
    letterLayoutView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.touchLetters(touched, event);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mLessBuddyLayout = Utils.findRequiredView(source, R.id.buddy_empty_layout, "field 'mLessBuddyLayout'");
    target.mLessBuddyNumber = Utils.findRequiredViewAsType(source, R.id.friend_list_empty_tips, "field 'mLessBuddyNumber'", TextView.class);
    target.mLessBuddyDesc = Utils.findRequiredViewAsType(source, R.id.friend_list_empty_desc, "field 'mLessBuddyDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.friend_list_empty_add_buddy, "field 'mAddBuddyBtn' and method 'onDoAddBuddyClick'");
    target.mAddBuddyBtn = Utils.castView(view, R.id.friend_list_empty_add_buddy, "field 'mAddBuddyBtn'", IconTextBtn.class);
    addBuddyView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDoAddBuddyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddStarBuddyActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cursorView = null;
    target.letterLayout = null;
    target.recyclerView = null;
    target.mLessBuddyLayout = null;
    target.mLessBuddyNumber = null;
    target.mLessBuddyDesc = null;
    target.mAddBuddyBtn = null;

    letterLayoutView.setOnTouchListener(null);
    letterLayoutView = null;
    addBuddyView.setOnClickListener(null);
    addBuddyView = null;
  }
}
