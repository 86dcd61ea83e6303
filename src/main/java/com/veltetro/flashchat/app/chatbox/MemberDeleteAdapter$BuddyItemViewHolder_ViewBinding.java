/*
 * Binds a member row holder's name label, avatar view and checkbox to views found by id in the row
 * view, and nulls them on unbind. Each lookup throws if the id is missing or the view has another
 * type, and unbind throws on a second call.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class MemberDeleteAdapter$BuddyItemViewHolder_ViewBinding implements Unbinder {
    private MemberDeleteAdapter.BuddyItemViewHolder target;

    @UiThread
    public MemberDeleteAdapter$BuddyItemViewHolder_ViewBinding(MemberDeleteAdapter.BuddyItemViewHolder target, View source) {
        this.target = target;

        // countryName is bound to the user_name view, which the adapter fills with the member's
        // user name.
        target.countryName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'countryName'", TextView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.head, "field 'userIcon'", FCHeadImageView.class);
        target.select = Utils.findRequiredViewAsType(source, R.id.selected, "field 'select'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberDeleteAdapter.BuddyItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countryName = null;
        target.userIcon = null;
        target.select = null;
    }
}
