/*
 * Wires NewChatboxActivity's fields to the views in source: two recycler views, the search box,
 * the letter bar and the cursor view. Each view is looked up as required and cast to the field's
 * type. The letter bar also gets a touch listener that forwards each event to touchLetters and
 * returns its result, so touchLetters decides whether the touch is consumed. unbind clears the
 * fields, removes that listener and drops the saved view, and it may run only once.
 */
package com.veltetro.flashchat.app.chatbox;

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
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class NewChatboxActivity_ViewBinding implements Unbinder {
    private NewChatboxActivity target;

    private View letterLayoutView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public NewChatboxActivity_ViewBinding(NewChatboxActivity target, View source) {
        this.target = target;

        target.mSelectBuddyList = Utils.findRequiredViewAsType(source, R.id.select_buddy_list, "field 'mSelectBuddyList'", RecyclerView.class);
        target.mSelectedHeadList = Utils.findRequiredViewAsType(source, R.id.selected_buddy_list, "field 'mSelectedHeadList'", RecyclerView.class);
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.letter_layout, "field 'letterLayout' and method 'touchLetters'");
        target.letterLayout = Utils.castView(view, R.id.letter_layout, "field 'letterLayout'", LinearLayout.class);
        // Kept so that unbind can remove the touch listener after the activity's letterLayout
        // field has been nulled.
        letterLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.touchLetters(touchedView, event);
            }
        });
        target.cursorView = Utils.findRequiredViewAsType(source, R.id.cursor_view, "field 'cursorView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewChatboxActivity target = this.target;
        // A repeated unbind throws here, before it reaches the already-cleared letterLayoutView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectBuddyList = null;
        target.mSelectedHeadList = null;
        target.editSearch = null;
        target.letterLayout = null;
        target.cursorView = null;

        letterLayoutView.setOnTouchListener(null);
        letterLayoutView = null;
    }
}
