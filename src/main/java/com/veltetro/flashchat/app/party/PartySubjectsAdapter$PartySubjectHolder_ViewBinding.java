/*
 * Connects a subject row holder's single text field to the subject_text view in its row, and
 * clears it on unbind. The lookup fails through the binding library if the view is missing or is
 * not a TextView.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class PartySubjectsAdapter$PartySubjectHolder_ViewBinding implements Unbinder {
  private PartySubjectsAdapter.PartySubjectHolder target;

  @UiThread
  public PartySubjectsAdapter$PartySubjectHolder_ViewBinding(
      PartySubjectsAdapter.PartySubjectHolder target, View source) {
    this.target = target;

    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartySubjectsAdapter.PartySubjectHolder target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectText = null;
  }
}
