/*
 * Lets a user choose a life circle identity and sends it to the server: either college student
 * (college, academy and grade) or a profession. onCreate chooses one of two layouts from the
 * fromSetting extra; opened from settings, it prefills the stored profile. updateStepViews then
 * shows the panels that match selectMode. Colleges come from a keyword search or, once a location
 * event arrives, from a nearby query; professions come from a list query. Each successful list
 * response is posted to the handler, which fills the shared RecyclerView adapter. Picking a
 * college clears academy and grade and reloads academyList, and isSelectionValid gates both the
 * next button and every submit.
 */
package com.veltetro.flashchat.app.frame.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.utils.PermissionHelper;
import com.veltetro.flashchat.app.frame.model.PoiItem;
import com.veltetro.flashchat.components.eventbus.event.LocationEvent;
import com.veltetro.flashchat.components.bus.event.LoginSuccessEvent;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDAcademy;
import com.veltetro.flashchat.components.rpc.http.model.HDData;
import com.veltetro.flashchat.components.rpc.http.model.HDSchool;
import com.veltetro.flashchat.components.rpc.http.model.HDSearchSchoolAcademyResp;
import com.veltetro.flashchat.components.rpc.http.model.HDSearchSchoolResp;
import com.veltetro.flashchat.ui.view.SearchMiddleView;
import com.veltetro.pickertime.view.PickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeCircleSelectActivity extends FCBaseActivity {


    /**
     * Identity choice panel, made visible only in the selectMode -1 branch of updateStepViews.
     */
    @BindView(R.id.life_circle_panel)
    View lifeCircleSelectLay;

    @BindView(R.id.back)
    View back;

    @BindView(R.id.back2)
    View back2;

    @BindView(R.id.back3)
    View back3;

    @BindView(R.id.college_selected)
    TextView collegeSeleted;

    @BindView(R.id.department_selected)
    TextView departmentSeletedTextView;

    @BindView(R.id.grade_selected)
    TextView gradeSelectedTextView;

    /**
     * Rows for college, academy and grade, shown in college student mode.
     */
    @BindView(R.id.college_datail_info)
    View collegeDetailInfo;

    @BindView(R.id.poi_list)
    RecyclerView lifeCirclePoiList;

    /**
     * Panel that holds the search bar and the college or profession list; item picks and cancel
     * hide it again.
     */
    @BindView(R.id.life_circle_poi_sel)
    View lifeCirclePoiSelectLay;

    @BindView(R.id.edit_search)
    SearchMiddleView mEditSearch;

    /**
     * Picker most recently opened by onSelectDepartment or onSelectGrade; each open replaces it.
     */
    PickerDialog pickerDialog;

    @BindView(R.id.next_step)
    TextView nextStep;

    private LifeCirclePoiAdapter poiAdapter;

    @BindView(R.id.poi_list_empty)
    TextView poiListEmpty;

    /**
     * The picked list item: a college in mode 0, or a profession in mode 1, whose id is then sent
     * as profession_id. The next step stays disabled while it is null.
     */
    private PoiItem selectedPoi;
    /**
     * Academy name from the picker or the stored profile; resetSelection sets it to an empty
     * string, which isSelectionValid treats the same as null.
     */
    private String selectedDepartment;
    /**
     * Held as year, a space, then degree text, such as "2018 " followed by the degree label.
     * onSelectGrade and submitIdentity split on the space and read index 0 as the year and index 1
     * as the degree.
     */
    private String selectedGrade;

    @BindView(R.id.search_lay)
    View searchLay;

    @BindView(R.id.title_hangye_lay)
    View titleHangye;

    /**
     * Set only from the picker's index callback; submitIdentity sends its id as academy_id when it
     * is not null.
     */
    private HDAcademy selectedAcademy;

    // -1: no identity chosen, 0: college student, 1: profession
    private int selectMode;
    /**
     * Academies of the selected college, in server order. The department picker lists them in the
     * same order, so a picked index maps straight back into this list.
     */
    private ArrayList<HDAcademy> academyList = new ArrayList<>();
    /**
     * True when the intent extra asks for the settings flow: the logged-in layout, a prefilled
     * profile, and a back press that closes the screen.
     */
    private boolean fromSetting;

    /**
     * Starting at 0 means the screen opens straight into the college student flow, not the
     * identity choice panel.
     */
    public LifeCircleSelectActivity(){
        selectMode = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarTransparent();

        // The extra chooses the layout. Only the settings layout prefills from the stored user and
        // shows the third back button.
        fromSetting = getIntent().getBooleanExtra("fromSetting", false);
        if (fromSetting) {
            setContentView(R.layout.activity_life_circle_select_logined);
            setScrollableView(lifeCirclePoiList);
            back3.setVisibility(View.VISIBLE);
            // Runs after the layout is set because it writes into the college, academy and grade
            // labels.
            fillFromUser();
        } else {
            setContentView(R.layout.activity_life_circle_sel);
            back.setVisibility(View.GONE);
            back2.setVisibility(View.GONE);
            back3.setVisibility(View.GONE);
        }

        // Search is set up and its focus dropped before the list is built, so the search icons
        // stay hidden until the user taps in.
        initSearch();
        mEditSearch.clearFocus();
        initPoiList();

        // Called after fillFromUser, so a prefilled college already shows the next button. For
        // example, if the stored user has a college, an academy and an enrollment year, all three
        // fields are set and the button starts enabled.
        updateStepViews();
        initSlidingPanel();
    }

    /**
     * Copies the stored college, academy and grade into the selection fields and labels, and marks
     * each filled label with the b2 color. A field is skipped when its stored value is empty.
     * Academies are loaded only for a positive college id, so a profile with a name but id 0 gets
     * no academy list until another college is picked.
     */
    private void fillFromUser() {
        FCUser user = FCApplication.getUserInfo().getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.college)) {
                selectedPoi = new PoiItem();
                selectedPoi.id = user.college_id;
                if (user.college_id > 0 ) {
                    loadAcademies(user.college_id);
                }
                selectedPoi.name = user.college;
                collegeSeleted.setText(user.college);
                collegeSeleted.setTextColor(getColorCompat(R.color.b2));
            }

            if (!TextUtils.isEmpty(user.academy)) {
                departmentSeletedTextView.setText(user.academy);
                departmentSeletedTextView.setTextColor(getColorCompat(R.color.b2));
                selectedDepartment = user.academy;
            }

            if (!TextUtils.isEmpty(user.enrollment_year)) {
                // Rebuilt in the same "year degree" form that onSelectGrade writes and that
                // isDepartmentOrGradeChanged compares against.
                selectedGrade = user.enrollment_year + " " + FCUser.getDegreeByInt(user.degree);
                gradeSelectedTextView.setText(selectedGrade);
                gradeSelectedTextView.setTextColor(getColorCompat(R.color.b2));
            }
        }
    }

    /**
     * Builds the shared list. Its item listener acts differently by mode, and null items (the
     * listener receives Object) are ignored.
     */
    private void initPoiList() {
        poiAdapter = new LifeCirclePoiAdapter();
        lifeCirclePoiList.setLayoutManager(new LinearLayoutManager(this));
        lifeCirclePoiList.setAdapter(poiAdapter);
        poiAdapter.setItemListener(new BaseViewHolder.OnItemActionListener() {
            @Override
            public void onItemAction(int position, Object object) {
                PoiItem item = (PoiItem) object;
                if (item != null){
                    // A new pick always clears academy and grade first, because they belong to the
                    // previous college.
                    resetSelection();

                    // College mode keeps a single selectedPoi and moves to the detail rows.
                    // academyList is cleared before the reload, so the department picker never
                    // offers the old college's academies.
                    if (selectMode == 0 ) {
                        selectedPoi = item;
                        academyList.clear();
                        loadAcademies(selectedPoi.id);

                        updateStepViews();
                    } else {
                        // Profession mode highlights one row at a time: it clears the old item's
                        // flag, sets the new one, then redraws the list.
                        if (selectedPoi != null) {
                            selectedPoi.isSelected = false;
                        }

                        item.isSelected = true;
                        poiAdapter.notifyDataSetChanged();
                        selectedPoi = item;
                    }
                }
            }
        });
    }

    /**
     * Shows the panels for the current selectMode. The next button is hidden first and shown again
     * only in college mode once a college is picked. Profession mode uses hangye_btn_ok instead.
     */
    private void updateStepViews() {
        nextStep.setVisibility(View.GONE);
        if (selectMode == -1) {
            lifeCircleSelectLay.setVisibility(View.VISIBLE);
            lifeCirclePoiSelectLay.setVisibility(View.GONE);
            collegeDetailInfo.setVisibility(View.GONE);
        } else if (selectMode == 0) {
            lifeCircleSelectLay.setVisibility(View.GONE);
            titleHangye.setVisibility(View.GONE);
            searchLay.setVisibility(View.GONE);
            lifeCirclePoiSelectLay.setVisibility(View.GONE);
            collegeDetailInfo.setVisibility(View.VISIBLE);

            if (selectedPoi != null) {
                collegeSeleted.setTextColor(getColorCompat(R.color.b2));
                collegeSeleted.setText(selectedPoi.name);

                nextStep.setVisibility(View.VISIBLE);
                updateNextButton();
            }
        } else if (selectMode == 1) {
            // Profession mode shows the list with its title but not the search bar, and hides the
            // empty notice until the handler decides.
            lifeCircleSelectLay.setVisibility(View.GONE);

            lifeCirclePoiSelectLay.setVisibility(View.VISIBLE);
            titleHangye.setVisibility(View.VISIBLE);
            searchLay.setVisibility(View.GONE);

            poiListEmpty.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    @OnClick({R.id.top_back, R.id.back, R.id.jump_btn})
    public void onBackPressed() {
        if (fromSetting) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Logger.logWithTag("dev", "onRequestPermissionsResult:" + requestCode + "," + permissions);
        Map<String, Object> properties = new HashMap<>();
        // Request code 1 is the code requestLocationPermission uses. Listening starts only if
        // location was granted, and the analytics event records whether it was allowed.
        switch (requestCode) {
            case 1: {
                if (PermissionHelper.hasLocationPermission(this)) {
                    FCApplication.getInstance().startLocationListening();
                }

                properties.put("permission_type", "位置");
                properties.put("allowed", PermissionHelper.hasLocationPermission(this));
                AnalyticsTracker.trackWithProperties(this, "cUserAllowPermission", properties);
                break;
            }
        }
    }

    /**
     * Wires the search box: focus toggles its icons, a tap on the right icon clears the text, and
     * both text changes and the keyboard action run searchPoi.
     */
    private void initSearch() {
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                toggleSearchFocus(hasFocus);
            }
        });

        mEditSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the clear icon on the right clears the search text
                Drawable drawable = mEditSearch.getCompoundDrawables()[2];
                if (drawable != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The tap counts as a clear when it lands within the icon's width from the
                        // right padding edge. For example, width 600, right padding 20 and icon
                        // width 40 give a clear for any x above 540.
                        if (event.getX() > mEditSearch.getWidth() - mEditSearch.getPaddingRight() - drawable.getIntrinsicWidth()) {
                            mEditSearch.setText("");
                        }
                    }
                }
                // Returning false lets the box still handle the touch normally, such as placing
                // the cursor.
                return false;
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit, trimmed and lower-cased, starts a search. Clearing the box
                // starts none, so the last results stay listed.
                String text = mEditSearch.getText().toString().trim().toLowerCase();
                if (!TextUtils.isEmpty(text)) {
                    searchPoi(text);
                }
            }
        });

        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;

                // Only these four IME actions are consumed. For any other action the box keeps its
                // default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND) {
                    flag = true;

                    String s = mEditSearch.getText().toString().trim().toLowerCase();
                    if (!TextUtils.isEmpty(s)) {
                        searchPoi(s);
                        CommonUtils.hideKeyboard(LifeCircleSelectActivity.this, mEditSearch);
                    }
                }
                return flag;
            }
        });

        mEditSearch.setSearchMiddleText(getString(R.string.college_search));
    }

    /**
     * On focus, it shows a search icon on the left and a clear icon on the right. The clear icon
     * gets the search icon's minimum size, so both draw at the same size. Losing focus removes
     * both icons, empties the text and hides the keyboard.
     */
    private void toggleSearchFocus(boolean hasFocus) {
        if (hasFocus) {
            Drawable searchIcon = getResources().getDrawable(R.drawable.app_icon_edit_search);
            searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());

            Drawable clearIcon = getResources().getDrawable(R.drawable.edittext_clear);
            clearIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());

            mEditSearch.setCompoundDrawables(searchIcon, null, clearIcon, null);
        } else {
            mEditSearch.setCompoundDrawables(null, null, null, null);
            // Setting empty text here fires afterTextChanged, but its empty check means no search
            // is sent.
            mEditSearch.setText("");
            mEditSearch.clearFocus();

            CommonUtils.hideKeyboard(this, mEditSearch);
        }
    }

    /**
     * With location permission already held it starts listening at once; otherwise it asks first.
     * Location fixes come back through onEventMainThread.
     */
    private void checkLocationPermission(){
        if (PermissionHelper.hasLocationPermission(this)) {
            FCApplication.getInstance().startLocationListening();
        } else {
            requestLocationPermission();
        }
    }

    protected void requestLocationPermission() {
        // The preference records that the permission was asked for before any runtime prompt
        // appears.
        AppPreferences.setLocationPermissionRequested(true);
        // Before runtime permissions, location is granted at install, so listening can start
        // directly. The request code 1 here is the one onRequestPermissionsResult checks.
        if (PermissionHelper.isMarshmallowOrLater()) {
            PermissionHelper.requestPermissions(this, new String[] {
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
            }, 1);
        } else {
            FCApplication.getInstance().startLocationListening();
        }
    }

    private void loadGraduatedSchools() {
        loadSchools();
    }

    @OnClick(R.id.student_identity)
    protected void onSelectCollege(){
        selectMode = 0;
        updateStepViews();
    }

    @OnClick(R.id.worker_identity)
    protected void onSelectGraduted(){
        selectMode = 1;
        updateStepViews();

        loadGraduatedSchools();
    }

    /**
     * Opens the college search list and starts location, so nearby colleges can fill the list
     * before the user types.
     */
    @OnClick(R.id.free_selc_college)
    void onCollegeLayClick(){
        lifeCirclePoiSelectLay.setVisibility(View.VISIBLE);
        searchLay.setVisibility(View.VISIBLE);

        checkLocationPermission();
    }

    @OnClick(R.id.department_layout)
    protected void onSelectDepartment(){
        if (selectedPoi == null) {
            AppUtils.showToast(R.string.selc_school_first);
            return;
        }

        final PickerDialog dialog = new PickerDialog(this);
        ArrayList<String> schoolList = new ArrayList<>();
        int defaultIndex = 0;
        // If academies have not arrived yet, a load starts and this picker opens with no items. A
        // repeat call for the same college while a load is in flight is dropped by loadAcademies.
        if (academyList.isEmpty()) {
            loadAcademies(selectedPoi.id);
        } else {
            for (int i = 0; i < academyList.size(); i ++) {
                HDAcademy college = academyList.get(i);
                schoolList.add(college.name);

                // If several academies share the chosen name, the last match sets the preset row.
                if (college.name.equals(selectedDepartment)) {
                    defaultIndex = i;
                }
            }
        }

        dialog.setItems(schoolList, null, null);
        dialog.setPickerListener(new PickerDialog.PickerListener() {
            @Override
            public void onPickTexts(String... items) {
                // The picker lists academy names in academyList order, so the picked index in
                // onPickIndexes maps straight back to the same HDAcademy. The name sets
                // selectedDepartment, while only the index sets selectedAcademy, whose id goes
                // into the submitted info.
                selectedDepartment = items[0];
                departmentSeletedTextView.setTextColor(getColorCompat(R.color.b2));
                departmentSeletedTextView.setText(selectedDepartment);

                updateNextButton();
            }

            @Override
            public void onPickIndexes(int... items) {
                int index = items[0];
                selectedAcademy = academyList.get(index);
            }
        });
        dialog.setTitle(getString(R.string.sel_departments));
        dialog.setFirstSelection(defaultIndex);
        dialog.show();
        pickerDialog = dialog;
    }

    @OnClick(R.id.grade_layout)
    protected void onSelectGrade(){
        if (selectedPoi == null) {
            AppUtils.showToast(R.string.selc_school_first);
            return;
        }

        final PickerDialog dialog = new PickerDialog(this);

        ArrayList<String> years = GradeOptions.getInstance().getYears();
        int defaultDegree = 0;
        int defaultYear = years.size() - 1;
        if (!TextUtils.isEmpty(selectedGrade)) {
            String[] items = selectedGrade.split(" ");
            // The degree row index is the degree value minus one, so degree 1 presets the first
            // row. A year missing from the list falls back to the last year.
            int degree = FCUser.getDegreeByStr(items[1]);
            defaultDegree = degree - 1;
            defaultYear = years.indexOf(items[0]);
            if (defaultYear < 0) {
                defaultYear = years.size() - 1;
            }
        }

        dialog.setItems(GradeOptions.getInstance().getDegrees(), years, null);
        dialog.setFirstSelection(defaultDegree);
        dialog.setSecondSelection(defaultYear);
        dialog.setPickerListener(new PickerDialog.PickerListener() {
            @Override
            public void onPickTexts(String... items) {
                // Columns come back as degree then year, so they are swapped to keep the "year
                // degree" format.
                selectedGrade = items[1] + ' ' + items[0];

                gradeSelectedTextView.setTextColor(getColorCompat(R.color.b2));
                gradeSelectedTextView.setText(selectedGrade);

                updateNextButton();
            }

            @Override
            public void onPickIndexes(int... items) {

            }
        });
        dialog.setTitle(getString(R.string.sel_grade));
        dialog.show();
        pickerDialog = dialog;
    }

    /**
     * Returns academy and grade to their prompt text and color and empties both values. This
     * leaves the next button disabled until they are chosen again.
     */
    private void resetSelection() {
        selectedDepartment = "";
        departmentSeletedTextView.setTextColor(getColorCompat(R.color.kuaishan_code));
        departmentSeletedTextView.setText(getString(R.string.sel_departments));

        selectedGrade = "";
        gradeSelectedTextView.setTextColor(getColorCompat(R.color.kuaishan_code));
        gradeSelectedTextView.setText(getString(R.string.sel_grade));

        updateNextButton();
    }

    @OnClick(R.id.next_step)
    void clickOnNextStep() {
        if (isSelectionValid()) {
            if (fromSetting) {
                if (isCollegeChanged() || isDepartmentOrGradeChanged()) {
                    submitIdentity();
                } else {
                    finish();
                }
            } else {
                submitIdentity();
            }
        }
    }

    /**
     * Keeps the button's look and enabled state in step with isSelectionValid. It is called after
     * every change to college, academy or grade.
     */
    private void updateNextButton() {
        if (isSelectionValid()) {
            nextStep.setBackgroundResource(R.drawable.blue_btn_bg);
            nextStep.setEnabled(true);
        } else {
            nextStep.setBackgroundResource(R.drawable.shape_login_next_bg);
            nextStep.setEnabled(false);
        }
    }

    /**
     * Mode -1 is never valid. Mode 0 needs a college, an academy name and a grade, while any other
     * mode needs only a picked item.
     */
    private boolean isSelectionValid() {
        if (selectMode == -1) {
            return false;
        }
        if (selectMode == 0) {
            return (selectedPoi != null) && !TextUtils.isEmpty(selectedDepartment) && !TextUtils.isEmpty(selectedGrade);
        } else {
            return selectedPoi != null;
        }
    }

    /**
     * Keyword search for colleges, run only in college mode. A successful list is converted to
     * PoiItems and posted as message 1 for the handler; a failure shows the server's message or a
     * default.
     */
    private void searchPoi(final String key) {
        if (selectMode == 0) {
            String url = ApiEndpoints.getSearchSchoolUrl();

            final Map<String, Object> params = new HashMap<>();

            Logger.log("loadPoiByKey:" + key);
            params.put("keyword", key);

            new ApiCallback<HDSearchSchoolResp>(HDSearchSchoolResp.class, LifeCircleSelectActivity.this, url, null, params) {

                @Override
                public void onServerError(HDSearchSchoolResp response) {
                    handleFailure((HDSearchSchoolResp) response);
                }

                @Override
                public void onSuccess(HDSearchSchoolResp response) {
                    handleSuccess((HDSearchSchoolResp) response);
                }

                public void handleSuccess(HDSearchSchoolResp response) {
                    // A null response or list posts nothing, so the previous list stays on screen.
                    if (response != null && response.list != null) {
                        List<PoiItem> result = new ArrayList();

                        for (HDSchool item : response.list) {
                            PoiItem poiItem = new PoiItem(item);
                            result.add(poiItem);
                        }

                        Message msg = handler.obtainMessage(1);
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }

                public void handleFailure(HDSearchSchoolResp response) {
                    super.onServerError(response);

                    String defMsg = LifeCircleSelectActivity.this.getString(R.string.operate_failure);
                    String msg = (response != null && !TextUtils.isEmpty(response.getMsg())) ? response.getMsg()
                            : defMsg;

                    AppUtils.showToast(msg);
                }
            };
        }
    }

    /**
     * Asks for colleges near the given coordinates in college mode, and posts them as message 1
     * like searchPoi.
     */
    private void loadPoiByLocation(final double longitude, final double latitude) {
        if (selectMode == 0) {
            String url = ApiEndpoints.getNearbySchoolUrl();

            final Map<String, Object> params = new HashMap<>();

            Logger.log("loadPoiByLocation:");
            params.put("longitude", longitude);
            params.put("latitude", latitude);

            new ApiCallback<HDSearchSchoolResp>(HDSearchSchoolResp.class, LifeCircleSelectActivity.this, url, "", params) {

                @Override
                public void onServerError(HDSearchSchoolResp response) {
                    handleFailure((HDSearchSchoolResp) response);
                }

                @Override
                public void onSuccess(HDSearchSchoolResp response) {
                    handleSuccess((HDSearchSchoolResp) response);
                }

                public void handleSuccess(HDSearchSchoolResp response) {
                    if (response != null && response.list != null) {
                        List<PoiItem> result = new ArrayList();

                        // A label row headed "nearby" is put first, so a successful empty result
                        // still posts one item and the handler does not show the empty notice.
                        result.add(0, PoiItem.obtanLablePoiItem(LifeCircleSelectActivity.this.getString(R.string.college_nearby)));
                        for (HDSchool item : response.list) {
                            PoiItem poiItem = new PoiItem(item);
                            result.add(poiItem);
                        }

                        Message msg = handler.obtainMessage(1);
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }

                public void handleFailure(HDSearchSchoolResp response) {
                    super.onServerError(response);

                    String defMsg = LifeCircleSelectActivity.this.getString(R.string.operate_failure);
                    String msg = (response != null && !TextUtils.isEmpty(response.getMsg())) ? response.getMsg()
                            : defMsg;

                    AppUtils.showToast(msg);
                }
            };
        }
    }

    /**
     * Single-flight guard for loadAcademies: whether a request is pending, and for which college
     * id.
     */
    private boolean academyLoading = false;
    private long academyLoadingId;

    /**
     * Fed by the event bus with location fixes. Events whose type is 1 are ignored, and
     * loadPoiByLocation further limits results to college mode.
     */
    public void onEventMainThread(LocationEvent event) {
        if (event.getLocType() != 1) {
            loadPoiByLocation(event.getLongitude(), event.getLatitude());
        }
    }

    private void loadAcademies(long famCommunityId) {
        // A call for the college already in flight is dropped. A call for a different college
        // starts a new request, and only the latest request's response is applied. The flag is
        // cleared on both success and failure, so a failed load does not block later calls.
        if (academyLoading && famCommunityId == academyLoadingId) {
            return;
        }
        academyLoading = true;
        academyLoadingId = famCommunityId;
        final long requestedId = famCommunityId;

        String url = ApiEndpoints.getSchoolAcademyUrl();

        final Map<String, Object> params = new HashMap<>();

        Logger.log("loadSchoolAcademy:");
        params.put("college_id", famCommunityId);

        new ApiCallback<HDSearchSchoolAcademyResp>(HDSearchSchoolAcademyResp.class, this, url, getString(R.string.app_net_loading), params) {

            @Override
            public void onServerError(HDSearchSchoolAcademyResp response) {
                handleFailure((HDSearchSchoolAcademyResp) response);
            }

            @Override
            public void onSuccess(HDSearchSchoolAcademyResp response) {
                handleSuccess((HDSearchSchoolAcademyResp) response);
            }

            public void handleSuccess(HDSearchSchoolAcademyResp response) {
                // Example: a load for college 5 then one for 7 leaves academyLoadingId at 7, so
                // the reply for 5 fails this check and neither touches the flag nor replaces
                // academyList.
                if (requestedId != academyLoadingId) {
                    return;
                }
                academyLoading = false;

                if (response != null && response.list != null) {

                    // academyList is refilled in place, so the picker's index mapping always
                    // matches the newest list.
                    academyList.clear();
                    academyList.addAll(response.list);
                    Message msg = handler.obtainMessage(2);
                    handler.sendMessage(msg);
                }
            }

            public void handleFailure(HDSearchSchoolAcademyResp response) {
                // A stale failure leaves the flag alone, but it still shows its error toast.
                if (requestedId == academyLoadingId) {
                    academyLoading = false;
                }

                super.onServerError(response);

                String defMsg = LifeCircleSelectActivity.this.getString(R.string.operate_failure);
                String msg = (response != null && !TextUtils.isEmpty(response.getMsg())) ? response.getMsg()
                        : defMsg;

                AppUtils.showToast(msg);
            }
        };
    }

    /**
     * Sends the chosen identity. Mode 0 sends identity_attr 1 with college, optional academy,
     * enrollment year and degree as a JSON string; any other mode sends identity_attr 2 with the
     * profession id. Callers check isSelectionValid first, which in mode 0 ensures selectedPoi and
     * selectedGrade are set.
     */
    private void submitIdentity() {
        String url = ApiEndpoints.getFillIdentityAttributeUrl();

        final Map<String, Object> params = new HashMap<>();
        Logger.log("fillIdentityAttribute:");
        if (selectMode == 0) {
            params.put("identity_attr", 1);

            try {
                JSONObject info = new JSONObject();

                info.put("college_id", selectedPoi.id);
                if (selectedAcademy != null) {
                    info.put("academy_id", selectedAcademy.id);
                }

                // For example, "2018 " plus degree text splits into "2018" for enrollment_year,
                // and the degree text is turned back into its number by getDegreeByStr.
                String[] grades = selectedGrade.split(" ");
                info.put("enrollment_year", grades[0]);
                info.put("degree", FCUser.getDegreeByStr(grades[1]));

                params.put("attached_info", info.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            params.put("identity_attr", 2);
            try {
                JSONObject info = new JSONObject();
                info.put("profession_id", selectedPoi.id);
                params.put("attached_info", info.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        new ApiCallback<HDData>(HDData.class, this, url, getString(R.string.app_net_loading), params) {

            @Override
            public void onServerError(HDData response) {
                handleFailure((HDData) response);
            }

            @Override
            public void onSuccess(HDData response) {
                handleSuccess((HDData) response);
            }


            public void handleSuccess(HDData response) {

                // The stored user takes the same identity value that was sent, and it is saved
                // again through setUserInfo.
                if (selectMode == 0) {
                    FCApplication.getUserInfo().getUser().identity_attribute = 1;
                } else {
                    FCApplication.getUserInfo().getUser().identity_attribute = 2;
                }
                FCApplication.setUserInfo(FCApplication.getUserInfo());
                FCApplication.getInstance();

                // Login completes by posting LoginSuccessEvent when already connected, or by
                // connecting first otherwise. Home is then opened (the login screens close themselves)
                // before this screen finishes.
                if (FCApplication.getRpcManager().isConnected()) {
                    FCApplication.getEventBus().post(new LoginSuccessEvent());
                } else {
                    FCApplication.getInstance().syncRpcState();
                }
                Navigator.openHome(LifeCircleSelectActivity.this);

                LifeCircleSelectActivity.this.finish();
            }

            public void handleFailure(HDData response) {

                super.onServerError(response);

                String defMsg = LifeCircleSelectActivity.this.getString(R.string.operate_failure);
                String msg = (response != null && !TextUtils.isEmpty(response.getMsg())) ? response.getMsg()
                        : defMsg;

                AppUtils.showToast(msg);
            }
        };
    }

    /**
     * Loads the profession list, only in mode 1, with no parameters, and posts it as message 1.
     */
    private void loadSchools() {
        if (selectMode != 1) {
            return;
        }
        String url = ApiEndpoints.getProfessionListUrl();

        new ApiCallback<HDSearchSchoolResp>(HDSearchSchoolResp.class, LifeCircleSelectActivity.this, url, getString(R.string.app_net_loading), null) {

            @Override
            public void onServerError(HDSearchSchoolResp response) {
                handleFailure((HDSearchSchoolResp) response);
            }

            @Override
            public void onSuccess(HDSearchSchoolResp response) {
                handleSuccess((HDSearchSchoolResp) response);
            }

            public void handleSuccess(HDSearchSchoolResp response) {
                if (response != null && response.list != null) {
                    List<PoiItem> result = new ArrayList();

                    for (HDSchool item : response.list) {
                        PoiItem poiItem = new PoiItem(item, 1);
                        // A profession already chosen is matched by name in the new list.
                        // selectedPoi is then swapped to the new object, so the next pick clears
                        // the flag on the row that is actually shown.
                        if (selectedPoi != null && selectedPoi.name.equals(poiItem.name)) {
                            poiItem.isSelected = true;
                            selectedPoi = poiItem;
                        }
                        result.add(poiItem);
                    }

                    Message msg = handler.obtainMessage(1);
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }

            public void handleFailure(HDSearchSchoolResp response) {
                super.onServerError(response);

                String defMsg = LifeCircleSelectActivity.this.getString(R.string.operate_failure);
                String msg = (response != null && !TextUtils.isEmpty(response.getMsg())) ? response.getMsg() : defMsg;

                AppUtils.showToast(msg);
            }
        };
    }

    @OnClick(R.id.hangye_btn_ok)
    void onHangyeOkBtnClick() {
        if (isSelectionValid()) {
            submitIdentity();
        }
    }

    /**
     * Compares the college label with the stored college, and only when the stored profile is
     * filled. With an unfilled profile both change checks return false, so next step from settings
     * closes without submitting.
     */
    private boolean isCollegeChanged() {
        FCUser user = FCApplication.getUserInfo().getUser();
        if (user != null && user.isLifeCircleFilled()) {
            String college = collegeSeleted.getText().toString();
            if (!college.equals(user.college)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the academy and grade labels with the stored values. The grade is rebuilt in the
     * same "year degree" form that fillFromUser displays, so an unchanged profile compares equal.
     */
    private boolean isDepartmentOrGradeChanged() {
        FCUser user = FCApplication.getUserInfo().getUser();
        if (user != null && user.isLifeCircleFilled()) {
            String department = departmentSeletedTextView.getText().toString();
            String grade = gradeSelectedTextView.getText().toString();
            if (!department.equals(user.academy) || !grade.equals(user.enrollment_year + " " + FCUser.getDegreeByInt(user.degree))) {
                return true;
            }
        }

        return false;
    }

    @OnClick(R.id.top_back3)
    void onHanldeCancelSearch() {
        searchLay.setVisibility(View.GONE);
        lifeCirclePoiSelectLay.setVisibility(View.GONE);
    }

    /**
     * Created during construction, so its messages run on the main thread, where the adapter and
     * views can be changed safely. Message 1 carries a PoiItem list for the shared adapter, and
     * message 2 follows each applied academy load.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    List<PoiItem> result = (List<PoiItem>) msg.obj;
                    if (poiAdapter != null) {
                        poiAdapter.setItems(result);

                        // A null or empty list swaps the RecyclerView for the empty notice; any
                        // item swaps back.
                        if (result == null || result.size() <= 0) {
                            poiListEmpty.setVisibility(View.VISIBLE);
                            lifeCirclePoiList.setVisibility(View.GONE);
                        } else {
                            poiListEmpty.setVisibility(View.GONE);
                            lifeCirclePoiList.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 2:
                    if (selectMode == 0 && selectedPoi != null) {
                    }
                    break;
            }
        }
    };
}
