/*
 * Builds the settings screen: it shows which of three third-party accounts are bound, shows the
 * size of the image disk cache, and opens a separate screen from each settings row. Row clicks
 * arrive through the listeners set up in AppSettingActivity_ViewBinding. Each onResume re-reads
 * the bind flags from the application's user info and re-measures the cache, so both reflect
 * changes made on screens opened from here. Cache work runs on plain worker threads and returns to
 * the views through the shared handler. Logout asks for confirmation, then sends a logout request
 * and posts an account-change event.
 */
package com.veltetro.flashchat.app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.AboutActivity;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.profile.blocking.BuddyBlockingListActivity;
import com.veltetro.flashchat.app.thirdlogin.ThirdAccountBindActivity;
import com.veltetro.flashchat.components.events.AccountChangeEvent;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDData;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet.ActionSheetListener;
import com.facebook.drawee.backends.pipeline.Fresco;

public class AppSettingActivity extends FCBaseActivity {
    @BindView(R.id.account_bind_icon_wx)
    ImageView mWeixinBindIcon;

    @BindView(R.id.account_bind_icon_qq)
    ImageView mQqBindIcon;

    @BindView(R.id.account_bind_icon_wb)
    ImageView mWeiboBindIcon;

    @BindView(R.id.cache_size)
    TextView mCacheCount;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; the worker threads in refreshCacheSize and clearCache use it to touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_ac);
        getTitleHelper().setTitle(getString(R.string.setting));
        // Back closes the screen with a slide-out-to-bottom exit animation and no enter animation
        // (0).
        getTitleHelper().setLeftButton(R.drawable.app_icon_title_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingActivity.this.finish();
                AppSettingActivity.this.overridePendingTransition(0, R.anim.slide_out_bottom);
            }
        });
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);

        initSlidingPanel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both refreshes run on every resume, including the return from ThirdAccountBindActivity,
        // so a new binding shows without restarting this screen.
        refreshCacheSize();
        updateBindStatus();
    }

    /**
     * Sets each of the three icons to its normal or disabled drawable from the matching bind flag;
     * with no user info the icons keep what they showed before.
     */
    private void updateBindStatus(){
        FCUserInfo userInfo = FCApplication.getUserInfo();
        if(userInfo != null){
            if(userInfo.isWeixinBindStatus()){
                mWeixinBindIcon.setImageResource(R.drawable.account_bind_icon_wx);
            }else{
                mWeixinBindIcon.setImageResource(R.drawable.account_bind_icon_wx_disabled);
            }
            if(userInfo.isQqBindStatus()){
                mQqBindIcon.setImageResource(R.drawable.account_bind_icon_qq);
            }else{
                mQqBindIcon.setImageResource(R.drawable.account_bind_icon_qq_disabled);
            }
            if(userInfo.isWeiboBindStatus()){
                mWeiboBindIcon.setImageResource(R.drawable.account_bind_icon_wb);
            }else{
                mWeiboBindIcon.setImageResource(R.drawable.account_bind_icon_wb_disabled);
            }

        }
    }

    @OnClick(R.id.invite_item)
    void InviteByShare(){
        Intent intent = new Intent(this, IniteListH5Activity.class);
        startActivity(intent);
    }


    @OnClick(R.id.account_binding_item)
    void startAccountBindActivity(){
        Intent intent = new Intent(this, ThirdAccountBindActivity.class);
        // Started with request code 100; the icons are refreshed by onResume when this screen
        // comes back to the front.
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.notification_item)
    void startNotificationSettingActivity(){
        Intent intent = new Intent(this, UserNotificationSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.privacy_item)
    void startPrivacySettingActivity(){
        Intent intent = new Intent(this, UserPrivacyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.block_names_item)
    void startBlockingBuddyActivity(){
        Intent intent = new Intent(this, BuddyBlockingListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.feedback_item)
    void startFeedbackActivity(){
        Intent intent = new Intent(this, UserFeedbackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.about_app_item)
    void startAboutActivity(){
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.logout_item)
    void logout(){
        // One OK button plus a separate cancel label, so index 0 in the listener means the user
        // confirmed.
        new ActionSheet(" ", getString(R.string.logout_alert), getString(R.string.cancel),
                new String[]{getString(R.string.ok)}, new String[0], this, ActionSheet.ActionSheetStyle.Alert, new ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet paramObject, int index) {
                if (index== 0) {
                    // Built with the logout URL and no extra parameters; success does nothing and
                    // a server error only logs the returned msg and version.
                    new ApiCallback<HDData>(HDData.class, AppSettingActivity.this, ApiEndpoints.getLogoutUrl(), null, null){

                        @Override
                        public void onSuccess(HDData hdData) {
                        }

                        @Override
                        public void onServerError(HDData hdData) {
                            Logger.log(String.format("account/logout success response: [msg:%s][version:%s]",
                                    hdData.getMsg(), hdData.getVersion()));
                        }
                    };
                    // Posted right after the request object is created, without waiting for a
                    // response, so the local logout goes ahead whatever the server answers.
                    FCApplication.getEventBus().post(new AccountChangeEvent(true));
                }
            }}).show();
    }

    /**
     * Trimming, measuring and formatting the Fresco main disk cache happen on a new thread because
     * they touch disk; only the final setText is posted through handler, since views may be
     * changed only on the main thread.
     */
    private void refreshCacheSize() {
        new Thread() {
            public void run() {
                Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
                long fcache = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
                Logger.log("fresco cache" + fcache);
                final String fsize = CommonUtils.formatFileSize(fcache);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCacheCount.setText(fsize);
                    }
                });
            }
        }.start();
    }

    @OnClick(R.id.clear_cache_item)
    void clearCache(){
        // The loading dialog is dismissed through handler once clearAll returns.
        showLoadingDialog(getString(R.string.add));
        new Thread() {
            public void run() {
                Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
                // Safe to call from this worker thread because refreshCacheSize starts its own
                // thread and reaches the view only through handler; it re-measures so the label
                // drops to the emptied size.
                refreshCacheSize();
            }
        }.start();
    }
}
