/*
 * Settings screen with a new-message notification switch and a list of the user's buddies. The
 * switch is read from the cached FCUserInfo on every resume. Toggling it flips the switch at once
 * and sends updateProfileNotifySetting; the cached flag is written only on success, and on failure
 * the switch is restored from the cache. LoadBuddiesTask loads buddies from the local database off
 * the main thread, filters and sorts them, and hands them to buddyAdapter. loadTask prevents
 * overlapping loads and is cleared when a load ends or the activity is destroyed, and a
 * BuddyListEvent starts a reload.
 */
package com.veltetro.flashchat.app.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.veltetro.commontools.PinyinInitials;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.events.BuddyListEvent;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.view.IosSwitchView;
import com.veltetro.flashchat.util.AppUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class UserNotificationSettingActivity extends FCBaseActivity implements IosSwitchView.IosSwitchListener {

    @BindView(R.id.new_messages_notification_switch)
    IosSwitchView newMessagesNotificationSwitch;
    @BindView(R.id.buddy_list)
    RecyclerView buddyList;

    private MyBuddySwitchAdapter buddyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        getTitleHelper().setTitle(getString(R.string.message_notification));
        getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
            }
        });
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        buddyList.setLayoutManager(new LinearLayoutManager(this));
        buddyAdapter = new MyBuddySwitchAdapter(this, 2);
        buddyList.setAdapter(buddyAdapter);
        initDrawer(R.id.drawer_layout, R.id.dragView);
        loadBuddies();
        bindSwitchListener();
    }

    private void refreshSwitchState(){
        FCUserInfo userInfo = FCApplication.getUserInfo();
        // The cached user info is the only source for the switch state, so re-reading it also
        // undoes an optimistic toggle that the server rejected.
        newMessagesNotificationSwitch.setOpened(userInfo.isMsgnotifyflag());
    }

    private void bindSwitchListener(){
        newMessagesNotificationSwitch.setOnStateChangedListener(this);
    }

    private void updateNotifyFlag(final boolean flag){
        TcpConnectionManager.ResponseCallback callback = new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message msg, int code) {
                // Only code 1 counts as a delivered response; any other code reverts the switch
                // and shows the network error toast.
                if(code == 1){
                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(msg);
                    if(rsp.getCode() == 0){
                        FCUserInfo userInfo = FCApplication.getUserInfo();
                        if(userInfo != null){
                            // The cache changes only on success, so after a failure it still holds
                            // the old flag that revertSwitchState reads back.
                            userInfo.setMsgnotifyflag(flag);
                            FCApplication.setUserInfo(userInfo);
                        }
                    }else{
                        revertSwitchState();
                        AppUtils.showFailure(rsp.getMsg());
                    }
                }else{
                    revertSwitchState();
                    AppUtils.showToast(R.string.app_net_error);
                }
            }
        };
        RpcClient.updateProfileNotifySetting(flag, callback);
    }

    /**
     * Reverting works by reloading the cached flag, which the failed request never changed.
     */
    private void revertSwitchState(){
        refreshSwitchState();
    }

    @Override
    public void toggleToOn(IosSwitchView switchView) {
        // Only the notification switch is handled; any other switch that reports to this listener
        // is ignored.
        switch (switchView.getId()){
            case R.id.new_messages_notification_switch:
                updateNotifyFlag(true);
                // The switch shows the new state at once, without waiting for the server; a failed
                // request later flips it back.
                newMessagesNotificationSwitch.setOpened(true);
                break;
        }
    }

    @Override
    public void toggleToOff(IosSwitchView switchView) {
        switch (switchView.getId()){
            case R.id.new_messages_notification_switch:
                updateNotifyFlag(false);
                newMessagesNotificationSwitch.setOpened(false);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshSwitchState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so the adapter is
        // not fed after the activity is gone; true also interrupts the background query.
        if(loadTask != null){
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Non-null while a load is running. loadBuddies does nothing while it is set, so a
     * BuddyListEvent that arrives mid-load is dropped, not queued.
     */
    private LoadBuddiesTask loadTask;

    private void loadBuddies(){
        if(loadTask == null){
            loadTask = new LoadBuddiesTask();
            loadTask.execute();
        }
    }

    private class LoadBuddiesTask extends AsyncTask<Void, Void, Void>{

        /**
         * This field is set on the background thread and read in onPostExecute on the main thread;
         * if the query throws, it stays null and the adapter receives null.
         */
        private List<BuddyModel> buddies;
        @Override
        protected Void doInBackground(Void... params) {
            try {
                buddies = FCDataBaseHelper.getInstance().getBuddyDao().queryForAll();
                // The list is filtered and sorted in place, so the same list object reaches the
                // adapter.
                filterAndSortBuddies(buddies);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            buddyAdapter.setBuddies(buddies);
            // Clearing the guard lets the next BuddyListEvent start a fresh load.
            loadTask = null;
        }

        @Override
        protected void onCancelled() {
            loadTask = null;
        }
    }

    // Keeps only my buddies (not myself), then sorts starred ones first and the rest by first letter
    private void filterAndSortBuddies(List<BuddyModel> buddyList){
        if (buddyList != null){
            Iterator<BuddyModel> it = buddyList.iterator();
            while (it.hasNext()){
                BuddyModel buddy = it.next();
                // Non-buddies and the user's own row are removed through the iterator, which
                // avoids a ConcurrentModificationException while walking the list.
                if (buddy.isBuddyOfMe() && !buddy.isSelf()){
                    String pinyinInitials = PinyinInitials.getInstance().toPinyinInitials(buddy.getUserName());
                    // Only the first initial is kept: for example, "ZS" gives "Z", while a
                    // single-character or empty result is stored unchanged.
                    if (pinyinInitials.length() > 1){
                        buddy.firstLetter = pinyinInitials.substring(0, 1);
                    }else {
                        buddy.firstLetter = pinyinInitials;
                    }
                }else {
                    it.remove();
                }
            }

            Collections.sort(buddyList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return this.compareBuddies((BuddyModel) lhs, (BuddyModel) rhs);
                }

                public int compareBuddies(BuddyModel buddy1, BuddyModel buddy2) {
                    int orderNum = 0;
                    // The same object, or either side being null, compares as equal (0).
                    if (buddy1 != buddy2 && buddy1 != null && buddy2 != null) {
                        if (!buddy1.isMyStar() && buddy2.isMyStar()) {
                            orderNum = 1;
                        } else if (buddy1.isMyStar() && !buddy2.isMyStar()) {
                            orderNum = -1;
                        } else {
                            // Within the same star group, buddies are ordered by firstLetter
                            // string order, for example "A" before "B"; the loop above set
                            // firstLetter on every remaining buddy.
                            orderNum = buddy1.firstLetter.compareTo(buddy2.firstLetter);
                        }
                    }

                    return orderNum;
                }
            });
        }
    }

    /**
     * Runs on the main thread for each BuddyListEvent and reloads the list unless a load is
     * already running.
     */
    public void onEventMainThread(BuddyListEvent event){
        loadBuddies();
    }
}
