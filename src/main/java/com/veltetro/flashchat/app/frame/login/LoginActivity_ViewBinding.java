/*
 * Binds LoginActivity to its layout. The constructor looks up each required view, stores the ones
 * the activity keeps in its fields, and attaches listeners that forward clicks and finished text
 * edits to the activity's handler methods. Every view that received a listener is also kept here
 * so unbind can detach it. unbind nulls the activity's view fields and removes every listener, and
 * it may run only once per binding.
 */
package com.veltetro.flashchat.app.frame.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind depends on this.
   */
  private LoginActivity target;

  /**
   * These views are kept only so unbind can detach their listeners; the three login buttons and
   * the privacy link are not stored on the activity at all.
   */
  private View countryNameView;

  private View phoneView;

  /**
   * The watcher instances are kept because removeTextChangedListener needs the same object that
   * was added.
   */
  private TextWatcher phoneTextWatcher;

  private View captchaView;

  private TextWatcher captchaTextWatcher;

  private View identifyView;

  private View nextStepView;

  private View loginWithWxView;

  private View loginWithQqView;

  private View loginWithWbView;

  private View loginPrivacyView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw, naming the field in the description, if the id is missing
    // from the layout.
    target.thirdPartyPrompt = Utils.findRequiredViewAsType(source, R.id.third_party_prompt, "field 'thirdPartyPrompt'", LinearLayout.class);
    target.thirdPartyLayout = Utils.findRequiredViewAsType(source, R.id.third_party_layout, "field 'thirdPartyLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.country_name, "field 'country_name' and method 'clickOnCountryCode'");
    target.country_name = Utils.castView(view, R.id.country_name, "field 'country_name'", TextView.class);
    countryNameView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not start two
    // requests or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOnCountryCode();
      }
    });
    target.country_code = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'country_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone, "field 'phoneEditText' and method 'afterPhoneChanged'");
    target.phoneEditText = Utils.castView(view, R.id.phone, "field 'phoneEditText'", EditText.class);
    phoneView = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks are empty because
    // the activity reads the finished text itself.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterPhoneChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.captcha, "field 'captchaEditText' and method 'afterCaptchaChanged'");
    target.captchaEditText = Utils.castView(view, R.id.captcha, "field 'captchaEditText'", EditText.class);
    captchaView = view;
    captchaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterCaptchaChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(captchaTextWatcher);
    view = Utils.findRequiredView(source, R.id.identify, "field 'identify' and method 'clickOnIdentify'");
    target.identify = Utils.castView(view, R.id.identify, "field 'identify'", TextView.class);
    identifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOnIdentify();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'clickOnNextStep'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOnNextStep();
      }
    });
    // The platform buttons have handlers but no activity fields, so only the handler name appears
    // in the lookup description.
    view = Utils.findRequiredView(source, R.id.login_with_wx, "method 'clickOnWeixinLoginButton'");
    loginWithWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOnWeixinLoginButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_qq, "method 'clickOnQQLoginButton'");
    loginWithQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOnQQLoginButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_wb, "method 'clickOnWeiboLoginButton'");
    loginWithWbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOnWeiboLoginButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_privacy, "method 'onUserPrivacyClick'");
    loginPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserPrivacyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree after unbinding.
    target.thirdPartyPrompt = null;
    target.thirdPartyLayout = null;
    target.country_name = null;
    target.country_code = null;
    target.phoneEditText = null;
    target.captchaEditText = null;
    target.identify = null;
    target.nextStep = null;

    // Each listener is detached before its reference is dropped. The text watchers are removed
    // with the same instances that were added.
    countryNameView.setOnClickListener(null);
    countryNameView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    ((TextView) captchaView).removeTextChangedListener(captchaTextWatcher);
    captchaTextWatcher = null;
    captchaView = null;
    identifyView.setOnClickListener(null);
    identifyView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    loginWithWxView.setOnClickListener(null);
    loginWithWxView = null;
    loginWithQqView.setOnClickListener(null);
    loginWithQqView = null;
    loginWithWbView.setOnClickListener(null);
    loginWithWbView = null;
    loginPrivacyView.setOnClickListener(null);
    loginPrivacyView = null;
  }
}
