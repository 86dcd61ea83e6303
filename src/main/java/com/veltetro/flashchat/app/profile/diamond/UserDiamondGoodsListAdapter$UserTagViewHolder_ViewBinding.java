/*
 * Fills a goods row holder's amount and buy-button fields from views in the row, and clears them
 * on unbind. Both views are required, so a row layout missing either id throws at bind time.
 */
package com.veltetro.flashchat.app.profile.diamond;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class UserDiamondGoodsListAdapter$UserTagViewHolder_ViewBinding implements Unbinder {
    private UserDiamondGoodsListAdapter.UserTagViewHolder holder;

    @UiThread
    public UserDiamondGoodsListAdapter$UserTagViewHolder_ViewBinding(UserDiamondGoodsListAdapter.UserTagViewHolder target, View source) {
        this.holder = target;

        target.diamondAmount = Utils.findRequiredViewAsType(source, R.id.diamond_amount, "field 'diamondAmount'", TextView.class);
        target.diamondBuyBtn = Utils.findRequiredViewAsType(source, R.id.diamon_buy_btn, "field 'diamondBuyBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDiamondGoodsListAdapter.UserTagViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing holder first makes any later unbind call throw instead of clearing twice.
        this.holder = null;

        target.diamondAmount = null;
        target.diamondBuyBtn = null;

    }
}
