/*
 * Scans QR codes from the camera or from a picked gallery picture and sends each decoded text to
 * one of two actions: showing a buddy profile card fetched over RPC, or opening a chatbox, which
 * is joined over RPC first when no local row for it exists. Camera results arrive through the
 * QRCodeView delegate callbacks. Gallery results pass a storage-permission check, an image
 * selector started with request code 313, and a background decode in onActivityResult. Both paths
 * meet in handleScanResult. Failure paths and an opened chatbox call startSpot again so scanning
 * resumes, while a shown buddy card resumes it through onDismiss.
 */
package com.veltetro.flashchat.app.qrcode;

import android.Manifest.permission;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.MediaHelper;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.SyncManager;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.ChasingBaseActivity;
import com.veltetro.flashchat.app.buddy.BuddyProfileCard;
import com.veltetro.flashchat.app.qrcode.feedback.BeepFeedback;
import com.veltetro.flashchat.app.qrcode.link.QrLinkTarget;
import com.veltetro.flashchat.app.share.ThirdShareDispatcher;
import com.veltetro.flashchat.app.share.ShareResult;
import com.veltetro.flashchat.app.share.image.ShareLauncher;
import com.veltetro.flashchat.components.events.FlagEvent;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.ui.view.dialog.ActionSheet;
import com.veltetro.flashchat.proto.buddy.AuvBuddy;
import com.veltetro.flashchat.proto.buddyrequest.AuvBuddyRequest;
import com.veltetro.flashchat.proto.chatbox.AuvChatbox;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.j256.ormlite.dao.Dao;
import com.werb.permissionschecker.PermissionChecker;

import java.sql.SQLException;
import java.util.ArrayList;

