/*
 * Runs a two-step form in which the field rebindToken picks the step: while it is null,
 * currentPhone, sendCaptcha and nextStep work on the account's stored phone with type rebind_old.
 * Once validateOldPhone stores the token, they switch to the typed number with type rebind_new.
 * The same views serve both steps, so validateOldPhone clears them and resets the countdown. The
 * resend countdown is a Runnable that reposts itself on the identify view, and resetCountdown and
 * onDestroy remove it so no tick outlives a step change or the screen.
 */
package com.veltetro.flashchat.app.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.addressbook.AddressBookHelper;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.profile.event.UserEvent;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDData;
import com.veltetro.flashchat.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Changing the account's phone, opened from the profile editor. First the current phone proves
 * itself with an SMS code (account/rebind_phone_token answers a one-time token), then the new
 * phone with its own code is sent with that token (account/rebind_phone). On success the stored
 * user gets the new phone and a UserEvent redraws the profile.
 */
public class UserOldPhoneValidateActivity extends FCBaseActivity {

    /** What account/rebind_phone_token answers. */
    public static class HDRebindTokenResp extends HDData {
        private String token;

        public String getToken() {
            return token;
        }
    }

    private TextView prompt;
    private EditText phoneEditText;
    private EditText captchaEditText;
    private TextView identify;

