/*
 * Connects CountryCodeActivity's fields and handlers to views found in the source view. It assigns
 * four fields, gives the letter bar a touch listener that forwards to touchLetters, and gives the
 * back view a click listener that forwards to onBackClick. unbind undoes this by nulling the
 * fields and detaching both listeners; it works once, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.veltetro.flashchat.app.frame.login;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class CountryCodeActivity_ViewBinding implements Unbinder {
  private CountryCodeActivity target;

  /**
   * Holds the letter bar so unbind can remove its touch listener.
   */
  private View view2131689643;

  /**
   * Holds the back view so unbind can remove its click listener.
   */
  private View view2131689692;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CountryCodeActivity_ViewBinding(final CountryCodeActivity target, View source) {
    this.target = target;

    View view;
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.cursorView = Utils.findRequiredViewAsType(source, R.id.cursor_view, "field 'cursorView'", TextView.class);
    // A single lookup serves both the field and the touch handler, so the view is found as a plain
    // View and cast afterwards.
    view = Utils.findRequiredView(source, R.id.letter_layout, "field 'letterLayout' and method 'touchLetters'");
    target.letterLayout = Utils.castView(view, R.id.letter_layout, "field 'letterLayout'", LinearLayout.class);
    view2131689643 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchLetters(p0, p1);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    view2131689692 = view;
    // The debouncing listener drops quick repeated taps, so back calls onBackClick once per burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.cursorView = null;
    target.letterLayout = null;
    target.recyclerView = null;

    view2131689643.setOnTouchListener(null);
    view2131689643 = null;
    view2131689692.setOnClickListener(null);
    view2131689692 = null;
  }
}
