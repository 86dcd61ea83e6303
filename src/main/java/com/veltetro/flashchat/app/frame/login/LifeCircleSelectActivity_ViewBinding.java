/*
 * Binds LifeCircleSelectActivity's views and clicks. The constructor fills the activity's view
 * fields with required lookups, which throw when an id is missing from the layout. It then routes
 * each clickable view to an activity method through a debouncing listener. It keeps every clicked
 * view so that unbind can remove the listeners and clear both those views and the activity's
 * fields.
 */
package com.veltetro.flashchat.app.frame.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.SearchMiddleView;

public class LifeCircleSelectActivity_ViewBinding implements Unbinder {
  private LifeCircleSelectActivity target;

  /**
   * Each of the views held below is kept only so that unbind can detach its click listener.
   */
  private View backView;

  private View studentLayView;

  private View gradutedLayView;

  private View back2View;

  private View collegeLayView;

  private View back3View;

  private View departmentsLayView;

  private View gradeLayView;

  private View hangyeOkView;

  private View cancelSearchView;

  private View nextStepView;

  @UiThread
  public LifeCircleSelectActivity_ViewBinding(final LifeCircleSelectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup names its field in the exception text, so a missing id reports which
    // binding failed.
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", SearchMiddleView.class);
    // These panels are bound as plain Views with no cast, because only the View type is needed.
    target.lifeCircleSelectLay = Utils.findRequiredView(source, R.id.life_circle_panel, "field 'lifeCircleSelectLay'");
    target.lifeCirclePoiSelectLay = Utils.findRequiredView(source, R.id.life_circle_poi_sel, "field 'lifeCirclePoiSelectLay'");
    target.lifeCirclePoiList = Utils.findRequiredViewAsType(source, R.id.poi_list, "field 'lifeCirclePoiList'", RecyclerView.class);
    target.collegeDetailInfo = Utils.findRequiredView(source, R.id.college_datail_info, "field 'collegeDetailInfo'");
    target.collegeSeleted = Utils.findRequiredViewAsType(source, R.id.college_selected, "field 'collegeSeleted'", TextView.class);
    target.departmentSeletedTextView = Utils.findRequiredViewAsType(source, R.id.department_selected, "field 'departmentSeletedTextView'", TextView.class);
    target.gradeSelectedTextView = Utils.findRequiredViewAsType(source, R.id.grade_selected, "field 'gradeSelectedTextView'", TextView.class);
    // next_step is both a field and a click target, so it is found once and then cast to TextView
    // with its own description.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'clickOnNextStep'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnNextStep();
      }
    });
    // This text view is bound like the other fields and gets no click handler.
    target.poiListEmpty = Utils.findRequiredViewAsType(source, R.id.poi_list_empty, "field 'poiListEmpty'", TextView.class);
    target.titleHangye = Utils.findRequiredView(source, R.id.title_hangye_lay, "field 'titleHangye'");
    target.searchLay = Utils.findRequiredView(source, R.id.search_lay, "field 'searchLay'");
    // The back, back2 and back3 views all call onBackPressed, and each is stored both in a field
    // of the activity and here for unbinding.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackPressed'");
    target.back = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    // This is the second of the three back views, bound the same way as the first.
    view = Utils.findRequiredView(source, R.id.back2, "field 'back2' and method 'onBackPressed'");
    target.back2 = view;
    back2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    // This is the last back view, bound the same way as the other two.
    view = Utils.findRequiredView(source, R.id.back3, "field 'back3' and method 'onBackPressed'");
    target.back3 = view;
    back3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    // From here on the views are click targets only and get no field in the activity, so they
    // exist only in this class.
    view = Utils.findRequiredView(source, R.id.student_lay, "method 'onSelectCollege'");
    studentLayView = view;
    // The debouncing listener drops repeated taps until the current click has run, so one tap runs
    // onSelectCollege once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectCollege();
      }
    });
    // graduted_lay calls onSelectGraduted.
    view = Utils.findRequiredView(source, R.id.graduted_lay, "method 'onSelectGraduted'");
    gradutedLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectGraduted();
      }
    });
    // college_lay calls onCollegeLayClick.
    view = Utils.findRequiredView(source, R.id.college_lay, "method 'onCollegeLayClick'");
    collegeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollegeLayClick();
      }
    });
    // departments_lay and grade_lay below call onSelectDepartment and onSelectGrade.
    view = Utils.findRequiredView(source, R.id.departments_lay, "method 'onSelectDepartment'");
    departmentsLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectDepartment();
      }
    });
    view = Utils.findRequiredView(source, R.id.grade_lay, "method 'onSelectGrade'");
    gradeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectGrade();
      }
    });
    // hangye_ok calls onHangyeOkBtnClick.
    view = Utils.findRequiredView(source, R.id.hangye_ok, "method 'onHangyeOkBtnClick'");
    hangyeOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHangyeOkBtnClick();
      }
    });
    // cancel_search calls onHanldeCancelSearch.
    view = Utils.findRequiredView(source, R.id.cancel_search, "method 'onHanldeCancelSearch'");
    cancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHanldeCancelSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeCircleSelectActivity target = this.target;
    // Calling unbind again after target was cleared throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's field references are cleared first, and the listeners are detached
    // afterwards.
    target.mEditSearch = null;
    target.lifeCircleSelectLay = null;
    target.lifeCirclePoiSelectLay = null;
    target.lifeCirclePoiList = null;
    target.collegeDetailInfo = null;
    target.collegeSeleted = null;
    target.departmentSeletedTextView = null;
    target.gradeSelectedTextView = null;
    target.nextStep = null;
    target.poiListEmpty = null;
    target.titleHangye = null;
    target.searchLay = null;
    target.back = null;
    target.back2 = null;
    target.back3 = null;

    // Each listener holds the activity through target, so detaching it and dropping the view lets
    // the activity be collected.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    backView.setOnClickListener(null);
    backView = null;
    back2View.setOnClickListener(null);
    back2View = null;
    back3View.setOnClickListener(null);
    back3View = null;
    studentLayView.setOnClickListener(null);
    studentLayView = null;
    gradutedLayView.setOnClickListener(null);
    gradutedLayView = null;
    collegeLayView.setOnClickListener(null);
    collegeLayView = null;
    departmentsLayView.setOnClickListener(null);
    departmentsLayView = null;
    gradeLayView.setOnClickListener(null);
    gradeLayView = null;
    hangyeOkView.setOnClickListener(null);
    hangyeOkView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
