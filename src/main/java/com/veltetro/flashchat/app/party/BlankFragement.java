package com.veltetro.flashchat.app.party;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.BaseFragment;

/**
 * The see-through page of the main pager that lies over the party room. Its whole view is a
 * BlankFragmentView which hands every touch to the view group below it, so the party room can be
 * used through this page.
 */
public class BlankFragement extends BaseFragment {

    BlankFragmentView blankFragementView;

    /**
     * Kept so a group given before the view exists is applied in onCreateView.
     */
    private ViewGroup viewBlow;

    @Override
    protected int getLayoutId() {
        return R.layout.blank_fragement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        blankFragementView.setViewBlow(viewBlow);
        return view;
    }

    /**
     * Null stops the forwarding.
     */
    public void setViewBlow(ViewGroup viewBlow) {
        this.viewBlow = viewBlow;
        if (blankFragementView != null) {
            blankFragementView.setViewBlow(viewBlow);
        }
    }
}
