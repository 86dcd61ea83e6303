/*
 * Shows a dialog with only close and refresh buttons, reporting to an optional FailListener. Close
 * goes through the overridden dismiss, which sends onDismiss; refresh sends onRefresh and then
 * calls the base dismiss, so onDismiss is skipped. Views are bound in setContentView, which
 * onCreate calls.
 */
package com.veltetro.flashchat.app.party;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.dialog.BaseDialog;

public class ShakePartyFailDlg extends BaseDialog {

    @BindView(R.id.shake_party_close)
    protected ImageView partyClose;

    @BindView(R.id.shake_refresh_party)
    protected ImageView refreshParty;

    interface FailListener {
        void onRefresh();
        void onDismiss();
    }

    private FailListener listener;

    public void setListener(FailListener listener) {
        this.listener = listener;
    }

    public ShakePartyFailDlg(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_party_fail_lay);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after the layout is set means both buttons exist when looked up.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.shake_party_close)
    void onCloseClick() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The listener hears of the dismissal afterwards, for close and any other caller of
        // dismiss.
        super.dismiss();

        if(listener != null) {
            listener.onDismiss();
        }
    }

    @OnClick(R.id.shake_refresh_party)
    void onRefreshClick() {
        if(listener != null) {
            listener.onRefresh();
        }
        // The base dismiss skips the override, so no onDismiss follows onRefresh.
        super.dismiss();
    }
}