    /** Null while the old phone is being validated; set once it is. */
    private String rebindToken;
    /**
     * Read once in onCreate from the cached user info; null when no user is cached, and then
     * currentPhone returns null, so both buttons only toast for a phone number in the first step.
     */
    private String oldPhone;
    /**
     * Seconds left before the code button is usable again; resetCountdown puts it back to 60.
     */
    private int countdown = 60;
    /**
     * The pending tick, kept so it can be removed; null while no countdown runs.
     */
    private Runnable countdownRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_old_phone_validate);
        getTitleHelper().setTitle(getString(R.string.rebind_phone_title));
        getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prompt = (TextView) findViewById(R.id.rebind_phone_prompt);
        phoneEditText = (EditText) findViewById(R.id.phone);
        captchaEditText = (EditText) findViewById(R.id.captcha);
        identify = (TextView) findViewById(R.id.identify);
        identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCaptcha();
            }
        });
        findViewById(R.id.next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });

        FCUserInfo userInfo = FCApplication.getUserInfo();
        oldPhone = userInfo != null && userInfo.getUser() != null ? userInfo.getUser().getPhone() : null;
        // An empty string goes into the prompt instead of the text "null" when no phone is known.
        prompt.setText(getString(R.string.rebind_phone_old_prompt, oldPhone != null ? oldPhone : ""));
        // The old phone is the account's own; only its code is typed.
        phoneEditText.setText(oldPhone);
        phoneEditText.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so it does not run on the views of a finished activity.
        if (countdownRunnable != null) {
            identify.removeCallbacks(countdownRunnable);
        }
        super.onDestroy();
    }

    /** The number the code goes to: the account's phone first, then the typed new one. */
    private String currentPhone() {
        if (rebindToken == null) {
            return oldPhone;
        }
        String typed = phoneEditText.getText().toString().trim();
        // Typed digits become a full number with CN as the default region before any request uses
        // them; an empty field yields an empty string, which both callers reject with a toast.
        return TextUtils.isEmpty(typed) ? "" : AddressBookHelper.toFullNumber(typed, "CN");
    }

    void sendCaptcha() {
        String phone = currentPhone();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(R.string.please_enter_your_phone_number);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // Tells the captcha endpoint which of the two phones the code is for, and follows the same
        // step switch as currentPhone.
        params.put("type", rebindToken == null ? "rebind_old" : "rebind_new");
        new ApiCallback<HDData>(HDData.class, this, ApiEndpoints.getCaptchaUrl(), getString(R.string.app_net_loading), params) {
            @Override
            public void onSuccess(HDData data) {
                // The countdown starts only after the server took the request, so a failed request
                // leaves the button usable.
                startCountdown();
            }

            @Override
            public void onServerError(HDData data) {
                super.onServerError(data);
                showFailure(data);
            }
        };
    }

    void nextStep() {
        String phone = currentPhone();
        String captcha = captchaEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(R.string.please_enter_your_phone_number);
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            AppUtils.showToast(R.string.please_enter_captcha);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", captcha);
        // Both steps send phone and captcha; only the second adds the token that the first step
        // returned.
        if (rebindToken == null) {
            validateOldPhone(params);
        } else {
            params.put("token", rebindToken);
            bindNewPhone(params, phone);
        }
    }

    private void validateOldPhone(Map<String, Object> params) {
        new ApiCallback<HDRebindTokenResp>(HDRebindTokenResp.class, this, ApiEndpoints.getRebindPhoneTokenUrl(),
                getString(R.string.app_net_loading), params) {
            @Override
            public void onSuccess(HDRebindTokenResp data) {
                // From here on, currentPhone and the captcha type switch to the new phone.
                rebindToken = data.getToken();
                // Second step: the same form now takes the new phone and its code.
                prompt.setText(R.string.rebind_phone_new_prompt);
                phoneEditText.setEnabled(true);
                phoneEditText.setText("");
                captchaEditText.setText("");
                // Ends the countdown started for the old phone's code, so a code for the new phone
                // can be asked for at once.
                resetCountdown();
            }

            @Override
            public void onServerError(HDRebindTokenResp data) {
                super.onServerError(data);
                showFailure(data);
            }
        };
    }

    private void bindNewPhone(Map<String, Object> params, final String phone) {
        new ApiCallback<HDData>(HDData.class, this, ApiEndpoints.getRebindPhoneUrl(), getString(R.string.app_net_loading), params) {
            @Override
            public void onSuccess(HDData data) {
                FCUserInfo userInfo = FCApplication.getUserInfo();
                if (userInfo != null && userInfo.getUser() != null) {
                    FCUser user = userInfo.getUser();
                    // Stores the full number that was sent to the server, not the raw text from
                    // the field.
                    user.setPhone(phone);
                    // Written back to the cache before the event goes out, so listeners that read
                    // the user info see the new phone.
                    FCApplication.setUserInfo(userInfo);
                    FCApplication.getEventBus().post(new UserEvent(user));
                }
                AppUtils.showToast(R.string.rebind_phone_done);
                finish();
            }

            @Override
            public void onServerError(HDData data) {
                super.onServerError(data);
                showFailure(data);
            }
        };
    }

    private void showFailure(HDData data) {
        // Shows the server's message when there is one; a null response or an empty msg gets the
        // generic failure text.
        AppUtils.showToast(data != null && !TextUtils.isEmpty(data.getMsg()) ? data.getMsg() : getString(R.string.operate_failure));
    }

    /** 60 s before another code may be asked for, as on the login screen. */
    private void startCountdown() {
        // Clears any running countdown first, so two ticks never repost side by side.
        resetCountdown();
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick takes one second off and reposts itself after 1000 ms; starting from
                // 60, the ticks show 59 down to 1, and the tick that reaches 0 re-enables the
                // button.
                countdown--;
                if (countdown <= 0) {
                    resetCountdown();
                } else {
                    identify.setEnabled(false);
                    identify.setText(getString(R.string.format_second, countdown));
                    identify.postDelayed(this, 1000);
                }
            }
        };
        // post rather than postDelayed, so the first tick runs right away and the button shows 59
        // without a one-second gap.
        identify.post(countdownRunnable);
    }

    private void resetCountdown() {
        if (countdownRunnable != null) {
            // The reference is dropped only after removal; otherwise a queued tick would keep
            // reposting itself.
            identify.removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
        countdown = 60;
        identify.setEnabled(true);
        identify.setText(R.string.identify);
    }
}
