/*
 * Runs the login screen, where a user signs in either with a phone number plus a captcha requested
 * for that number, or through a third-party authorization that ThirdAuthManager delivers to
 * onAuthResult. Text watchers keep trimmed copies of the phone and captcha inputs and use them to
 * enable or disable the identify and next-step buttons. A successful captcha request starts a
 * one-second countdown on the identify button. A third-party result is exchanged at the
 * third-login endpoint, and a 9010 answer restarts this screen in bind mode, where the phone login
 * also carries the platform type and open id. Both login paths end in completeLogin, which stores
 * the session in FCApplication, starts RPC and push registration, opens home and finishes.
 */
package com.veltetro.flashchat.app.frame.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.addressbook.AddressBookHelper;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.frame.model.CountryCode;
import com.veltetro.flashchat.app.profile.UserPrivacyActivity;
import com.veltetro.flashchat.app.profile.event.UserEvent;
import com.veltetro.flashchat.app.thirdlogin.ThirdAuthManager;
import com.veltetro.flashchat.app.thirdlogin.ThirdAuthResult;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDData;
import com.veltetro.flashchat.components.rpc.http.model.HDLoginResp;
import com.veltetro.flashchat.components.rpc.http.model.HDThirdLoginResp;
import com.veltetro.flashchat.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * onCreate registers the activity as the auth callback, so onAuthResult receives the third-party
 * results started by the three platform buttons.
 */
public class LoginActivity extends FCBaseActivity implements ThirdAuthManager.ThirdAuthCallback{


    @BindView(R.id.third_party_prompt)
    LinearLayout thirdPartyPrompt;

    @BindView(R.id.third_party_layout)
    RelativeLayout thirdPartyLayout;

    @BindView(R.id.country_name)
    TextView country_name;

    @BindView(R.id.country_code)
    TextView country_code;

    @BindView(R.id.phone)
    EditText phoneEditText;

    @BindView(R.id.captcha)
    EditText captchaEditText;

    @BindView(R.id.identify)
    TextView identify;

    @BindView(R.id.next_step)
    TextView nextStep;

    /**
     * Read once from the launching intent in onCreate. When true, login() sends bindType and
     * bindOpenId in place of bind_type 0.
     */
    private boolean isBindPhone = false;
    private String bindOpenId;
    private int bindType;

    /**
     * Non-null only while a captcha countdown is running. The runnable resets it to null when it
     * ends, and afterPhoneChanged checks it to keep identify disabled until then.
     */
    private Runnable countdownRunnable;
    /**
     * Seconds left before another captcha can be requested. It is set back to 60 when a countdown
     * ends, so each countdown starts from the same value.
     */
    private int countdown = 60;

    /**
     * Trimmed copies of the inputs, refreshed on every text change. They stay null until the first
     * edit, and TextUtils.isEmpty treats null as empty.
     */
    private String phone;
    private String captcha;
    /**
     * Set in onCreate, before any click can happen, to a default built with 86. Both request
     * builders read its code, so it must not be null.
     */
    private CountryCode countryCode;

    private ThirdAuthManager thirdAuthManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initBindMode, setCountryCode and
        // updateNextStepButton, because all three write to its views.
        setContentView(R.layout.activity_login);
        isBindPhone = getIntent().getBooleanExtra("isBindPhone",false);
        if(isBindPhone) {
            initBindMode();
        }
        setCountryCode(new CountryCode("CN", "中国", "China", 86));

        thirdAuthManager = new ThirdAuthManager(this);
        // Registers this activity as the receiver of the manager's results through the
        // ThirdAuthCallback interface.
        thirdAuthManager.notifyCallback(this);

        // Both inputs are still null here, so the next-step button starts disabled with the
        // inactive background.
        updateNextStepButton();
        getTitleHelper().setTitle(getString(R.string.title_login));
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        getTitleHelper().showLayout();

