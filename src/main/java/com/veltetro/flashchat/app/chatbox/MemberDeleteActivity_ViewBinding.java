/*
 * Binds MemberDeleteActivity's two lists and its search box to views looked up by id in a source
 * view, throwing if any is missing or has the wrong type, and nulls them again on unbind. unbind
 * may run only once; a second call throws because target is already cleared.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class MemberDeleteActivity_ViewBinding implements Unbinder {
    private MemberDeleteActivity target;

    @UiThread
    public MemberDeleteActivity_ViewBinding(MemberDeleteActivity target, View source) {
        this.target = target;

        // The quoted field names appear in the error thrown when a view is missing.
        target.mSelectBuddyList = Utils.findRequiredViewAsType(source, R.id.select_buddy_list, "field 'mSelectBuddyList'", RecyclerView.class);
        target.mSelectedHeadList = Utils.findRequiredViewAsType(source, R.id.selected_buddy_list, "field 'mSelectedHeadList'", RecyclerView.class);
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberDeleteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectBuddyList = null;
        target.mSelectedHeadList = null;
        target.editSearch = null;
    }
}
