/*
 * Shows the user's buddies in a RecyclerView, with starred buddies first, and a letter index bar
 * that scrolls the list to the touched letter. Loading runs in an AsyncTask. doInBackground
 * queries every buddy from the database, and prepareBuddies filters, counts and sorts them.
 * onPostExecute then gives the list to the adapter, puts the star count in the title and rebuilds
 * the index bar. The loadTask field acts as a guard, so startLoadTask starts no second load while
 * one is pending. The guard is cleared when a load finishes, when it is cancelled, and in
 * onDestroy. A BuddyListEvent handled on the main thread asks for a reload.
 */
package com.veltetro.flashchat.app.buddy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltetro.commontools.PinyinInitials;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.events.BuddyListEvent;
import com.veltetro.flashchat.ui.view.IconTextBtn;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AddStarBuddyActivity extends FCBaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    MyStarBuddyAdapter adapter;
    private LoadBuddiesTask loadTask;
    /**
     * Holds a copy of the latest prepared list; doInBackground replaces its contents from the
     * worker thread.
     */
    private List<BuddyModel> buddies = new ArrayList<>();
    /**
     * Assigned only when the bar gets two or more entries; touchLetters maps touch positions to
     * indexes in this list.
     */
    private List<String > letters = null; // letters shown in the index bar

    @BindView(R.id.cursor_view) TextView cursorView;
    @BindView(R.id.letter_layout) LinearLayout letterLayout;

    @BindView(R.id.buddy_empty_layout) View mLessBuddyLayout;
    @BindView(R.id.friend_list_empty_tips) TextView mLessBuddyNumber;
    @BindView(R.id.friend_list_empty_desc) TextView mLessBuddyDesc;
    @BindView(R.id.friend_list_empty_add_buddy) IconTextBtn mAddBuddyBtn;

    /**
     * Reset and counted in prepareBuddies on the worker thread; the title reads it, so it shows 0
     * until the first load completes.
     */
    private int starCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_star_buddy);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        getTitleHelper().setTitle(getString(R.string.add_star_buddy_title, starCount));
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        getTitleHelper().showLayout();


        adapter = new MyStarBuddyAdapter(this);
        recyclerView.setAdapter(adapter);
        loadBuddies();

        initDrawer(R.id.drawer_layout,R.id.dragView);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void loadBuddies() {
        startLoadTask();
    }

    private void refreshLetters(List<BuddyModel> buddies) {
        List<String> newLetters = buildLetters(buddies);
        showLetterBar(newLetters);
    }


    /**
     * Adds a letter each time it differs from the previous buddy's letter, so it relies on the
     * sort keeping equal letters together. For example, stars "A" and "C" followed by "B", "B",
     * "D" give ["*", "B", "D"]. Returns null for a null or empty list.
     */
    private List<String > buildLetters(List<BuddyModel> buddies) {
        List<String> letters = null;
        String lastFirstLetter = "";
        if (buddies != null && !buddies.isEmpty()) {
            letters = new ArrayList<>();
            for (BuddyModel buddy : buddies) {
                String myfirstLetter = buddy.firstLetter;
                // starred buddies are indexed under "*"
                if(buddy.isMyStar())
                    myfirstLetter = "*";
                if (!lastFirstLetter.equals(myfirstLetter)) {
                    letters.add(myfirstLetter);
                    lastFirstLetter = myfirstLetter;
                }
            }
        }
        return letters;
    }

    private void showLetterBar(List<String > letters) {
        // With fewer than two letters the bar is hidden and this.letters keeps whatever value it
        // had before.
        if (letters != null && letters.size() > 1) {
            this.letters = letters;
            letterLayout.setVisibility(View.VISIBLE);
            letterLayout.removeAllViews();
            for (String string : letters) {
                TextView textView = new TextView(this);
                // One dp converted to pixels and truncated to int, so a density of 2.75 gives 2
                // px.
                int padding = (int) getResources().getDisplayMetrics().density;
                textView.setPadding(padding, 0, padding, 0);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setIncludeFontPadding(false);
                textView.setTextColor(getColorCompat(R.color.app_primary_color));
                textView.setText(string);

                letterLayout.addView(textView);
            }
        } else {
            letterLayout.setVisibility(View.GONE);
        }
    }

    @OnTouch(R.id.letter_layout)
    boolean touchLetters(View view, MotionEvent event) {
        int viewheight = letterLayout.getHeight();
        int viewwidth = letterLayout.getWidth();
        int layoutTop = letterLayout.getTop();
        int cursorH = cursorView.getHeight();
        float y = event.getY();

        // Touches above or below the bar hide the cursor and return false, which reports the event
        // as not handled.
        boolean outOfRange = y < 0 || y > viewheight;
        if (outOfRange) {
            cursorView.setVisibility(View.GONE);
            return false;
        } else {
            // Each letter gets an equal slice of the bar's height, using integer division. Height
            // 310 with 6 letters gives slices of 51 px, so y=120 maps to index 2. At y=309 the
            // result is 6, which is clamped to index 5 because the remainder pixels sit below the
            // last slice.
            int pos = (int) (y / (viewheight / letters.size()));
            if (pos >= letters.size()) {
                pos = letters.size() - 1;
            }
            String selectedLetter = letters.get(pos);
            // Lifting the finger only hides the cursor. Down and move events show the cursor, move
            // it and scroll the list.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                cursorView.setVisibility(View.GONE);
            } else {
                cursorView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cursorView.getLayoutParams();
                // Centres the cursor bubble on the finger. With layoutTop 100, cursorH 40 and y
                // 120, the top margin is 100 - 20 + 120 = 200.
                params.topMargin = (int) (layoutTop - cursorH / 2 + y);
                cursorView.setLayoutParams(params);
                cursorView.setText(selectedLetter);
                int index = adapter.getPositionForLetter(selectedLetter);
                // Places the adapter position for the letter at the top of the list, with no
                // offset.
                layoutManager.scrollToPositionWithOffset(index, 0);
            }

            return true;
        }
    }

    /**
     * Does nothing while a load is pending, so events that arrive during a load do not queue
     * another one.
     */
    private void startLoadTask() {
        if (loadTask == null) {
            loadTask = new LoadBuddiesTask();
            loadTask.execute();
        }


    }
    /**
     * Keeps the query result in its own field, which showResult passes to the adapter on the main
     * thread.
     */
    private class LoadBuddiesTask extends AsyncTask<Void, Void, Void> {

        private List<BuddyModel> buddies;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If the query throws, this field stays null and null is passed on. buildLetters
                // then returns null, the bar is hidden, and starCount keeps its previous value.
                buddies = FCDataBaseHelper.getInstance().getBuddyDao().queryForAll();
                prepareBuddies(buddies);

                AddStarBuddyActivity.this.buddies.clear();
                AddStarBuddyActivity.this.buddies.addAll(buddies);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so every view update goes through showResult
            // from here.
            showResult(aVoid);
        }

        protected void showResult(Void aVoid) {
            adapter.setBuddies(buddies);
            getTitleHelper().setTitle(getString(R.string.add_star_buddy_title, starCount));
            refreshLetters(buddies);
            // Clearing the guard lets the next startLoadTask start a fresh load.
            loadTask = null;
        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the guard has to be cleared here instead.
            loadTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // After cancel(true), onPostExecute does not run, so no view is updated once the
            // activity is destroyed.
            loadTask.cancel(true);
            loadTask = null;
        }
        if (adapter != null) {
            adapter.dismissProfileCard();
        }
    }

    /**
     * Edits the list in place: removes entries that are not the user's buddies or are the user,
     * counts stars, and sets firstLetter. It then sorts starred buddies first, then by firstLetter.
     */
    private void prepareBuddies(List<BuddyModel> buddies) {
        if (buddies != null) {
            Iterator<BuddyModel> iterator = buddies.iterator();
            // Reset on every load so that a reload does not add to the previous count.
            starCount = 0;
            while (iterator.hasNext()) {
                BuddyModel buddy = iterator.next();
                if (!buddy.isBuddyOfMe() || buddy.isSelf()) {
                    // Removing through the iterator lets the list be edited while it is walked.
                    iterator.remove();
                }else{
                    if (buddy.isMyStar()) {
                        starCount++;
                    }
                    String allInitials = PinyinInitials.getInstance().toPinyinInitials(buddy.getUserName());
                    // Keeps only the first initial, so "ZS" becomes "Z". A one-character or empty
                    // result is used as it is.
                    if (allInitials.length()>1) {
                        buddy.firstLetter = allInitials.substring(0, 1);
                    }else {
                        buddy.firstLetter = allInitials;
                    }
                }
            }

            // Collections.sort is stable, so buddies with the same letter keep query order.
            // Starred buddies come first so that the "*" entries stay adjacent, then firstLetter.
            Collections.sort(buddies, new Comparator<BuddyModel>() {
                @Override
                public int compare(BuddyModel lsh, BuddyModel rsh) {
                    return compareByLetter(lsh,rsh);
                }
                public int compareByLetter(BuddyModel lsh, BuddyModel rsh){
                    int sortCode = 0;
                    // The same element, or a null on either side, compares as equal (0).
                    if(lsh != rsh && lsh != null && rsh != null){
                        if (lsh.isMyStar() != rsh.isMyStar()) {
                            // When exactly one of the two is starred, the starred one sorts first.
                            return lsh.isMyStar() ? -1 : 1;
                        }
                        // String.compareTo orders by char code, so uppercase letters sort before
                        // lowercase ones.
                        sortCode = lsh.firstLetter.compareTo(rsh.firstLetter);
                    }
                    return sortCode;}});
        }
    }

    /**
     * Handles BuddyListEvent on the main thread by reloading; startLoadTask ignores the request if
     * a load is pending.
     */
    public void onEventMainThread(BuddyListEvent event) {
        startLoadTask();
    }

    @OnClick(R.id.friend_list_empty_add_buddy) void onDoAddBuddyClick() {
        Navigator.openNewBuddy(AddStarBuddyActivity.this);
        // Applies the slide-in and slide-out animations to the new-buddy screen that was just
        // opened.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

}
