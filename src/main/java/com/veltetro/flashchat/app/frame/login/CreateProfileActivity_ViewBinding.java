/*
 * Connects the CreateProfileActivity layout to the activity. The constructor finds each required
 * view by id, assigns it to the matching activity field, and attaches click listeners and a name
 * text watcher that forward to the activity's annotated methods. The views that carry listeners
 * are also kept here, so that unbind can detach those listeners after clearing the activity
 * fields. unbind works once; a second call throws.
 */
package com.veltetro.flashchat.app.frame.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class CreateProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the guard there uses this to detect a repeated call.
   */
  private CreateProfileActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewHead;

  private View viewName;

  /**
   * Kept so unbind removes the same watcher instance that was added.
   */
  private TextWatcher nameTextWatcher;

  private View viewBirthday;

  private View viewMale;

  private View viewFemale;

  private View viewNextStep;

  @UiThread
  public CreateProfileActivity_ViewBinding(final CreateProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head, "field 'head' and method 'clickOnHead'");
    target.head = Utils.castView(view, R.id.head, "field 'head'", FCHeadImageView.class);
    viewHead = view;
    // A debouncing listener, so rapid repeated taps do not each reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'name' and method 'afterNameChanged'");
    target.name = Utils.castView(view, R.id.edit_name, "field 'name'", EditText.class);
    viewName = view;
    nameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on
      // afterNameChanged.
      @Override
      public void afterTextChanged(Editable s) {
        target.afterNameChanged();
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_birthday, "field 'tvBirthday' and method 'clickOnEditBirthday'");
    target.tvBirthday = Utils.castView(view, R.id.edit_birthday, "field 'tvBirthday'", TextView.class);
    viewBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnEditBirthday();
      }
    });
    // tvGender has no handler, so no view reference is kept for it.
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.edit_gender, "field 'tvGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gender_female, "field 'labelFemale' and method 'onFemaleLabelClick'");
    target.labelFemale = Utils.castView(view, R.id.gender_female, "field 'labelFemale'", ImageView.class);
    viewFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFemaleLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_male, "field 'labelMale' and method 'onMaleLabelClick'");
    target.labelMale = Utils.castView(view, R.id.gender_male, "field 'labelMale'", ImageView.class);
    viewMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMaleLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'clickOnNextStep'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnNextStep();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateProfileActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared first; the views stored here still allow the listeners to be
    // detached afterwards.
    target.head = null;
    target.name = null;
    target.tvBirthday = null;
    target.tvGender = null;
    target.labelFemale = null;
    target.labelMale = null;
    target.nextStep = null;

    viewHead.setOnClickListener(null);
    viewHead = null;
    ((TextView) viewName).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    viewName = null;
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewFemale.setOnClickListener(null);
    viewFemale = null;
    viewMale.setOnClickListener(null);
    viewMale = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
