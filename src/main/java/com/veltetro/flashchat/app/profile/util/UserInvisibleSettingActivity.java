/*
 * Shows the user's buddies in a RecyclerView backed by MyBuddySwitchAdapter. onCreate sets up the
 * title bar and the list, then starts a BuddyLoadTask. The task reads every BuddyModel from the
 * database off the main thread, filters and sorts the list with prepareBuddyList, and hands the
 * result to the adapter. The loadTask field holds at most one running task: loadBuddyList starts a
 * new one only when it is null, and the task clears it when it finishes or is cancelled. A
 * delivered BuddyListEvent triggers a reload.
 */
package com.veltetro.flashchat.app.profile.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.veltetro.commontools.PinyinInitials;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.profile.MyBuddySwitchAdapter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.events.BuddyListEvent;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class UserInvisibleSettingActivity extends FCBaseActivity {

    @BindView(R.id.buddy_list) RecyclerView buddyList;

    private MyBuddySwitchAdapter buddyAdapter;
    private BuddyLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invisible_setting);
        getTitleHelper().setTitle(getString(R.string.invisible_setting));
        // The back button finishes the screen with no enter animation and a slide-out-right exit
        // animation.
        getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInvisibleSettingActivity.this.finish();
                UserInvisibleSettingActivity.this.overridePendingTransition(0, R.anim.slide_out_right);
            }
        });
        getTitleHelper().showLayout();
        buddyList.setLayoutManager(new LinearLayoutManager(this));
        buddyAdapter = new MyBuddySwitchAdapter(this, 3);
        buddyList.setAdapter(buddyAdapter);
        this.initDrawer(R.id.drawer_layout, R.id.dragView);
        loadBuddyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A request that arrives while a load is still running is dropped, not queued, so repeated
     * events never start parallel queries.
     */
    private void loadBuddyList() {
        if (loadTask == null) {
            loadTask = new BuddyLoadTask();
            loadTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes AsyncTask run onCancelled instead of onPostExecute, so the adapter is
        // not touched after the activity is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private class BuddyLoadTask extends AsyncTask<Void, Void, Void> {

        private List<BuddyModel> buddies;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If the query throws, buddies keeps null, prepareBuddyList skips it, and
                // onPostExecute passes that null to the adapter.
                buddies = FCDataBaseHelper.getInstance().getBuddyDao().queryForAll();
                prepareBuddyList(buddies);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            buddyAdapter.setBuddies(buddies);
            // Clearing the field here lets the next loadBuddyList call start a fresh task.
            loadTask = null;
        }

        @Override
        protected void onCancelled() {
            loadTask = null;
        }
    }

    private void prepareBuddyList(List<BuddyModel> buddies) {
        if (buddies != null) {
            Iterator<BuddyModel> it = buddies.iterator();
            while (it.hasNext()) {
                BuddyModel buddyModel = it.next();
                // Removes entries that are not the user's buddy, and the user's own record,
                // through the iterator, which is the only way to change the list during this loop.
                if (!buddyModel.isBuddyOfMe() || buddyModel.isSelf()) {
                    it.remove();
                    continue;
                }

                // Keeps only the first character of the initials as the sort key: initials "zs"
                // give "z", while a one-character or empty string is used as it is.
                String pinyin =
                        PinyinInitials.getInstance().toPinyinInitials(buddyModel.getUserName());
                if (pinyin.length() > 1) {
                    buddyModel.firstLetter = pinyin.substring(0, 1);
                } else {
                    buddyModel.firstLetter = pinyin;
                }
            }

            // Starred buddies come first, then each group is ordered by firstLetter with
            // case-sensitive String.compareTo. Buddies sharing a letter keep their database order
            // because Collections.sort is stable.
            Collections.sort(buddies, new Comparator<BuddyModel>() {

                @Override
                public int compare(BuddyModel lhs, BuddyModel rhs) {
                    return compareBuddies(lhs, rhs);
                }

                public int compareBuddies(BuddyModel lhs, BuddyModel rhs) {
                    // The same object, or a null on either side, compares as equal.
                    if (lhs == rhs || lhs == null || rhs == null) {
                        return 0;
                    }

                    boolean l = lhs.isMyStar();
                    boolean r = rhs.isMyStar();
                    if (l != r) {
                        return l ? -1 : 1;
                    } else {
                        return lhs.firstLetter.compareTo(rhs.firstLetter);
                    }
                }
            });
        }
    }

    /**
     * Every delivered BuddyListEvent reloads the list, subject to the single-task rule in
     * loadBuddyList.
     */
    public void onEventMainThread(BuddyListEvent we) {
        loadBuddyList();
    }
}
