/*
 * Shows which of three external accounts (platform codes 1, 2 and 3 for Weixin, QQ and Weibo) are
 * bound to the signed-in user, and lets a tap bind or unbind each one. A tap on a row goes to
 * bindOrUnbind. For an unbound row, it starts authorization through ThirdAuthManager; the result
 * comes back through onAuthResult and bindThirdAccount sends it to the bind endpoint. For a bound
 * row, it asks for confirmation in an action sheet and then calls unbindThirdAccount. On success,
 * either request flips the matching flag on the shared FCUserInfo held by FCApplication, stores it
 * back and redraws the rows with refreshBindStatus.
 */
package com.veltetro.flashchat.app.thirdlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDData;
import com.veltetro.flashchat.ui.dialog.LoadingDialogHelper;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet.ActionSheetListener;
import com.veltetro.flashchat.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ThirdAccountBindActivity extends FCBaseActivity implements ThirdAuthManager.ThirdAuthCallback {

    /**
     * Views for each platform: an icon that switches between a normal and a disabled drawable, and
     * a status label. The generated ThirdAccountBindActivity_ViewBinding fills and clears these
     * fields.
     */
    @BindView(R.id.account_bind_icon_wx)
    ImageView mWeixinBindIcon;
    @BindView(R.id.account_bind_icon_qq)
    ImageView mQqBindIcon;
    @BindView(R.id.account_bind_icon_wb)
    ImageView mWeiboBindIcon;
    @BindView(R.id.account_bind_status_wx)
    TextView mWeixinBindStatus;
    @BindView(R.id.account_bind_status_qq)
    TextView mQqBindStatus;
    @BindView(R.id.account_bind_status_wb)
    TextView mWeiboBindStatus;

    /**
     * Replaced by each showLoading call and dismissed by hideLoading; stays null until the first
     * bind attempt.
     */
    private LoadingDialogHelper loadingDialog;
    /**
     * Created in onCreate. onResume and onActivityResult call it directly, so both depend on
     * onCreate having run first.
     */
    private ThirdAuthManager authManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_account_bind);

        getTitleHelper().setTitle(getString(R.string.title_account_bind));
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        getTitleHelper().showLayout();

        // Runs before authManager exists, which works because it only reads FCUserInfo and updates
        // views.
        refreshBindStatus();

        authManager = new ThirdAuthManager(this);
        // The manager drops results when no callback is registered, so the activity registers
        // itself here, before any startAuth or deliverCachedResult can produce one.
        authManager.notifyCallback(this);
        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, any result waiting in ThirdAuthResultStore is passed to onAuthResult.
        authManager.deliverCachedResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the manager before the base class, so the QQ and Weibo SDKs can finish
        // their login flows from this result.
        authManager.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For each platform, a bound account gets the normal icon and an INVISIBLE label, which still
     * keeps its layout space. An unbound one gets the disabled icon and a visible label. If there
     * is no user info, the views are left as they are.
     */
    private void refreshBindStatus() {
        FCUserInfo userInfo = FCApplication.getUserInfo();
        if (userInfo != null) {

            if (userInfo.isWeixinBindStatus()) {
                mWeixinBindIcon.setImageResource(R.drawable.account_bind_icon_wx);
                mWeixinBindStatus.setVisibility(View.INVISIBLE);
            } else {
                mWeixinBindIcon.setImageResource(R.drawable.account_bind_icon_wx_disabled);
                mWeixinBindStatus.setVisibility(View.VISIBLE);
            }

            if (userInfo.isQqBindStatus()) {
                mQqBindIcon.setImageResource(R.drawable.account_bind_icon_qq);
                mQqBindStatus.setVisibility(View.INVISIBLE);
            } else {
                mQqBindIcon.setImageResource(R.drawable.account_bind_icon_qq_disabled);
                mQqBindStatus.setVisibility(View.VISIBLE);
            }

            if (userInfo.isWeiboBindStatus()) {
                mWeiboBindIcon.setImageResource(R.drawable.account_bind_icon_wb);
                mWeiboBindStatus.setVisibility(View.INVISIBLE);
            } else {
                mWeiboBindIcon.setImageResource(R.drawable.account_bind_icon_wb_disabled);
                mWeiboBindStatus.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Maps the tapped row to its platform code (wx 1, qq 2, wb 3). The current bound flag picks
     * the direction: if the flag is false, toBind becomes true and authorization starts.
     */
    @OnClick({R.id.wx_bind_item, R.id.qq_bind_item, R.id.wb_bind_item})
    void bindOrUnbind(View view) {
        FCUserInfo info = FCApplication.getUserInfo();
        if (info != null) {
            boolean toBind = false;
            String alertText = null;
            int bindType = 0;
            switch (view.getId()) {
                case R.id.wx_bind_item:
                    toBind = !info.isWeixinBindStatus();
                    alertText = getString(R.string.account_unbind_alert_wx);
                    bindType = 1;
                    break;
                case R.id.qq_bind_item:
                    toBind = !info.isQqBindStatus();
                    alertText = getString(R.string.account_unbind_alert_qq);
                    bindType = 2;
                    break;
                case R.id.wb_bind_item:
                    toBind = !info.isWeiboBindStatus();
                    alertText = getString(R.string.account_unbind_alert_wb);
                    bindType = 3;
                    break;
                default:
                    AppUtils.showToast(R.string.app_unexpected_error, Toast.LENGTH_LONG);
                    break;
            }

            if (toBind) {

                // The dialog stays up until onAuthResult calls hideLoading.
                showLoading();

                authManager.startAuth(bindType);

            } else {

                // bindType is assigned in several branches, so it is not effectively final; this
                // final copy lets the anonymous listener capture it.
                final int bindType2 = bindType;
                // The sheet holds a cancel button and one item, the unbind warning text; which ==
                // 0 means that item was chosen.
                new ActionSheet(null, null, getString(R.string.cancel), new String[]{}, new String[]{alertText}, ThirdAccountBindActivity.this,
                        ActionSheet.ActionSheetStyle.ActionSheet, new ActionSheetListener() {
                    @Override
                    public void onItemClick(ActionSheet sender, int which) {
                        if (which == 0) {
                            unbindThirdAccount(bindType2);
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * Sends an unbind request for one platform code. The ApiCallback built here receives the
     * server reply and routes it to onBindSuccess or onBindFailure.
     */
    private void unbindThirdAccount(int bindType) {
        String url = ApiEndpoints.getBindThirdUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("bind_type", bindType);
        // type 0 marks an unbind, while bindThirdAccount sends 1. For example, unbinding QQ sends
        // {bind_type=2, type=0}.
        params.put("type", 0);

        Logger.log(String.format("Send request to url [%s]: %s", url, params));

        new ApiCallback<HDData>(HDData.class, this, url, getString(R.string.app_net_loading), params) {
            @Override
            public void onSuccess(HDData ob) {
                onBindSuccess(ob);
            }

            @Override
            public void onServerError(HDData ob) {
                onBindFailure(ob);
            }

            public void onBindSuccess(HDData data) {
                Logger.log(String.format("account/bind_third success response: [msg:%s][version:%s]", data.getMsg(), data.getVersion()));

                AppUtils.showToast(R.string.operate_sucess);

                FCUserInfo userInfo = FCApplication.getUserInfo();
                // Only the flag for the platform named by bindType is cleared; any other code
                // changes no flag but still stores and redraws.
                if (bindType == 1) {
                    userInfo.setWeixinBindStatus(false);
                } else if (bindType == 2) {
                    userInfo.setQqBindStatus(false);
                } else if (bindType == 3) {
                    userInfo.setWeiboBindStatus(false);
                }
                // Stored back into FCApplication so that later reads, including refreshBindStatus
                // just below and the next bindOrUnbind, see the new flag.
                FCApplication.setUserInfo(userInfo);

                refreshBindStatus();
            }

            public void onBindFailure(HDData data) {
                Logger.log(String.format("account/bind_third success failure: [code:%s][msg:%s][version:%s]",
                        data.getCode(), data.getMsg(), data.getVersion()));

                // The server's own message is shown when it is non-empty; otherwise a generic
                // failure text is used.
                if (!TextUtils.isEmpty(data.getMsg())) {
                    AppUtils.showToast(data.getMsg());
                } else {
                    AppUtils.showToast(R.string.operate_failure);
                }
            }
        };
    }

    /**
     * Sends a bind request built from an authorization result. Platform 1 sends authorization_code
     * and every other code sends bind_openid; for example, a QQ result with openId "abc" sends
     * {bind_type=2, type=1, bind_openid=abc}.
     */
    private void bindThirdAccount(int loginType, String openId, String authCode) {
        String url = ApiEndpoints.getBindThirdUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("bind_type", loginType);
        params.put("type", 1);
        if (loginType == 1) {
            params.put("authorization_code", authCode);
        } else {
            params.put("bind_openid", openId);
        }

        // only the parameter names are logged, the values carry credentials
        Logger.log(String.format("Send request to url [%s]: %s", url, params.keySet()));

        new ApiCallback<HDData>(HDData.class, this, url, getString(R.string.app_net_loading), params) {
            @Override
            public void onSuccess(HDData ob) {
                onBindSuccess(ob);
            }

            @Override
            public void onServerError(HDData ob) {
                onBindFailure(ob);
            }

            public void onBindSuccess(HDData data) {
                Logger.log(String.format("account/bind_third success response: [msg:%s][version:%s]", data.getMsg(), data.getVersion()));

                AppUtils.showToast(R.string.operate_sucess);

                FCUserInfo userInfo = FCApplication.getUserInfo();
                // Mirrors unbindThirdAccount, but sets the flag to true for the platform that was
                // just bound.
                if (loginType == 1) {
                    userInfo.setWeixinBindStatus(true);
                } else if (loginType == 2) {
                    userInfo.setQqBindStatus(true);
                } else if (loginType == 3) {
                    userInfo.setWeiboBindStatus(true);
                }
                FCApplication.setUserInfo(userInfo);

                refreshBindStatus();
            }

            public void onBindFailure(HDData data) {
                Logger.log(String.format("account/bind_third success failure: [code:%s][msg:%s][version:%s]",
                        data.getCode(), data.getMsg(), data.getVersion()));

                if (!TextUtils.isEmpty(data.getMsg())) {
                    AppUtils.showToast(data.getMsg());
                } else {
                    AppUtils.showToast(R.string.operate_failure);
                }
            }
        };
    }

    /**
     * The loading dialog is hidden for every status. Status 0 sends the identifiers on to
     * bindThirdAccount; any status other than 0 or 1 shows an error toast.
     */
    @Override
    public void onAuthResult(ThirdAuthResult result) {
        hideLoading();
        if (result.getStatus() == 0) {
            bindThirdAccount(result.getPlatform(), result.getOpenId(), result.getAuthCode());
        } else if (result.getStatus() != 1) {
            // status 1 means the user cancelled, nothing to report
            showAuthError(result.getMessage());
        }
    }

    /**
     * When a message is present it is inserted into the third_auth_failed_with_msg format string;
     * a null message falls back to the plain text.
     */
    private void showAuthError(String msg) {
        final String text;
        if (msg != null) {
            text = String.format(getString(R.string.third_auth_failed_with_msg), msg);
        } else {
            text = getString(R.string.third_auth_failed);
        }
        AppUtils.showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * A new helper is created on each call, and the field keeps only the latest one.
     */
    protected void showLoading() {
        loadingDialog = new LoadingDialogHelper(this, getString(R.string.app_loading));
        loadingDialog.show();
    }

    /**
     * Guards the case where a result arrives without an earlier showLoading, such as a cached
     * result delivered in onResume.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
