/*
 * Shows a searchable list of country calling codes, grouped by first letter, with a vertical
 * letter bar for jumping between groups. onCreate loads the codes and passes them to setCountries,
 * which sorts them, builds the bar from their distinct first letters and hands the list to the
 * adapter. A keyboard search filters a fresh load and goes through the same path. A touch on the
 * bar maps the finger's height to a letter, shows that letter in a floating cursor view and
 * scrolls the list so its header row is at the top. The letters field carries the bar's contents
 * from showLetterBar to touchLetters.
 */
package com.veltetro.flashchat.app.frame.login;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.utils.CountryCodeLoader;
import com.veltetro.flashchat.app.frame.model.CountryCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCodeActivity extends FCBaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.edit_search)
    EditText editSearch;

    @BindView(R.id.cursor_view)
    TextView cursorView;

    @BindView(R.id.letter_layout)
    LinearLayout letterLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;

    CountryCodeAdapter adapter;

    /**
     * Letters drawn in the bar, replaced only when the bar is shown; touchLetters indexes into it
     * by touch height.
     */
    private List<String> letters = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_country_code);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        getTitleHelper().setTitle(getString(R.string.title_select_country_code));

        adapter = new CountryCodeAdapter(this);
        recyclerView.setAdapter(adapter);
        editSearch.setOnEditorActionListener(this);

        List<CountryCode> codes = CountryCodeLoader.loadCountryCodes();
        setCountries(codes);

        initSlidingPanel();
    }

    private void setCountries(List<CountryCode> codes){
        // Sorting comes first because extractLetters adds a letter each time it differs from the
        // previous code's, so this order decides whether each letter appears once in the bar.
        Collections.sort(codes);
        List<String> letterList = extractLetters(codes);
        showLetterBar(letterList);
        adapter.setCountryCodes(codes);
    }

    /**
     * Returns first letters in list order, collapsing runs of the same letter; for example, codes
     * starting A, A, B, A give [A, B, A]. Returns null for null or empty input.
     */
    private List<String> extractLetters(List<CountryCode> codes){
        if(codes == null || codes.isEmpty()){
            return null;
        }else{
            List<String> letters = new ArrayList<>();
            // Starting at char 0 makes the first code add its letter, unless that letter is char 0
            // itself.
            char lastLetter = 0;
            for(CountryCode cc : codes){
                if(lastLetter != cc.getEnglishFirst()){
                    lastLetter = cc.getEnglishFirst();
                    letters.add(String.valueOf(cc.getEnglishFirst()));
                }
            }
            return letters;
        }
    }

    /**
     * The bar is shown only with two or more letters; with one or none it is hidden and the
     * letters field keeps its earlier value.
     */
    private void showLetterBar(List<String> letters){
        if(letters != null && letters.size() > 1){
            this.letters = letters;
            letterLayout.setVisibility(View.VISIBLE);
            // Removes the views from an earlier search so the bar is rebuilt, not appended to.
            letterLayout.removeAllViews();
            for(String l : letters){
                TextView letterText = new TextView(this);
                // One dp of horizontal padding in pixels; for example, density 3.0 gives 3 px.
                int pad = (int) (1 * getResources().getDisplayMetrics().density);
                letterText.setPadding(pad, 0, pad, 0);
                letterText.setGravity(Gravity.CENTER);
                letterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                letterText.setIncludeFontPadding(false);
                letterText.setTextColor(getColorCompat(R.color.app_primary_color));
                letterText.setText(l);
                letterLayout.addView(letterText);
            }
        }else{
            letterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the touch height to a letter slot. With a 520 px bar and 26 letters each slot is 20 px,
     * so touchY 250 gives index 12, and touchY 520 gives 26, which is clamped to 25. Touches above
     * or below the bar hide the cursor and return false. Lifting the finger hides the cursor, and
     * any other action moves it and scrolls the list.
     */
    @OnTouch(R.id.letter_layout)
    boolean touchLetters(View view, MotionEvent event){
        int layoutHeight = letterLayout.getHeight();
        int layoutWidth  = letterLayout.getWidth();
        int layoutTop = letterLayout.getTop();

        int cursorHeight = cursorView.getHeight();

        float touchY = event.getY();

        if(touchY < 0 || touchY > layoutHeight){
            cursorView.setVisibility(View.GONE);
            return false;
        }else{
            int itemHeight = layoutHeight / letters.size();
            // letter under the touch point, at most the last one
            int itemIndex = Math.min((int) (touchY / itemHeight), letters.size() - 1);
            String letter = letters.get(itemIndex);

            if(event.getAction() == MotionEvent.ACTION_UP){
                cursorView.setVisibility(View.GONE);
            }else {
                cursorView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cursorView.getLayoutParams();
                // Centres the cursor on the finger: adding layoutTop moves touchY from the bar's
                // own coordinates into its parent's, and half the cursor height is then
                // subtracted. For example, top 100, cursor height 60 and touch 250 give a margin
                // of 320.
                params.topMargin = (int) (layoutTop - cursorHeight / 2 + touchY);
                cursorView.setLayoutParams(params);
                cursorView.setText(letter);

                int scrollTo = adapter.getLetterPosition(letter);
                // Offset 0 places the letter's header row at the very top of the list.
                layoutManager.scrollToPositionWithOffset(scrollTo, 0);
            }
            return true;
        }
    }

    /**
     * On the keyboard's search action, reloads all codes and keeps each one whose name contains
     * the trimmed, lower-cased keyword or whose lower-cased English name does; an empty keyword
     * restores the full list. Other actions return false so they get their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            String keyword = editSearch.getText().toString().trim().toLowerCase();
            List<CountryCode> codes = new ArrayList<>();
            if(TextUtils.isEmpty(keyword)){
                codes = CountryCodeLoader.loadCountryCodes();
            }else{
                for(CountryCode cc : CountryCodeLoader.loadCountryCodes()){
                    String name = cc.getName();
                    String enName = cc.getEnglishName().toLowerCase();
                    if(name.contains(keyword) || enName.contains(keyword)){
                        codes.add(cc);
                    }
                }
            }
            setCountries(codes);

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the soft keyboard once results are shown.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            return true;
        }
        return false;
    }

    @OnClick(R.id.back)
    protected void onBackClick(){
        finish();
    }

}