        initSlidingPanel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, including the return from an external authorization screen.
        thirdAuthManager.deliverCachedResult();
    }

    private void initBindMode(){
        // INVISIBLE rather than GONE, so the hidden third-party controls still take up their space
        // and the layout does not shift.
        thirdPartyPrompt.setVisibility(View.INVISIBLE);
        thirdPartyLayout.setVisibility(View.INVISIBLE);
        bindOpenId = getIntent().getStringExtra("bindOpenId");
        bindType = getIntent().getIntExtra("bindType",0);
        Logger.info(String.format("[LoginActivity] got [openId:%s][bindType:%s] from intent.",bindOpenId,bindType));
    }

    @Override
    public void onAuthResult(final ThirdAuthResult result) {
        // Clears the loading indicator that each platform button shows before starting auth. It
        // runs for every status, failures included.
        dismissLoading();
        Logger.info(String.format("[tid:%s] Got third-party auth result (in LoginActivity): %s", Thread.currentThread().getId(), result));
        // status 0: the third-party authorization succeeded
        if (result.getStatus() == 0) {
            String url = ApiEndpoints.getThirdLoginUrl();
            Map<String, Object> params = new HashMap<>();
            params.put("bind_type", result.getPlatform());
            // platform 1 is WeChat, which hands over an authorization code instead of an open id
            if(result.getPlatform() == 1){
                params.put("authorization_code",result.getAuthCode());
            }else{
                params.put("bind_openid", result.getOpenId());
                params.put("accesstoken", result.getRefreshToken());
            }
            // Only the parameter names are logged, so open ids, codes and tokens stay out of the
            // log.
            Logger.info(String.format("Send request to url [%s]: %s", url, params.keySet()));
            // Constructing the callback is what sends the request; nothing else is called on the
            // object afterwards.
            new ApiCallback<HDThirdLoginResp>(HDThirdLoginResp.class, this, url, getString(R.string.app_net_loading), params) {
                @Override
                public void onServerError(HDThirdLoginResp rsp) {
                    handleError(rsp);
                }

                @Override
                public void onSuccess(HDThirdLoginResp data) {
                    handleSuccess(data);
                }

                // Each server flag becomes true only when it equals 1, so 0 or any other value
                // maps to false. party_privacy is copied unchanged. This mapping matches the one
                // in login().
                void handleSuccess(HDThirdLoginResp resp) {
                    FCUserInfo userInfo = new FCUserInfo();
                    userInfo.setUser(resp.getAccount());
                    userInfo.setMsgnotifyflag(resp.getMsgnotifyflag() == 1);
                    userInfo.setOnlinenotifyflag(resp.getOnlinenotifyflag() == 1);
                    userInfo.setWeixinBindStatus(resp.getWx_bindstatus() == 1);
                    userInfo.setQqBindStatus(resp.getQq_bindstatus() == 1);
                    userInfo.setWeiboBindStatus(resp.getWb_bindstatus() == 1);
                    userInfo.setDiscover_me(resp.getDiscover_me() == 1);
                    userInfo.setOnline_notify_buddy(resp.getOnline_notify_buddy() == 1);
                    userInfo.setParty_privacy(resp.getParty_privacy());
                    long uid = resp.getAccount().getUid();
                    String session = resp.getSession();
                    String secretKey = resp.getSecretkey();

                    Logger.info(String.format("account/third_login success response: [uid:%s][wx:%s][qq:%s][weibo:%s]",
                            uid, resp.getWx_bindstatus(), resp.getQq_bindstatus(), resp.getWb_bindstatus()));
                    completeLogin(userInfo,uid,session,secretKey);
                }

                void handleError(HDThirdLoginResp resp) {
                    // 9010: the third-party account has no phone number yet, so restart in bind-phone mode
                    if (resp.getCode() == 9010) {
                        Logger.info("account/third_login returns 9100, bind_openid: " + resp.getBind_openid());
                        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                        intent.putExtra("isBindPhone", true);
                        // On platform 1 the open id comes from the server response, because that
                        // result only carried an authorization code. Other platforms reuse the
                        // open id from the auth result.
                        String openId = result.getPlatform() == 1 ? resp.getBind_openid() : result.getOpenId();
                        intent.putExtra("bindOpenId", openId);
                        intent.putExtra("bindType",result.getPlatform());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                        finish();
                    } else if (!TextUtils.isEmpty(resp.getMsg())) {
                        AppUtils.showToast(resp.getMsg());
                    }
                }
            };

        } else if (result.getStatus() != 1) {
            // Status 1 falls through with no message. Every status other than 0 and 1 shows the
            // failure toast.
            showAuthFailed(result.getMessage());
        }
    }

    @OnClick(R.id.country_name)
    void clickOnCountryCode() {
        // Request code 1 is the value onActivityResult checks before reading the chosen country.
        Navigator.openCountryCode(this, 1);
    }

    @OnClick(R.id.next_step)
    void clickOnNextStep() {
        // These checks repeat isInputValid because the click handler can still be reached even
        // though the button is normally disabled.
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(getString(R.string.please_enter_your_phone_number));
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            AppUtils.showToast(getResources().getString(R.string.please_enter_captcha));
            return;
        }

        // Without a network, login() is simply not called here.
        if (CommonUtils.isNetworkAvailable(this)) {
            login();
        }
    }

    private boolean isInputValid() {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captcha)) {
            return false;
        }
        return true;
    }

    /**
     * The background and the enabled state always change together, so a disabled button never
     * shows the active background.
     */
    private void updateNextStepButton() {
        if (isInputValid()) {
            nextStep.setBackgroundResource(R.drawable.shape_login_can_next_bg);
            nextStep.setEnabled(true);
        } else {
            nextStep.setBackgroundResource(R.drawable.shape_login_next_bg);
            nextStep.setEnabled(false);
        }
    }

    @OnClick(R.id.login_with_wx)
    void clickOnWeixinLoginButton() {
        // Only platform 1 checks that its app is installed. The QQ and Weibo handlers start auth
        // directly.
        if (!AppUtils.isWeChatInstalled(this)) {
            AppUtils.showToast(R.string.third_login_uninstall_weixin);
            return;
        }
        // Shown before auth starts; onAuthResult dismisses it.
        showLoading();
        // Platform numbers 1, 2 and 3 are passed to the server unchanged as bind_type, and
        // onAuthResult also uses them to pick its parameters.
        thirdAuthManager.startAuth(1);
        AnalyticsTracker.trackThirdPartyLogin(this, "微信");
    }

    @OnClick(R.id.login_with_qq)
    void clickOnQQLoginButton() {
        showLoading();
        thirdAuthManager.startAuth(2);
        AnalyticsTracker.trackThirdPartyLogin(this, "QQ");
    }

    @OnClick(R.id.login_with_wb)
    void clickOnWeiboLoginButton() {
        showLoading();
        thirdAuthManager.startAuth(3);
        AnalyticsTracker.trackThirdPartyLogin(this, "微博");
    }

    @OnTextChanged(value = R.id.phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterPhoneChanged(Editable text) {
        // Reads the EditText rather than the Editable argument. Because the value is trimmed, a
        // field holding only spaces counts as empty.
        phone = phoneEditText.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            identify.setEnabled(false);
        }else{
            // Example: when the user types during a countdown, countdownRunnable is non-null, so
            // identify stays disabled until the runnable clears it.
            identify.setEnabled(countdownRunnable == null);
        }
        onInputChanged();
    }

    @OnTextChanged(value = R.id.captcha, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterCaptchaChanged(Editable text) {
        captcha = captchaEditText.getText().toString().trim();
        onInputChanged();
    }

    private void onInputChanged() {
        updateNextStepButton();
    }

    private void showAuthFailed(String message) {
        // A null message gives the plain failure text; otherwise the message is inserted into the
        // formatted string.
        AppUtils.showToast(message != null ? String.format(getString(R.string.third_auth_failed_with_msg), message) : getString(R.string.third_auth_failed), Toast.LENGTH_LONG);
    }

    @OnClick(R.id.identify)
    void clickOnIdentify() {
        // The captcha request needs only the phone number, so the captcha field is not checked
        // here.
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(R.string.please_enter_your_phone_number);
        } else if (CommonUtils.isNetworkAvailable(this)) {
            sendCaptchaRequest();
        }
    }

    /**
     * Creates the runnable only if none exists. It reschedules itself on the identify view every
     * 1000 ms.
     */
    private void initCountdownRunnable() {
        if (countdownRunnable == null) {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Trace from 60: the first run shows 59, and each later run shows one less.
                    // The run after the one showing 1 reaches 0, restores the label and enables
                    // the button, which is about 59 seconds after the tap.
                    countdown--;
                    if (countdown <= 0) {
                        countdown = 60;
                        identify.setEnabled(true);
                        identify.setText(getString(R.string.identify));
                        // Nulling it here both ends the countdown and tells afterPhoneChanged that
                        // identify may be enabled again.
                        countdownRunnable = null;
                    } else {
                        identify.setEnabled(false);
                        identify.setText(getString(R.string.format_second, countdown));
                        identify.postDelayed(countdownRunnable, 1000);
                    }
                }
            };
        }
    }

    private void sendCaptchaRequest() {
        String url = ApiEndpoints.getCaptchaUrl();
        Map<String, Object> params = new HashMap<>();
        // The local number is combined with the selected country's code, so changing the country
        // changes the number the captcha is sent to.
        String number = AddressBookHelper.toFullNumber(phone, countryCode.getCode());
        Logger.debug("getMessageCode:number:" + number);
        params.put("phone", number);
        params.put("type", "login");
        new ApiCallback<HDData>(HDData.class, this, url, getString(R.string.app_net_loading), params) {
            @Override
            public void onServerError(HDData rsp) {
                handleError(rsp);
            }

            @Override
            public void onSuccess(HDData data) {
                handleSuccess(data);
            }

            void handleSuccess(HDData data) {
                // The countdown starts only on success. A failed request leaves identify enabled
                // so the user can retry at once.
                initCountdownRunnable();
                // post, not postDelayed, so the first tick runs right away and the label changes
                // immediately.
                identify.post(countdownRunnable);
                String msg = data.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    AppUtils.showToast(msg);
                }
            }

            void handleError(HDData data) {
                // Runs the base ApiCallback error handling first, then shows the server's message
                // or the generic failure text.
                super.onServerError(data);

                String operateFailure = getString(R.string.operate_failure);
                AppUtils.showToast(data != null && !TextUtils.isEmpty(data.getMsg()) ? data.getMsg() : operateFailure);
            }
        };

        // Recorded as soon as the request is issued, whatever the server later answers.
        AnalyticsTracker.trackCaptchaClick(this, number);
    }

    private void login() {

        String url = ApiEndpoints.getLoginUrl();
        Map<String, Object> params = new HashMap<>();
        String number = AddressBookHelper.toFullNumber(phone, countryCode.getCode());
        params.put("phone", number);
        params.put("captcha", captcha);
        // In bind mode the stored platform type and open id go with the phone and captcha. A plain
        // phone login sends bind_type 0.
        if(isBindPhone){
            params.put("bind_type", bindType);
            params.put("bind_openid", bindOpenId);
        }else{
            params.put("bind_type",0);
        }

        // The code is added only when one is stored. It is cleared in handleSuccess, so it keeps
        // being sent until a login succeeds.
        String mwcode = AppPreferences.getMwKcode();
        if (!TextUtils.isEmpty(mwcode)) {
            params.put("code", mwcode);
        }

        Logger.info(String.format("Send request to url [%s]: %s", url, params.keySet()));
        new ApiCallback<HDLoginResp>(HDLoginResp.class, this, url, getString(R.string.app_net_loading), params) {
            @Override
            public void onServerError(HDLoginResp rsp) {
                handleError(rsp);
            }

            @Override
            public void onSuccess(HDLoginResp data) {
                handleSuccess(data);
            }

            void handleSuccess(HDLoginResp resp) {
                FCUserInfo userInfo = new FCUserInfo();
                userInfo.setUser(resp.getAccount());
                userInfo.setMsgnotifyflag(resp.getMsgnotifyflag() == 1);
                userInfo.setOnlinenotifyflag(resp.getOnlinenotifyflag() == 1);
                userInfo.setWeixinBindStatus(resp.getWx_bindstatus() == 1);
                userInfo.setQqBindStatus(resp.getQq_bindstatus() == 1);
                userInfo.setWeiboBindStatus(resp.getWb_bindstatus() == 1);
                userInfo.setDiscover_me(resp.getDiscover_me() == 1);
                userInfo.setOnline_notify_buddy(resp.getOnline_notify_buddy() == 1);
                userInfo.setParty_privacy(resp.getParty_privacy());
                long uid = resp.getAccount().getUid();
                String session = resp.getSession();
                String secretKey = resp.getSecretkey();

                Logger.info(String.format("account/login success response: [uid:%s][wx:%s][qq:%s][weibo:%s]",
                        uid, resp.getWx_bindstatus(), resp.getQq_bindstatus(), resp.getWb_bindstatus()));
                // Cleared only on success, so a failed attempt keeps the code for the next try.
                AppPreferences.setMwKcode("");
                completeLogin(userInfo,uid,session,secretKey);
            }

            void handleError(HDLoginResp resp) {
                // Failures with an empty message show nothing.
                if (!TextUtils.isEmpty(resp.getMsg())) {
                    AppUtils.showToast(resp.getMsg());
                }
            }
        };

        // Recorded when the request is issued, before any response.
        AnalyticsTracker.trackCompleteLogin(this, number, captcha);
    }

    /**
     * Shared by the phone and third-party paths. The user id, token and secret key are all stored
     * before the RPC check and the home screen, so both of those see the new session.
     */
    private void completeLogin(FCUserInfo userInfo,long uid,String session, String secretKey){
        FCApplication.setUserInfo(userInfo);
        FCApplication.setUserId(uid);
        FCApplication.initSipUserAgent();
        FCApplication.setToken(session);
        AppPreferences.setSecretKey(secretKey);
        FCApplication.getInstance().registerConnectivityReceiver();

        // Three cases: RPC ready and contacts uploaded sends auth; RPC ready but contacts not
        // uploaded does nothing here; RPC not ready asks the application to sync its RPC state.
        if (FCApplication.getInstance().getRpcManager().isRpcReady()) {
            if (AppPreferences.isContactUploaded()) {
                RpcClient.sendAuth();
            }
        } else {
            FCApplication.getInstance().syncRpcState();
        }
        Navigator.openHome(LoginActivity.this);

        UserEvent userEvent = new UserEvent(userInfo.getUser());
        // Posts the signed-in user on the application event bus once home has been opened.
        FCApplication.getEventBus().post(userEvent);

        // Sent after the session token is stored; its response is only logged.
        uploadDeviceToken();

        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * Registers the push registration id with the server, but only when one is available.
     */
    private void uploadDeviceToken(){
        try {
            if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(LoginActivity.this))) {
                String url = ApiEndpoints.getDeviceTokenUrl();
                Map<String, Object> params = new HashMap<>();
                params.put("token", JPushInterface.getRegistrationID(LoginActivity.this));
                params.put("type", 1);

                Logger.info(String.format("Send request to url [%s]: %s", url, params));
                // Passes null where the other requests pass loading text, and the response is only
                // logged.
                new ApiCallback<HDData>(HDData.class, this, url, null, params) {
                    @Override
                    public void onServerError(HDData rsp) {
                        handleError(rsp);
                    }

                    @Override
                    public void onSuccess(HDData data) {
                        handleSuccess(data);
                    }

                    void handleSuccess(HDData data) {
                        Logger.debug("uploadDeviceToken:" + data);
                    }

                    void handleError(HDData data) {
                        Logger.debug("uploadDeviceToken:onError");
                    }
                };
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the country picker's result (request code 1 with RESULT_OK) replaces the country.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setCountryCode((CountryCode) data.getParcelableExtra("countryCode"));
        }

        // Every result is forwarded to the auth manager, including the country picker's, so the
        // manager has to ignore request codes it does not own.
        thirdAuthManager.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Updates the field and both labels together. onCreate calls it with the default and
     * onActivityResult with the picked country.
     */
    public void setCountryCode(CountryCode countryCode) {
        this.countryCode = countryCode;
        country_name.setText(countryCode.getName());
        country_code.setText(countryCode.getRegion(this));
    }

    @OnClick(R.id.login_privacy)
    void onUserPrivacyClick() {
        startActivity(new Intent(this, UserPrivacyActivity.class));
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out transition to every finish, including the ones called from
        // completeLogin and the bind-mode restart.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }
}
