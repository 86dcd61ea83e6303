package com.veltetro.flashchat.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.addressbook.AddressBookHelper;
import com.veltetro.flashchat.app.base.FCBaseFragmentActivity;
import com.veltetro.flashchat.app.utils.PermissionHelper;
import com.veltetro.flashchat.components.bus.event.ContactSyncEvent;
import com.veltetro.flashchat.components.bus.event.LoginSuccessEvent;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.proto.contact.AuvContact;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.ui.dialog.BaseDialog;

import java.util.HashMap;
import java.util.List;

public class PermissionCheckActivity extends FCBaseFragmentActivity {

    private boolean openAllRequested = false; 
    private boolean cameraRequested = false; 
    private boolean audioRequested = false; 
    private boolean contactRequested = false; 
    private boolean notificationRequested = false; 
    private boolean pendingReturn = false; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);
        setStatusBarTransparent();
        initPermissionState();
    }
    
    /**
     * Dismissed here so the dialog window does not outlive the activity.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        resumed = true;
        // 从系统设置页返回后重新检查权限状态
        handler.postDelayed(new Runnable() {
            public void run() {
                if (permissionDialog != null && permissionDialog.isShowing() && pendingReturn) {
                    permissionDialog.refresh();
                    // Cleared before the checks, so later resumes skip the recheck until settings
                    // are opened again.
                    pendingReturn = false;
                    if (cameraRequested) {
                        boolean camera = PermissionHelper.hasCameraPermission(PermissionCheckActivity.this);
                        updateCameraStatus(camera);
                        if (camera) {
                            // Posts a ContactSyncEvent(1), which makes onEventMainThread run
                            // updateCameraStatus a second time.
                            FCApplication.getEventBus().post(new ContactSyncEvent(1));
                        }
                    }
                    if (audioRequested) {
                        updateAudioStatus(PermissionHelper.hasAudioPermission(PermissionCheckActivity.this));
                    }
                    if (contactRequested) {
                        updateContactStatus(PermissionHelper.hasContactsPermission(PermissionCheckActivity.this));
                    }
                    
                    if (notificationRequested) {
                        updateNotificationStatus(PermissionHelper.isNotificationEnabled(PermissionCheckActivity.this));
                    }
                    dismissIfAllGranted();
                }
            }
        }, 500);
    }

    @Override protected void onPause() {
        super.onPause();
        resumed = false;
    }
    
    /**
     * Only logs messages. It is used here for postDelayed.
     */
    private Handler handler = new Handler(){
        @Override public void handleMessage(Message msg) {
            Logger.log("mHandler:" + msg.what);
            switch (msg.what) {
                case 1:
                    break;
            }
        }
    };
    
    /**
     * Always returns true.
     */
    private boolean initPermissionState() {

        boolean isCheckanContact  = PermissionHelper.hasContactsPermission(this);

        boolean isCheckanCamera = PermissionHelper.hasCameraPermission(this);
        boolean isCheckanAudio = PermissionHelper.hasAudioPermission(this);

        boolean isOpenNotification = PermissionHelper.isNotificationEnabled(this);
        //根据权限来控制提示框显示的ui样式
        showPermissionDialog(isCheckanCamera, isCheckanAudio, isCheckanContact, isOpenNotification);
        
        return true;
        
    }

    BaseDialog permissionDialog;
    View dialogView;

    RelativeLayout cameraBtn;
    RelativeLayout audioBtn;
    RelativeLayout contactBtn;
    RelativeLayout notificationBtn;

    TextView cameraTitle;
    TextView cameraDesc;
    TextView audioTitle;
    TextView audioDesc;
    TextView contactTitle;
    TextView contactDesc;
    TextView notificationTitle;
    TextView notificationDesc;
    TextView openAllButton;

    ImageView cameraStatusIcon;
    ImageView audioStatusIcon;
    ImageView contactStatusIcon;
    ImageView notificationStatusIcon;
    View closeButton;
    View openKuaishanButton;

    /**
     * 显示权限提示框，并根据各权限的状态更新界面
     */
    private void showPermissionDialog(boolean camera, boolean audio, final boolean contact, boolean notification)
    {
        // Views are inflated and listeners attached only on the first call. Later calls only
        // refresh the text and icons.
        if(permissionDialog == null)
        {
            permissionDialog = new BaseDialog(PermissionCheckActivity.this, R.style.FullSrceenDialog);
            dialogView = LayoutInflater.from(PermissionCheckActivity.this).inflate(R.layout.permission_check_dlg, null);

            permissionDialog.setContentView(dialogView);

            cameraBtn = (RelativeLayout) dialogView.findViewById(R.id.camear_btn);
            audioBtn = (RelativeLayout) dialogView.findViewById(R.id.audio_btn);
            contactBtn = (RelativeLayout) dialogView.findViewById(R.id.contact_btn);
            contactTitle = (TextView) dialogView.findViewById(R.id.permission_contact_title);
            contactDesc = (TextView) dialogView.findViewById(R.id.permission_contact_desc);


            notificationBtn = (RelativeLayout) dialogView.findViewById(R.id.notification_btn);
            notificationTitle = (TextView) dialogView.findViewById(R.id.permission_notification_title);
            notificationDesc = (TextView) dialogView.findViewById(R.id.permission_notification_desc);

            audioTitle = (TextView) dialogView.findViewById(R.id.permission_audio_title);
            audioDesc = (TextView) dialogView.findViewById(R.id.permission_audio_desc);

            cameraTitle = (TextView) dialogView.findViewById(R.id.permission_camera_title);
            cameraDesc = (TextView) dialogView.findViewById(R.id.permission_camera_desc);
            
            openAllButton = (TextView) dialogView.findViewById(R.id.open_all);
            
            
            cameraStatusIcon = (ImageView) dialogView.findViewById(R.id.permission_camera_status_view);
            audioStatusIcon = (ImageView) dialogView.findViewById(R.id.permission_audio_status_view);
            contactStatusIcon = (ImageView) dialogView.findViewById(R.id.permission_contact_status_view);
            notificationStatusIcon = (ImageView) dialogView.findViewById(R.id.permission_notification_status_view);
            closeButton = (View) dialogView.findViewById(R.id.btn_cose);
            openKuaishanButton = (View) dialogView.findViewById(R.id.open_kuaishan);


            // Stays disabled until camera and audio are both granted (see updateCameraStatus and
            // updateAudioStatus), or until any tap on a device without runtime permissions.
            openKuaishanButton.setEnabled(false);


            View.OnClickListener onPermissionClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.contact_btn:
                            requestContactPermission();
                            // Without runtime permissions no result callback arrives, so the start
                            // button is enabled right after the tap.
                            if (!PermissionHelper.isMarshmallowOrLater()) {
                                openKuaishanButton.setBackgroundColor(getColorCompat(R.color.app_primary_color));
                                openKuaishanButton.setEnabled(true);
                            }
                            break;

                        case R.id.audio_btn:
                            requestAudioPermission();
                            if (!PermissionHelper.isMarshmallowOrLater()) {
                                openKuaishanButton.setBackgroundColor(getColorCompat(R.color.app_primary_color));
                                openKuaishanButton.setEnabled(true);
                            }
                            break;
                        case R.id.camear_btn:
                            requestCameraPermission();
                            if (!PermissionHelper.isMarshmallowOrLater()) {
                                openKuaishanButton.setBackgroundColor(getColorCompat(R.color.app_primary_color));
                                openKuaishanButton.setEnabled(true);
                            }
                            break;
                        case R.id.notification_btn:
                            requestNotificationPermission();
                            if (!PermissionHelper.isMarshmallowOrLater()) {
                                openKuaishanButton.setBackgroundColor(getColorCompat(R.color.app_primary_color));
                                openKuaishanButton.setEnabled(true);
                            }
                            break;

                        case R.id.open_all:
                            openAllRequested = true;
                            // First starts the next request in the chain. If nothing is left to
                            // request but camera or audio is still missing, the user is sent to
                            // app settings instead. Contact and notification are not checked in
                            // this fallback.
                            if (!requestNextPermission()) {
                                if (!PermissionHelper.hasCameraPermission(PermissionCheckActivity.this)
                                        || !PermissionHelper.hasAudioPermission(PermissionCheckActivity.this)) {
                                    CommonUtils.openAppSettings(PermissionCheckActivity.this);
                                    pendingReturn = true;
                                }
                            }
                            if (!PermissionHelper.isMarshmallowOrLater()) {
                                openKuaishanButton.setBackgroundColor(getColorCompat(R.color.app_primary_color));
                                openKuaishanButton.setEnabled(true);
                            }
                            AnalyticsTracker.trackEvent(PermissionCheckActivity.this, "cUserClickBatchPermissionAllow");
                            break;
                        case R.id.open_kuaishan:
                            if (permissionDialog != null) {
                                permissionDialog.dismiss();
                            }
                            enterApp();
                            break;
                    }
                }
            };
            contactBtn.setOnClickListener(onPermissionClick);
            audioBtn.setOnClickListener(onPermissionClick);
            cameraBtn.setOnClickListener(onPermissionClick);
            notificationBtn.setOnClickListener(onPermissionClick);
            openAllButton.setOnClickListener(onPermissionClick);
            openKuaishanButton.setOnClickListener(onPermissionClick);
        }

        closeButton.setVisibility(View.GONE);
        
        // Granted camera goes through updateCameraStatus, which can also enable the start button
        // and schedule dismissal. The other granted branches only change text.
        if (camera){
            updateCameraStatus(true);
        }
        else{
            cameraTitle.setText(getString(R.string.permission_camera));
            cameraStatusIcon.setImageResource(R.drawable.permission_skip_icon);
        }
        if (audio){
            audioTitle.setText(getString(R.string.open_microphone_done));
            audioDesc.setText(getString(R.string.open_audio_done_desc));
            audioStatusIcon.setImageResource(R.drawable.ic_permission_check_right);
        }
        else{
            audioTitle.setText(getString(R.string.permission_mic));
            audioStatusIcon.setImageResource(R.drawable.permission_skip_icon);
        }

        if (contact){
            contactTitle.setText(getString(R.string.open_contact_done));
            contactDesc.setText(getString(R.string.open_contact_done_desc));
            contactStatusIcon.setImageResource(R.drawable.ic_permission_check_right);
        }
        else{
            contactTitle.setText(getString(R.string.permission_contact));
            contactStatusIcon.setImageResource(R.drawable.permission_skip_icon);
        }

        if (notification){
            notificationTitle.setText(getString(R.string.open_notifycation_done));
            notificationDesc.setText(getString(R.string.open_notifycation_done_desc));
            notificationStatusIcon.setImageResource(R.drawable.ic_permission_check_right);
        }
        else{
            notificationTitle.setText(getString(R.string.permission_notifycation));
            notificationStatusIcon.setImageResource(R.drawable.permission_skip_icon);
        }

        
        // Back cannot close the dialog. It leaves only through the start button or
        // dismissIfAllGranted.
        permissionDialog.setCancelable(false);
        // Skips show() while finishing and avoids a second show() on an open dialog.
        if (!isFinishing() && !permissionDialog.isShowing()) {

            permissionDialog.show();
        }
    }

    /**
     * The isFinishing guard plus finish() makes this run once, even when both the start button and
     * a delayed dismissal reach it.
     */
    private void enterApp() {
        if (!isFinishing()) {
            // Marked done before routing, whether or not login is still needed.
            AppPreferences.setPermissionDlgShowed(true);

            FCApplication.getInstance();
            if (FCApplication.isUserLoggedIn()) {
                FCApplication.getEventBus().post(new LoginSuccessEvent());
                Navigator.openHome(PermissionCheckActivity.this);
            }
            else {
                FCApplication.startLoginActivity();
            }

            finish();
        }
    }
    
    /**
     * Not gated by cameraRequested, unlike the other update methods, so the initial state and
     * events can set it directly.
     */
    private void updateCameraStatus(boolean granted){
        if(permissionDialog != null)
        {
            if(granted)
            {
                cameraTitle.setText(getString(R.string.open_camera_done));
                cameraDesc.setText(getString(R.string.open_camera_done_desc));
                cameraStatusIcon.setImageResource(R.drawable.ic_permission_check_right);
                
                // The start button needs camera and audio both granted, checked from whichever one
                // arrives second.
                if (PermissionHelper.hasAudioPermission(this)) {
                    openKuaishanButton.setBackgroundColor(getColorCompat(R.color.app_primary_color));
                    openKuaishanButton.setEnabled(true);
                }
                
                dismissIfAllGranted();
            }
            else
            {
                cameraTitle.setText(getString(R.string.open_camera_un_done));
                cameraDesc.setText(getString(R.string.open_camera_un_done_desc));
                cameraStatusIcon.setImageResource(R.drawable.ic_permission_ignore);
                // After a denial the shared listener is replaced, and further taps open app
                // settings instead of requesting again. It is not restored if the permission is
                // granted later.
                cameraBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.openAppSettings(PermissionCheckActivity.this);
                        pendingReturn = true;
                    }
                });
            }
        }
    }

    private void updateAudioStatus(boolean granted){
        // Ignored unless audio was actually requested from this screen.
        if(permissionDialog != null && audioRequested)
        {
            if(granted)
            {
                audioTitle.setText(getString(R.string.open_microphone_done));
                audioDesc.setText(getString(R.string.open_audio_done_desc));
                audioStatusIcon.setImageResource(R.drawable.ic_permission_check_right);
                
                if (PermissionHelper.hasCameraPermission(this)) {
                    openKuaishanButton.setBackgroundColor(getColorCompat(R.color.app_primary_color));
                    openKuaishanButton.setEnabled(true);
                }
                
                dismissIfAllGranted();
            }
            else
            {
                audioTitle.setText(getString(R.string.open_microphone_un_done));
                audioDesc.setText(getString(R.string.open_audio_un_done_desc));
                audioStatusIcon.setImageResource(R.drawable.ic_permission_ignore);
                audioBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.openAppSettings(PermissionCheckActivity.this);
                        pendingReturn = true;
                    }
                });
            }
        }
    }

    private void updateContactStatus(boolean granted){
        if(permissionDialog != null && contactRequested)
        {
            if(granted)
            {
                contactTitle.setText(getString(R.string.open_contact_done));
                contactDesc.setText(getString(R.string.open_contact_done_desc));
                contactStatusIcon.setImageResource(R.drawable.ic_permission_check_right);
                dismissIfAllGranted();
            }
            else
            {
                contactTitle.setText(getString(R.string.open_contact_un_done));
                contactDesc.setText(getString(R.string.open_contact_un_done_desc));
                contactStatusIcon.setImageResource(R.drawable.ic_permission_ignore);
                contactBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.openAppSettings(PermissionCheckActivity.this);
                        pendingReturn = true;
                    }
                });
            }
        }
    }

    private void updateNotificationStatus(boolean granted){
        if (permissionDialog != null && notificationRequested) {
            if (granted) {
                notificationTitle.setText(getString(R.string.open_notifycation_done));
                notificationDesc.setText(getString(R.string.open_notifycation_done_desc));
                notificationStatusIcon.setImageResource(R.drawable.ic_permission_check_right);
                dismissIfAllGranted();
            }
            else{
                notificationTitle.setText(getString(R.string.open_notifycation_un_done));
                notificationDesc.setText(getString(R.string.open_notifycation_un_done_desc));
                notificationStatusIcon.setImageResource(R.drawable.ic_permission_ignore);
                notificationBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.openAppSettings(PermissionCheckActivity.this);
                        pendingReturn = true;
                    }
                });
            }
            
        }
    }

    /**
     * Request codes 1, 2 and 4 must match the cases in onRequestPermissionsResult.
     */
    private void requestCameraPermission(){
        cameraRequested = true;
        PermissionHelper.requestCameraPermission(PermissionCheckActivity.this, 1);
    }
    
    private void requestAudioPermission(){
        audioRequested = true;
        PermissionHelper.requestAudioPermission(PermissionCheckActivity.this, 2);
    }

    /**
     * Before runtime permissions, contacts are synced directly and no result callback follows.
     */
    private void requestContactPermission(){
        contactRequested = true;
        if(PermissionHelper.isMarshmallowOrLater()){
            PermissionHelper.requestContactsPermission(this, 4);
        }
        else{
            AddressBookHelper.syncContacts();
        }
    }

    /**
     * Notifications have no request code. The result is read in onResume through pendingReturn.
     */
    private void requestNotificationPermission() {
        notificationRequested = true;
        PermissionHelper.openNotificationSettings(this);
        pendingReturn = true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.logWithTag("dev", "onRequestPermissionsResult:" + requestCode + "," + permissions);
        HashMap<String, Object> params = new HashMap<>();

        // Each result updates its row, then advances the open-all chain. Results arrive one at a
        // time because requests are started one at a time.
        switch (requestCode){
            case 1:
                updateCameraStatus(PermissionHelper.hasCameraPermission(this));
                // Posted whether or not the camera was granted.
                FCApplication.getEventBus().post(new ContactSyncEvent(1));
                requestNextPermission();

                params.put("permission_type", "相机");
                params.put("allowed", PermissionHelper.hasCameraPermission(PermissionCheckActivity.this));
                AnalyticsTracker.trackWithProperties(PermissionCheckActivity.this, "cUserAllowPermission", params);

                break;
            case 2:
                updateAudioStatus(PermissionHelper.hasAudioPermission(this));
                requestNextPermission();

                params.put("permission_type", "麦克");
                params.put("allowed", PermissionHelper.hasAudioPermission(PermissionCheckActivity.this));
                AnalyticsTracker.trackWithProperties(PermissionCheckActivity.this, "cUserAllowPermission", params);

                break;
            case 4:
                updateContactStatus(PermissionHelper.hasContactsPermission(this));
                // Called whatever the contact result was. uploadContacts itself only checks the
                // stored sync flag and the read result.
                uploadContacts();
                requestNextPermission();

                params.put("permission_type", "通讯录");
                params.put("allowed", PermissionHelper.hasContactsPermission(PermissionCheckActivity.this));
                AnalyticsTracker.trackWithProperties(PermissionCheckActivity.this, "cUserAllowPermission", params);

                break;
        }
        
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.refresh();
        }
        setStatusBarTransparent();
    }


    public void onEventMainThread(final ContactSyncEvent e) {
        // Type 3 returns without advancing the chain. Types other than 1, 2 and 3 skip the updates
        // but can still advance it.
        if (e.type == 1) {
            updateCameraStatus(PermissionHelper.hasCameraPermission(this));
        }
        else if (e.type == 2) {
            updateAudioStatus(PermissionHelper.hasAudioPermission(this));
        } else if (e.type == 3) {
            return;
        }
        // On devices with runtime permissions the result callback advances the chain, so it is
        // only driven from here otherwise.
        if (!PermissionHelper.isMarshmallowOrLater()) {
            requestNextPermission();
        }

    }

    // 一键开启时依次申请下一个尚未申请且未获得的权限，有申请时返回 true
    private boolean requestNextPermission() {
        Logger.logWithTag("dev", "openall");
        boolean more = true;
        if (!openAllRequested) {
            more = false;
        } else if (!cameraRequested && !PermissionHelper.hasCameraPermission(PermissionCheckActivity.this)) {
            requestCameraPermission();
        } else if (!audioRequested && !PermissionHelper.hasAudioPermission(this)) {
            requestAudioPermission();
        } else if (!contactRequested && !PermissionHelper.hasContactsPermission(this)) {
            requestContactPermission();
        } else if (!notificationRequested && !PermissionHelper.isNotificationEnabled(this)) {
            // Notification is the last step, so the open-all button is greyed here.
            requestNotificationPermission();

            if (openAllButton != null) {
                openAllButton.setBackgroundResource(R.drawable.bg_open_permission_all_disable);
                openAllButton.setTextColor(getColorCompat(R.color.kuaishan_code));
            }
        }
        else {
            more = false;
        }
        
        return more;
    }
    
    /**
     * Contact access is checked through hasContactsPermission. Several callers can each post a
     * delayed dismissal, and enterApp's isFinishing guard lets only the first continue.
     */
    private void dismissIfAllGranted() {
        if (permissionDialog != null && permissionDialog.isShowing()
                && PermissionHelper.hasCameraPermission(this)
                && PermissionHelper.hasAudioPermission(this)
                && PermissionHelper.hasContactsPermission(this)
                && PermissionHelper.isNotificationEnabled(this)) {
            
            // The 2000 ms delay leaves the granted state visible before leaving.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    permissionDialog.dismiss();
                    enterApp();
                }
            }, 2000);
        }
    }
    

    /**
     * Reads at most 300 contacts first. Status 1 is stored before the upload result is known, and
     * 3 is stored when the read gives null or an empty list. Nothing runs once isContactSyncDone
     * is true.
     */
    private void uploadContacts(){
        if (!AppPreferences.isContactUploaded()) {
            List<AuvContact.Contact> contacts = AddressBookHelper.readContacts(FCApplication.getAppContext(), 300);
            if (contacts != null && !contacts.isEmpty()) {
                AppPreferences.setContactUploaded(1);
                RpcClient.uploadContacts(contacts, new TcpConnectionManager.ResponseCallback() {
                    @Override public void onResponse(AuvMessage.Message msg, int sequence) {
                        if (sequence == 1 && ProtoConverter.unpackCommonRsp(msg).getCode() == 0) {
                        }
                    }
                });
                // Reaching the 300 limit triggers a second upload of the full list, which includes
                // the contacts already sent.
                if (contacts.size() >= 300) {
                    uploadAllContacts();
                }
            } else {
                // 读取的通讯录为空
                AppPreferences.setContactUploaded(3);
            }
        }
    }

    private void uploadAllContacts() {
        Logger.log("unploadAllContacts");
        List<AuvContact.Contact> contacts = AddressBookHelper.readAllContacts(this);
        if (contacts != null && !contacts.isEmpty()) {
            AppPreferences.setContactUploaded(1);
            RpcClient.uploadContacts(contacts, new TcpConnectionManager.ResponseCallback() {
                @Override public void onResponse(AuvMessage.Message msg, int sequence) {
                    if (sequence == 1 && ProtoConverter.unpackCommonRsp(msg).getCode() == 0) {
                        Logger.log("txl同步成功");
                    }
                }
            });
        }
    }
}
