/*
 * The views only mirror the cached FCUserInfo: refreshSettings copies it into the switch, icon and
 * text on each resume and after each server answer. A change goes through RpcClient, and its
 * callback writes the cache only when accepted returns true, then refreshes on the UI thread, so a
 * refused change shows the old state again. Party privacy is picked in a dialog whose row index
 * maps through two parallel arrays to a value and a label.
 */
package com.veltetro.flashchat.app.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.IosSwitchView;
import com.veltetro.flashchat.util.AppUtils;

/**
 * Privacy page, opened from the login screen and from settings. It always shows the privacy
 * terms (user_privacy_text); a logged-in user also gets the privacy settings: who may join the
 * user's party (all, buddies, nobody) and whether buddies are told when the user comes online. A
 * change is sent over TCP and stored in the cached user info only once the server accepts it.
 */
public class UserPrivacyActivity extends FCBaseActivity implements IosSwitchView.IosSwitchListener {

    /**
     * Party privacy values, in the order the chooser lists them (see
     * FCUserInfo.getPartyPrivacyDescRes).
     */
    private static final int[] PARTY_PRIVACY_VALUES = {0, 1, 2};
    /**
     * Parallel to PARTY_PRIVACY_VALUES: the label at an index names the value at the same index,
     * so both arrays must keep the same length and order.
     */
    private static final int[] PARTY_PRIVACY_LABELS = {R.string.party_privacy_all2,
            R.string.party_privacy_buddy2, R.string.party_privacy_none2};

    private View settingLay;
    private IosSwitchView onlineNotifySwitch;
    private ImageView partyPrivacyIcon;
    private TextView partyPrivacyDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy);
        getTitleHelper().setTitle(getString(R.string.user_privacy_title));
        getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settingLay = findViewById(R.id.privacy_setting_lay);
        onlineNotifySwitch = (IosSwitchView) findViewById(R.id.online_notify_buddy_switch);
        partyPrivacyIcon = (ImageView) findViewById(R.id.party_privacy_icon);
        partyPrivacyDesc = (TextView) findViewById(R.id.party_privacy_desc);

        // When nobody is logged in, the settings block is hidden and no listener is attached, so
        // no change can be sent.
        if (FCApplication.isUserLoggedIn()) {
            settingLay.setVisibility(View.VISIBLE);
            onlineNotifySwitch.setOnStateChangedListener(this);
            findViewById(R.id.party_privacy_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePartyPrivacy();
                }
            });
        } else {
            settingLay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cache each time the page comes back to the front.
        refreshSettings();
    }

    /**
     * Mirrors the cached user info, so a rejected change moves the views back.
     */
    private void refreshSettings() {
        FCUserInfo userInfo = FCApplication.getUserInfo();
        // Leaves the hidden settings views untouched when nobody is logged in or nothing is
        // cached.
        if (!FCApplication.isUserLoggedIn() || userInfo == null) {
            return;
        }
        onlineNotifySwitch.setOpened(userInfo.isOnline_notify_buddy());
        partyPrivacyIcon.setImageResource(userInfo.getPartyPrivacyIconRes());
        partyPrivacyDesc.setText(getString(userInfo.getPartyPrivacyDescRes()));
    }

    private void choosePartyPrivacy() {
        String[] labels = new String[PARTY_PRIVACY_LABELS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getString(PARTY_PRIVACY_LABELS[i]);
        }
        new AlertDialog.Builder(this).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index in labels, so the value sent comes from the same
                // position; for example, the second row sends 1.
                updatePartyPrivacy(PARTY_PRIVACY_VALUES[which]);
            }
        }).show();
    }

    private void updatePartyPrivacy(final int privacy) {
        // The callback dismisses the loading dialog whatever the answer is.
        showLoading();
        RpcClient.updateProfilePrivacyOnline(privacy, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message msg, int code) {
                if (accepted(msg, code)) {
                    FCUserInfo userInfo = FCApplication.getUserInfo();
                    userInfo.setParty_privacy(privacy);
                    FCApplication.setUserInfo(userInfo);
                }
                // Runs on every outcome, so after a refusal refreshSettings moves the views back
                // to the cached value.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        refreshSettings();
                    }
                });
            }
        });
    }

    private void updateOnlineNotify(final boolean notify) {
        // No loading dialog here, since toggleToOn or toggleToOff has already moved the switch.
        RpcClient.updateProfilePrivacySetting(notify, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message msg, int code) {
                if (accepted(msg, code)) {
                    FCUserInfo userInfo = FCApplication.getUserInfo();
                    userInfo.setOnline_notify_buddy(notify);
                    FCApplication.setUserInfo(userInfo);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshSettings();
                    }
                });
            }
        });
    }

    /**
     * Shows why a change was refused: the server's message, or the network error.
     */
    private boolean accepted(AuvMessage.Message msg, int code) {
        // Any code other than 1 counts as a network error, and the message is not unpacked.
        if (code != 1) {
            AppUtils.showToast(R.string.app_net_error);
            return false;
        }
        AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(msg);
        // A delivered answer still counts as refused when the code of the common response inside
        // it is non-zero; its msg is shown.
        if (rsp.getCode() != 0) {
            AppUtils.showFailure(rsp.getMsg());
            return false;
        }
        return true;
    }

    @Override
    public void toggleToOn(IosSwitchView switchView) {
        // Only the online-notify switch is handled; this listener ignores any other switch.
        if (switchView.getId() == R.id.online_notify_buddy_switch) {
            // Moved at once for feedback; if the server refuses, refreshSettings in the callback
            // turns it back.
            onlineNotifySwitch.setOpened(true);
            updateOnlineNotify(true);
        }
    }

    @Override
    public void toggleToOff(IosSwitchView switchView) {
        if (switchView.getId() == R.id.online_notify_buddy_switch) {
            // Same as toggleToOn: set now, and put back by refreshSettings if the change is
            // refused.
            onlineNotifySwitch.setOpened(false);
            updateOnlineNotify(false);
        }
    }
}
