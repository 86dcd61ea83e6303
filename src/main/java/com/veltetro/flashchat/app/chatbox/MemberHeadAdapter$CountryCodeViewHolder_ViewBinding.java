/*
 * Binds a MemberHeadAdapter.CountryCodeViewHolder to its layout. The constructor looks up the
 * required user_icon view in source and stores it in the holder's userIcon field as an
 * FCHeadImageView. unbind clears that field and the stored target.
 */
package com.veltetro.flashchat.app.chatbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class MemberHeadAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
    private MemberHeadAdapter.CountryCodeViewHolder target;

    @UiThread
    public MemberHeadAdapter$CountryCodeViewHolder_ViewBinding(MemberHeadAdapter.CountryCodeViewHolder target, View source) {
        this.target = target;

        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberHeadAdapter.CountryCodeViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userIcon = null;
    }
}
