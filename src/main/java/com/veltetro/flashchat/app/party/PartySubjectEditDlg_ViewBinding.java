/*
 * Wires the dialog to its layout: it assigns the `@BindView` fields from the source view and
 * attaches click listeners that call the dialog's `@OnClick` methods. `unbind` undoes both: it
 * clears the fields, detaches the listeners and drops the target, so a second call throws.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

/**
 * Keeps each clickable view so `unbind` can remove its listener later.
 */
public class PartySubjectEditDlg_ViewBinding implements Unbinder {
  private PartySubjectEditDlg target;

  private View viewCloseDlg;

  private View viewClear;

  private View viewBtn1;

  private View viewBtn2;

  private View viewSingleBtn;

  private View viewRefreshBtn;

  @UiThread
  public PartySubjectEditDlg_ViewBinding(final PartySubjectEditDlg target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the layout lacks the id. A
    // wrong-typed view fails the same way.
    target.mSubjectList = Utils.findRequiredViewAsType(source, R.id.subject_lists, "field 'mSubjectList'", RecyclerView.class);
    target.mSubjectEdit = Utils.findRequiredViewAsType(source, R.id.subject_edit_text, "field 'mSubjectEdit'", EditText.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save_subject, "field 'saveBtn'", TextView.class);
    target.mCatrgoryList = Utils.findRequiredViewAsType(source, R.id.party_categoty_list, "field 'mCatrgoryList'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One view serves as both a field and a click target. The lookup message names both, so a
    // missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onBtnsClick'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", TextView.class);
    viewBtn1 = view;
    // The three action buttons share one handler, which tells them apart by their text. The
    // debouncing listener drops a click that comes too soon after an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onBtnsClick'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", TextView.class);
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_btn, "field 'singleBtn' and method 'onBtnsClick'");
    target.singleBtn = Utils.castView(view, R.id.single_btn, "field 'singleBtn'", TextView.class);
    viewSingleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnsClick(v);
      }
    });
    // Close, clear and refresh views are used only for clicks, so no field holds them.
    view = Utils.findRequiredView(source, R.id.close_dlg, "method 'dismiss'");
    viewCloseDlg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'handleEditTextClear'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleEditTextClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_btn, "method 'refreshPartySubjects'");
    viewRefreshBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshPartySubjects();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartySubjectEditDlg target = this.target;
    // Clearing `target` first means a second `unbind` fails here, before any field or listener is
    // touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubjectList = null;
    target.mSubjectEdit = null;
    target.saveBtn = null;
    target.mCatrgoryList = null;
    target.title = null;
    target.btn1 = null;
    target.btn2 = null;
    target.singleBtn = null;

    // Removing each listener breaks the link from the views back to the dialog, and nulling the
    // saved views drops them from this binding.
    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
    viewSingleBtn.setOnClickListener(null);
    viewSingleBtn = null;
    viewCloseDlg.setOnClickListener(null);
    viewCloseDlg = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewRefreshBtn.setOnClickListener(null);
    viewRefreshBtn = null;
  }
}
