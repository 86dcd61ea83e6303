/*
 * Connects UserDiamondGoodsActivity's two view fields and its invite-page click handler to views
 * found in the given root. unbind undoes that so the activity no longer holds the views.
 */
package com.veltetro.flashchat.app.profile.diamond;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class UserDiamondGoodsActivity_ViewBinding implements Unbinder {
    private UserDiamondGoodsActivity target;

    private View goToInvitePageView;

    @UiThread
    public UserDiamondGoodsActivity_ViewBinding(final UserDiamondGoodsActivity target, View source) {
        this.target = target;

        View view;
        target.mDiamondBalance = Utils.findRequiredViewAsType(source, R.id.diamond_balance, "field 'mDiamondBalance'", TextView.class);
        target.mDiamondGoodsList = Utils.findRequiredViewAsType(source, R.id.diamond_goods_list, "field 'mDiamondGoodsList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.go_to_invite_page, "method 'gotoInvitePage'");
        // Kept so unbind can detach the click listener.
        goToInvitePageView = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap opens the invite page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoInvitePage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDiamondGoodsActivity target = this.target;
        // A second unbind throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDiamondBalance = null;
        target.mDiamondGoodsList = null;

        goToInvitePageView.setOnClickListener(null);
        goToInvitePageView = null;
    }
}
