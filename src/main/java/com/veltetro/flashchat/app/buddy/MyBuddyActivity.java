/*
 * Lists the user's buddies with a letter index bar, a search box and a hint panel for short lists.
 * BuddyLoadTask reads every buddy from the database off the main thread, keeps only the user's own
 * buddies, gives each a first letter from its name's pinyin initials and sorts starred ones first.
 * Back on the main thread the result is copied into buddies, passed to the adapter and turned into
 * index letters. Search, index touches and buddy-list events all start from that list, and sharing
 * a buddy runs through an action sheet and the ThirdShareDispatcher.
 */
package com.veltetro.flashchat.app.buddy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.PinyinInitials;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.buddy.BuddyWrapper;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.events.BuddyListEvent;
import com.veltetro.flashchat.ui.view.IconTextBtn;
import com.veltetro.flashchat.ui.view.SearchMiddleView;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.ui.view.slidepanel.SlidingUpPanelLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MyBuddyActivity extends FCBaseActivity implements ThirdShareDispatcher.ShareCallback{

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    @BindView(R.id.letter_layout) LinearLayout letterLayout;

    @BindView(R.id.cursor_view) TextView cursorView;

    @BindView(R.id.edit_search) SearchMiddleView mSearch;

    @BindView(R.id.cancel_search) View mSearchCancel;

    @BindView(R.id.friend_list_empty_add_buddy) IconTextBtn mAddBuddyBtn;

    @BindView(R.id.friend_list_empty_tips) TextView mLessBuddyNumber;

    @BindView(R.id.friend_list_empty_desc) TextView mLessBuddyDesc;

    @BindView(R.id.buddy_empty_layout) View mLessBuddyLayout;

    @BindView(R.id.sliding_layout) SlidingUpPanelLayout slidingLayout;

    LinearLayoutManager layoutManager;

    MyBuddyAdapter adapter;

    /**
     * Non-null while a load is running. startLoadTask checks it to avoid starting a second task,
     * and the task clears it when it finishes or is cancelled.
     */
    private BuddyLoadTask loadTask;

    /**
     * Full sorted list from the last successful load. filterBuddies always searches this list, not
     * the subset currently shown.
     */
    private List<BuddyModel> buddies = new ArrayList<>();

    /**
     * Letters currently shown in the index bar, in display order. Only showLetters sets it, and
     * only when the bar is shown with two or more letters.
     */
    private List<String> letters = null;
    private boolean searching = false;

    private ThirdShareDispatcher shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buddy);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        getTitleHelper().setTitle(getString(R.string.my_buddy));
        getTitleHelper().setRightButton(R.drawable.ic_add_buddy_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openNewBuddy(MyBuddyActivity.this);
            }
        });
        getTitleHelper().setLeftButton(R.drawable.app_icon_title_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBuddyActivity.this.finish();
                // Replaces the default closing animation with a slide out to the bottom; it has to
                // come right after finish to apply to this transition.
                MyBuddyActivity.this.overridePendingTransition(0, R.anim.slide_out_bottom);
            }
        });
        adapter = new MyBuddyAdapter(this);
        recyclerView.setAdapter(adapter);

        initSearchView();

        loadBuddies();

        // Created in onCreate, so onResume and onActivityResult, which always run later, can use
        // it without a null check.
        shareManager = new ThirdShareDispatcher(this);
        shareManager.setCallback(this);

        registerEventBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareManager.flushPendingResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    private void loadBuddies() {
        startLoadTask();
    }

    private void refreshList(List<BuddyModel> list) {
        List<String> letters = buildLetters(list);
        showLetters(letters);
    }

    /**
     * Collapses runs of equal first letters into one entry each, using "*" for starred buddies, so
     * the entries follow the list's sort order. For example, star, A, A, B gives *, A, B. A letter
     * that appears again after a different letter gets a second entry. A null or empty list
     * returns null.
     */
    private List<String> buildLetters(List<BuddyModel> buddies) {
        List<String> letters = null;
        if (!(buddies == null || buddies.isEmpty())) {
            letters = new ArrayList<>();
            String prefix = "";
            for (BuddyModel buddy : buddies) {
                String letter = buddy.firstLetter;

                if (buddy.isMyStar()) {
                    letter = "*";
                }
                if (!prefix.equals(letter)) {
                    letters.add(letter);
                    prefix = letter;
                }
            }
        }

        return letters;
    }

    /**
     * The bar is hidden when there are no letters or only one. Otherwise its old views are removed
     * and one TextView per letter is added; touchLetters assumes each entry takes an equal share
     * of the bar's height.
     */
    private void showLetters(List<String> letters) {
        if (letters != null && letters.size() > 1) {
            this.letters = letters;
            letterLayout.setVisibility(View.VISIBLE);
            letterLayout.removeAllViews();
            for (String letter : letters) {
                TextView textView = new TextView(this);
                // Padding is one density unit cast down to whole pixels; on a 2.75 density screen
                // that is 2 px.
                int pandding = (int) getResources().getDisplayMetrics().density;
                textView.setPadding(pandding, 0, pandding, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setIncludeFontPadding(false);
                textView.setTextColor(getColorCompat(R.color.app_primary_color));
                textView.setText(letter);
                letterLayout.addView(textView);
            }
        } else {
            letterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the touch's y position inside the bar to a letter using equal-height slots, scrolls the
     * list so that letter's row is at the top, and moves a floating cursor showing the letter
     * along with the finger. A touch outside the bar hides the cursor and returns false, so the
     * gesture is not consumed. For example, a 260 px bar with 26 letters has 10 px slots, so y 45
     * picks index 4.
     */
    @OnTouch(R.id.letter_layout)
    boolean touchLetters(View view, MotionEvent event) {
        int totalHeight = letterLayout.getHeight();
        letterLayout.getWidth();
        int topOffset = letterLayout.getTop();
        int cursorHeight = cursorView.getHeight();
        float moveY = event.getY();


        boolean out = false;
        if (moveY < 0 || moveY > totalHeight) {
            out = true;
        }

        if (out) {
            cursorView.setVisibility(View.GONE);
        } else {
            // letters is non-null here because the bar only becomes visible after showLetters
            // stores a list. Integer division leaves spare pixels at the bottom: 100 px over 3
            // letters gives 33 px slots, so y 99 yields index 3 before the clamp below.
            int itemHeight = totalHeight / letters.size();
            int index = (int) (moveY / itemHeight);
            // Touches at the bottom edge can map past the last letter
            if (index >= letters.size()) {
                index = letters.size() - 1;
            }
            String letter = letters.get(index);
            // Lifting the finger only hides the cursor; the list stays where the last move put it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                cursorView.setVisibility(View.GONE);
            } else {
                cursorView.setVisibility(View.VISIBLE);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cursorView.getLayoutParams();
                // Centres the cursor on the finger: the bar's top plus the touch y, minus half the
                // cursor's height. With top 200, y 50 and a 40 px cursor, the margin is 230.
                params.topMargin = (int) (topOffset - cursorHeight/2 + moveY);
                cursorView.setLayoutParams(params);
                cursorView.setText(letter);
                int position = adapter.getPositionForLetter(letter);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }

        return !out;
    }

    /**
     * A request made while a load is running is ignored, so a buddy-list event during loading does
     * not start a second task.
     */
    private void startLoadTask() {
        if (loadTask == null) {
            loadTask = new BuddyLoadTask();
            loadTask.execute();
        }
    }

    /**
     * Does nothing until buddies have loaded. An empty query restores the full list and shows the
     * hint panel when there are three entries or fewer. Any other query keeps the buddies whose
     * matchSearchKey accepts the trimmed, lowercased text; if none match, the list is hidden and
     * the no-match message is shown.
     */
    private void filterBuddies() {
        if (buddies.isEmpty()) {
            return;
        }
        String text = mSearch.getText().toString().trim().toLowerCase();
        List<BuddyModel> array = new ArrayList<BuddyModel>();
        if (TextUtils.isEmpty(text)) {
            array.addAll(buddies);
            recyclerView.setVisibility(View.VISIBLE);
            // The count is taken from buddies, which also holds the star guide entry when
            // sortBuddies added one.
            updateEmptyState(buddies.size() <= 3, buddies.size());
        } else {
            for (BuddyModel item : buddies) {
                if (item.matchSearchKey(text)) {
                    array.add(item);
                }
            }
            if (array.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                showSearchEmpty();

            } else {
                recyclerView.setVisibility(View.VISIBLE);
                updateEmptyState(false, buddies.size());
            }
        }

        // The index bar is rebuilt from the filtered list, so its letters cover only the buddies
        // shown; when nothing matches, buildLetters returns null and the bar is hidden.
        refreshList(array);
        adapter.setBuddies(array);
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the list is not
        // touched after the activity is destroyed.
        super.onDestroy();

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (adapter != null) {
            adapter.dismissProfileCard();
        }
    }

    /**
     * Queries and sorts on a background thread and applies the result on the main thread. The
     * result travels in the task's own buddies field, not in the Void result. If the query throws
     * SQLException, buddies stays null: the activity's list is left as it was, the adapter
     * receives null, and both the hint panel and the index bar are hidden.
     */
    private class BuddyLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * This field shadows the activity's buddies, so onBuddiesLoaded has to name the outer one
         * as MyBuddyActivity.this.buddies.
         */
        private List<BuddyModel> buddies;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                buddies = FCDataBaseHelper.getInstance().getBuddyDao().queryForAll();
                // Sorting runs on the worker thread and changes the queried list in place before
                // the main thread sees it.
                sortBuddies(buddies);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onBuddiesLoaded(aVoid);
        }

        protected void onBuddiesLoaded(Void aVoid) {
            if (buddies != null) {
                MyBuddyActivity.this.buddies.clear();
                MyBuddyActivity.this.buddies.addAll(buddies);
            }
            adapter.setBuddies(buddies);
            // The hint panel shows only for one to three entries; an empty or null result hides
            // it.
            if (!(buddies == null || buddies.isEmpty()) && buddies.size() <= 3) {
                updateEmptyState(true, buddies.size());
            } else {
                updateEmptyState(false, 0);
            }
            refreshList(buddies);
            loadTask = null;
        }

        @Override
        protected void onCancelled() {
            loadTask = null;
        }
    }

    /**
     * Removes, in place, every entry that is not the user's buddy or is the user. Each kept
     * buddy's firstLetter is set to the first pinyin initial of its name. The list is then sorted
     * with starred buddies first and by firstLetter within each group. If no kept buddy is starred
     * and the list is not empty, a star guide entry is put at index 0.
     */
    private void sortBuddies(List<BuddyModel> buddies) {
        if (buddies != null) {
            boolean hasStar = false;

            Iterator<BuddyModel> iterator = buddies.iterator();
            while (iterator.hasNext()) {
                BuddyModel buddy = iterator.next();

                if (!buddy.isBuddyOfMe() || buddy.isSelf()) {
                    iterator.remove();

                    continue;
                }

                if (buddy.isMyStar()) {
                    hasStar = true;
                }

                String letters = PinyinInitials.getInstance().toPinyinInitials(buddy.getUserName());
                // Only the first initial is kept; a result of one character or none is used
                // unchanged.
                if (letters.length() > 1) {
                    buddy.firstLetter = letters.substring(0, 1);
                } else {
                    buddy.firstLetter = letters;
                }
            }

            // Starred buddies first, then by first letter
            Collections.sort(buddies, new Comparator<BuddyModel>() {
                @Override
                public int compare(BuddyModel lhs, BuddyModel rhs) {
                    if (lhs == rhs || lhs == null || rhs == null) {
                        return 0;
                    }

                    boolean stara = lhs.isMyStar();
                    boolean starb = rhs.isMyStar();

                    if (stara == starb) {
                        // Buddies with the same star state are ordered by String.compareTo, which
                        // compares character codes, so "A" sorts before "a". Collections.sort is
                        // stable, so buddies with equal letters keep their query order.
                        return lhs.firstLetter.compareTo(rhs.firstLetter);
                    } else if (stara) {
                        return -1;
                    }else{
                        return 1;
                    }
                }
            });

            // Inserted after sorting, so the guide always comes first, ahead of every letter
            // group.
            if (!buddies.isEmpty() && !hasStar) {
                buddies.add(0, BuddyModel.obtainStarBuddyGuide());
            }
        }
    }

    /**
     * Each buddy-list event delivered on the main thread reloads the list from the database.
     */
    public void onEventMainThread(BuddyListEvent event) {
        startLoadTask();
    }

    /**
     * The dispatcher reports a share's outcome here. This closes the loading indicator that
     * onShared opened, then hands the result to ShareLauncher.
     */
    @Override
    public void onResult(ShareResult result) {
        dismissLoading();
        ShareLauncher.handleShareResult(this, result);
    }

    /**
     * Offers share targets for the wrapped buddy only while the activity is resumed; events that
     * arrive at any other time are dropped. The tapped index goes straight to
     * ShareLauncher.shareUser, and onShared shows the loading indicator until onResult.
     */
    public void onEventMainThread(final BuddyWrapper wrapper) {
        if (resumed) {
            ActionSheet actionSheet = new ActionSheet(this).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onItemClick(ActionSheet actionSheet, int index) {
                    ShareLauncher.shareUser(MyBuddyActivity.this, shareManager, index, wrapper.buddy, new ShareLauncher.ShareCallback() {
                        @Override
                        public void onShared() {
                            showLoading();
                        }
                    });
                }
            });
            actionSheet.show();
        }
    }


    /**
     * When visibility is true, shows the hint panel with the given count and an add button;
     * otherwise hides the panel. The button's visibility, text, background and icon are reset on
     * every call because showSearchEmpty hides the button inside the same panel.
     */
    private void updateEmptyState(boolean visibility, int size) {
        if (visibility) {
            recyclerView.setVisibility(View.VISIBLE);
            mLessBuddyLayout.setVisibility(View.VISIBLE);
            mLessBuddyNumber.setText(getString(R.string.friends_list_less_hint, "" + size));
            mAddBuddyBtn.setVisibility(View.VISIBLE);
            mAddBuddyBtn.setText(getString(R.string.add_buddy));
            mAddBuddyBtn.setBackgroundResource(R.drawable.blue_btn_bg);
            mAddBuddyBtn.setIconDrawable(R.drawable.btn_add_user);
        } else {
            mLessBuddyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the hint panel for the no-match message and hides the add button; filterBuddies hides
     * the list itself.
     */
    private void showSearchEmpty() {
        mLessBuddyLayout.setVisibility(View.VISIBLE);
        mAddBuddyBtn.setVisibility(View.GONE);
        mLessBuddyNumber.setText(getString(R.string.search_list_empty));
        mLessBuddyDesc.setText(getString(R.string.search_list_empty_description));
    }

    /**
     * Opens the add-buddy screen with a slide in from the bottom.
     */
    @OnClick(R.id.friend_list_empty_add_buddy)
    void onDoAddBuddyClick() {
        Navigator.openNewBuddy(this);
        this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Entering search hides the title bar and shows the cancel button, a search icon on the left
     * and a clear icon on the right. Leaving search brings the title back, removes the icons and
     * empties the box, which makes the text watcher refilter to the full list. It then drops focus
     * and hides the keyboard.
     */
    private void setSearchMode(boolean isSearching) {
        searching = isSearching;

        if (searching) {
            getTitleHelper().hideLayout();
            mSearchCancel.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.app_icon_edit_search);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Drawable drawable2 = getResources().getDrawable(R.drawable.edittext_clear);
            // The clear icon is given the search icon's size, not its own.
            drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSearch.setCompoundDrawables(drawable, null, drawable2, null);
        } else {
            getTitleHelper().showLayout();
            mSearchCancel.setVisibility(View.GONE);
            mSearch.setCompoundDrawables(null, null, null, null);
            mSearch.setText("");
            mSearch.clearFocus();
            CommonUtils.hideKeyboard(this, mSearch);
        }
    }

    private void initSearchView() {
        mSearch.setSearchMiddleText(getString(R.string.my_buddy_search));

        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus drives search mode: gaining focus enters it, and losing focus leaves it
                // and clears the query.
                setSearchMode(b);
            }
        });

        mSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. A finger lifted
                // within that icon's width of the right padding clears the text. For example, with
                // width 600, padding 20 and a 40 px icon, any x above 540 counts. Returning false
                // lets the box handle the touch as usual.
                final int DRAWABLE_RIGHT = 2;
                Drawable[] drawables = mSearch.getCompoundDrawables();
                if (drawables[DRAWABLE_RIGHT] != null && event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() > mSearch.getWidth()
                            - mSearch.getPaddingRight()
                            - drawables[DRAWABLE_RIGHT].getIntrinsicWidth()) {
                        mSearch.setText("");
                    }
                }
                return false;
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mSearch.getText().toString().trim().toLowerCase();
                // filterBuddies reads the box's text itself, so every edit refilters the list.
                filterBuddies();
            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The search key refilters and consumes the action; any other action is left to
                // the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    mSearch.getText().toString().trim().toLowerCase();
                    filterBuddies();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.cancel_search)
    void onSearchCancel() {
        setSearchMode(false);
    }
}