public class QRCodeScanActivity extends ChasingBaseActivity implements DialogInterface.OnDismissListener,
        QRCodeView.Delegate, ThirdShareDispatcher.ShareCallback {

    /**
     * Both storage permissions are checked as a set before the gallery picker opens, and lacking
     * either one triggers a permission request.
     */
    private static final String[] storagePermissions = {
            permission.READ_EXTERNAL_STORAGE,
            permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Receives every activity result forwarded from onActivityResult, is flushed on each resume,
     * and reports finished shares back through onResult.
     */
    private ThirdShareDispatcher   shareHelper;
    /**
     * Share sheet built when the buddy card sends message 1004. A new camera scan dismisses it so
     * it does not stay over the fresh result.
     */
    private ActionSheet            menuDialog;

    /**
     * Refreshed in onStart, closed in onStop and played on every camera scan success, so its
     * lifetime follows the camera's.
     */
    private BeepFeedback  scanHelper;
    /**
     * Replaced on each gallery-button click. onRequestPermissionsResult reads it, which relies on
     * that click having happened before the permission answer arrives.
     */
    private PermissionChecker permissionChecker;
    /**
     * Created on the first successful buddy lookup and reused afterwards through setBuddy, so its
     * dismiss listener and callback handler are wired only once.
     */
    private BuddyProfileCard  buddyCard;

    /**
     * Assigned in QRCodeScanActivity_ViewBinding from the R.id.zxingview view.
     */
    @BindView(R.id.zxingview)
    QRCodeView mQRCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        initNotifyWindow();
        scanHelper = new BeepFeedback(this);
        // Routes camera decode results and camera-open errors to onScanQRCodeSuccess and
        // onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);
        shareHelper = new ThirdShareDispatcher(this);
        shareHelper.setCallback(this);
        // Paired with FlagEvent(false) in onDestroy, so subscribers see true for as long as this
        // activity exists.
        FCApplication.getEventBus().post(new FlagEvent(true));
        initDrawer(R.id.drawer_layout, R.id.dragView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera runs only between onStart and onStop, so scanning happens only while the
        // activity is visible.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
        scanHelper.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a share target or the image picker.
        shareHelper.flushPendingResult();
    }

    @Override
    protected void onStop() {
        // Feedback and camera are released before super.onStop.
        scanHelper.close();
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        // The card is dismissed only if it is still showing when the activity is destroyed.
        if(buddyCard != null && buddyCard.isShowing()) {
            buddyCard.dismissAll();
        }
        FCApplication.getEventBus().post(new FlagEvent(false));
        super.onDestroy();
    }

    private void initNotifyWindow() {
        getTitleHelper().setBackgroundColorValue(getColorCompat(R.color.black_60p));
        getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleHelper().setTitle(getString(R.string.title_qrcode_scanning));
        getTitleHelper().setRightTextAndListener(getString(R.string.scan_qrcode_from_gallery), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and message are set before any request so that the checker's denial dialog
                // can show them.
                permissionChecker = new PermissionChecker(QRCodeScanActivity.this);
                permissionChecker.setTitle(getString(R.string.check_info_title));
                permissionChecker.setMessage(getString(R.string.check_info_message));
                // onRequestPermissionsResult acts only on request code 0 and opens the picker once
                // every permission is granted.
                if (permissionChecker.lacksPermissions(storagePermissions)) {
                    permissionChecker.requestPermissions();
                } else {
                    // Request code 313 is the value onActivityResult matches to recognise the
                    // picker's answer.
                    MediaHelper.openImageSelector(QRCodeScanActivity.this, 313);
                }
            }
        });
        getTitleHelper().setTitleColor(getColorCompat(R.color.white));
        getTitleHelper().setRightTextColor(getColorCompat(R.color.white));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.my_qrcode)
    void startMyQRCodeActivity() {
        Intent intent = new Intent(this, MyQRCodeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    MediaHelper.openImageSelector(QRCodeScanActivity.this, 313);
                } else {
                    // When any permission is denied, the checker's dialog opens instead of the
                    // picker.
                    permissionChecker.showDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for code 313 that carries data is decoded. Every result, this one
        // included, still reaches shareHelper below.
        if (resultCode == RESULT_OK && requestCode == 313 && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            // Only the first selected path is decoded, taken from the picker's "select_result"
            // list.
            final String picturePath = list.get(0);
            Logger.debug("Selected picture from album: " + picturePath);

            // Decode the picked picture off the main thread
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    // Runs on the main thread before decoding. The matching dismissLoading happens
                    // in handleAlbumResult.
                    showLoading();
                }

                @Override
                protected String doInBackground(Void... params) {
                    // Runs on a worker thread. handleAlbumResult treats an empty or null return as
                    // a failed decode.
                    return cn.bingoogolapple.qrcode.zxing.QRCodeDecoder.syncDecodeQRCode(picturePath);
                }

                @Override
                protected void onPostExecute(String result) {
                    handleAlbumResult(result);
                }
            }.execute();
        }

        // Called for every request code, so share results come back through the dispatcher even
        // when this activity is not the one handling them.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Logger.debug("QRCode scan result from camera: " + result);
        scanHelper.playAndVibrate();
        // Closes any open share sheet so the new result is handled on a clear screen.
        if(this.menuDialog != null && this.menuDialog.isShowing()) {
            this.menuDialog.dismiss();
        }
        handleScanResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        AppUtils.showToast(R.string.scan_qrcode_open_camera_error);
    }

    private void handleAlbumResult(String result) {
        dismissLoading();
        // TextUtils.isEmpty covers both null and "" from the decoder and shows the album-failure
        // toast. Any other text takes the same route as a camera scan.
        if (TextUtils.isEmpty(result)) {
            AppUtils.showToast(R.string.scan_qrcode_from_album_failed);
        } else {
            Logger.debug("QRCode scan result from album: " + result);
            handleScanResult(result);
        }
    }

    private void handleScanResult(String result) {
        // A null target means the text is not a recognised link. Type 1 carries a uid and type 2 a
        // chatbox id and verification code, so a parsed target of type 3 reaches the unrecognised
        // branch.
        QrLinkTarget target = QrLinkTarget.parse(result);
        if (target == null) {
            // The raw text is shown in the error toast, and startSpot resumes scanning because no
            // further screen will follow.
            AppUtils.showToast(String.format(getString(R.string.scan_qrcode_error), result), 1);
            mQRCodeView.startSpot();
        } else if (target.getType() == 1) {
            // buddy profile code
            loadBuddyInfo(target.getUid());
            // Records the raw scanned text with analytics after the lookup request is sent.
            AnalyticsTracker.trackEventPair(this, result, "");
        } else if (target.getType() == 2) {
            // chatbox invitation code
            joinChatbox(target.getCid(), target.getVcode());
            AnalyticsTracker.trackEventPair(this, result, "");
        } else {
            AppUtils.showToast(String.format(getString(R.string.scan_qrcode_unrecognized), result), 1);
            mQRCodeView.startSpot();
        }
    }

    /**
     * Fetches the buddy's profile by uid over RPC. The loading indicator is shown after the
     * request is sent, and the callback dismisses it before handling the reply.
     */
    private void loadBuddyInfo(final long buddyUid) {
        RpcClient.getBuddyInfo(buddyUid, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message response, int error_code) {
                dismissLoading();
                // error_code 1 is the transport-success value here. Any other value shows the
                // network-error toast and resumes scanning.
                if(error_code == 1) {
                    AuvBuddy.GetBuddyInfoRsp rsp = ProtoConverter.unpackMessage(AuvBuddy.GetBuddyInfoRsp.class, response.getMessageObject());
                    // The reply counts as success only when its code is 0 and it carries buddy
                    // info. Otherwise the server message is shown.
                    if(rsp.getCode() == 0 && rsp.getBuddyInfo() != null) {
                        BuddyModel buddy = new BuddyModel(rsp.getBuddyInfo());
                        if(buddyCard == null) {
                            buddyCard = new BuddyProfileCard(QRCodeScanActivity.this, buddy);
                            // Marks buddy requests sent from this card as coming from a QR code.
                            if(buddyCard != null) buddyCard.setSourceType(AuvBuddyRequest.SendBuddyRequestReq.SourceType.FROM_QRCODE);
                            // Dismissal resumes scanning through onDismiss. The handler receives
                            // message 1004 with a BuddyModel to open the share sheet.
                            buddyCard.setOnDismissListener(QRCodeScanActivity.this);
                            buddyCard.setCallbackHandler(messageHandler);
                        } else {
                            buddyCard.setBuddy(buddy);
                        }
                        // Scanning is not resumed here. It resumes when the card is dismissed.
                        buddyCard.show();

                    } else {
                        AppUtils.showFailure(rsp.getMsg());
                        mQRCodeView.startSpot();
                    }

                } else {
                    AppUtils.showToast(R.string.app_net_error);
                    mQRCodeView.startSpot();
                }
            }
        });
        showLoading();
    }

    /**
     * Opens the chatbox directly when a local row with this id exists. A SQLException leaves model
     * null, so the code then falls back to joining over RPC.
     */
    private void joinChatbox(final long cbid, String vcode) {
        ChatBoxModel model = null;
        Dao<ChatBoxModel, Long> dao = FCDataBaseHelper.getInstance().getChatBoxDao();
        try {
            model = dao.queryForId(cbid);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if(model != null) {
            Navigator.openChatbox(this, cbid);
            mQRCodeView.startSpot();
        } else {
            // Sends the current snapshot and chatbox sync versions along with the id and
            // verification code.
            RpcClient.joinChatbox(cbid, vcode, SyncManager.getSnapVersion(), SyncManager.getChatboxVersion(), new TcpConnectionManager.ResponseCallback() {
                @Override
                public void onResponse(AuvMessage.Message response, int error_code) {
                    dismissLoading();
                    // Scanning resumes whatever the outcome of the join.
                    mQRCodeView.startSpot();
                    if(error_code == 1) {
                        AuvChatbox.JoinChatboxRsp rsp = ProtoConverter.unpackMessage(AuvChatbox.JoinChatboxRsp.class, response.getMessageObject());
                        if(rsp.getCode() == 0) {
                            // The returned chatbox is saved before navigation, so openChatbox runs
                            // after the save.
                            SyncManager.saveChatbox(rsp.getChatbox());
                            Navigator.openChatbox(QRCodeScanActivity.this, cbid);
                            // The chatbox id is converted to a string and passed with the joined
                            // chatbox's member count.
                            AnalyticsTracker.trackJoinPartyEntry(QRCodeScanActivity.this, "" + cbid, rsp.getChatbox().getMemberCount(), "");
                        } else {
                            AppUtils.showFailure(rsp.getMsg());
                        }
                    } else {
                        AppUtils.showToast(R.string.app_net_error);
                    }
                }
            });

            showLoading();
        }
    }

    /**
     * Called when the buddy card is dismissed. Any Throwable from startSpot is caught and printed,
     * so it does not escape the dismiss callback.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            mQRCodeView.startSpot();
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ShareResult result) {
        // Clears the indicator that onShared showed when the share started.
        dismissLoading();
        ShareLauncher.handleShareResult(this, result);
    }

    /**
     * Created during activity construction, so it is bound to that thread's looper. It is given to
     * the buddy card as its callback target.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1004:
                    // The message object must be a BuddyModel or the cast fails.
                    final BuddyModel buddy = (BuddyModel) msg.obj;
                    menuDialog = new ActionSheet(QRCodeScanActivity.this).setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onItemClick(ActionSheet sheet, int index) {
                            // The tapped item index is passed to shareUser, which picks the share
                            // channel from it.
                            ShareLauncher.shareUser(QRCodeScanActivity.this, shareHelper, index, buddy, new ShareLauncher.ShareCallback() {
                                @Override
                                public void onShared() {
                                    // The matching dismissLoading runs in onResult when the
                                    // dispatcher reports back.
                                    showLoading();
                                }
                            });
                        }
                    });
                    menuDialog.show();
                    break;
            }
        }
    };

}
