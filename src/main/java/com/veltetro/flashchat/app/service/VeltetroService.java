/*
 * Uploads party images requested through start intents and routes each upload's outcome to its
 * callback. For a valid upload intent, the service registers the upload broadcast receiver, starts
 * the upload and keeps a PartyImageUpload callback in pendingUploads. When the receiver reports
 * completion or an error for an upload id, the matching callback is removed and told of success or
 * failure. The receiver is unregistered once no uploads remain. Binding is not supported.
 */
package com.veltetro.flashchat.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alexbbb.uploadservice.UploadServiceBroadcastReceiver;
import com.veltetro.commontools.Logger;
import com.veltetro.commontools.StringUtils;
import com.veltetro.flashchat.MediaHelper;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.service.upload.PartyImageUpload;
import com.veltetro.flashchat.app.service.upload.UploadCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDImage;
import com.veltetro.flashchat.components.rpc.http.model.HDUploadImgResp;
import com.google.gson.Gson;

import java.util.ArrayList;

public class VeltetroService extends Service {


    /**
     * The receiver is kept registered while entries remain here and is unregistered whenever this
     * list becomes empty.
     */
    private  ArrayList<UploadCallback> pendingUploads = new ArrayList<>();
    /**
     * Guards register and unregister so that neither is done twice in a row.
     */
    private boolean receiverRegistered = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.info("VeltetroService:oncreate");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int result = START_STICKY;
        // A restart with no intent, or an intent without an action, falls back to the default
        // Service behavior.
        if (intent == null || intent.getAction() == null) {
            result = super.onStartCommand(intent, flags, startId);
            return result;
        }
        String action = intent.getAction();
        Logger.info("VeltetroService:onStartCommand:" + action);

        // Any other action is only logged, and the service still asks to be restarted if it is
        // killed.
        if (action.equals("com.veltetro.flashchat.unpload_party_image")) {
            handleUploadIntent(intent);
        }


        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        // If uploads are still pending when the service ends, their callbacks then receive no
        // result.
        unregisterReceiver();
        super.onDestroy();
    }
    /*
        Starts the upload of the file and returns its upload id, which the receiver's results carry.
     */
    private String resolveUploadPath(String sourceFilePath, String imgType) {
        return MediaHelper.uploadImage(FCApplication.getInstance(), sourceFilePath, imgType);
    }

    private void registerReceiver() {
        if (!receiverRegistered) {
            uploadReceiver.register(this);
            receiverRegistered = true;
        }
    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            uploadReceiver.unregister(this);
            receiverRegistered = false;
        }
    }

    private final UploadServiceBroadcastReceiver uploadReceiver = new UploadServiceBroadcastReceiver() {

        @Override
        public void onProgress(String uploadId, int progress) {
        }


        @Override
        public void onCompleted(String uploadId, int progress, String serverResponse) {
            // A callback built from the id serves only as a probe. indexOf matches it through
            // UploadCallback.equals, and the stored instance at that index is the one notified.
            // Ids not in the list are ignored.
            UploadCallback uploadCallBack = new UploadCallback(uploadId);
            int idx =  pendingUploads.indexOf(uploadCallBack);
            if (idx != -1) {
                uploadCallBack = pendingUploads.get(idx);
                pendingUploads.remove(uploadCallBack);
                // Unregistering comes before parsing, so a parse failure cannot leave the receiver
                // registered.
                if (pendingUploads.isEmpty()) {
                    unregisterReceiver();
                }
                try {
                    // The response is parsed as JSON. A response without an image, or one that
                    // fails to parse, reports failure instead of success.
                    HDUploadImgResp resp = new Gson().fromJson(serverResponse, HDUploadImgResp.class);
                    HDImage img = resp.getImg();
                    if (img == null) {
                        Logger.warn("UserProfileEditActivity", "upload head image error img is null");
                        uploadCallBack.onFailure();
                        return;
                    }
                    Logger.debug(String.format("Uploaded photo with headId: , headUrl: "));
                    uploadCallBack.onSuccess(img);
                } catch (Exception ex) {
                    Logger.error("UserProfileEditActivity" , "onCompleted", ex);
                    uploadCallBack.onFailure();
                }

            }
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            // Uses the same probe lookup as onCompleted, and ids not in pendingUploads are
            // ignored.
            UploadCallback uploadCallBack = new UploadCallback(uploadId);
            int idx =  pendingUploads.indexOf(uploadCallBack);
            if (idx != -1) {
                uploadCallBack = pendingUploads.get(idx);
                pendingUploads.remove(uploadCallBack);
                if (pendingUploads.isEmpty()) {
                    unregisterReceiver();
                }
                uploadCallBack.onFailure();
            }
        }

    };

    /**
     * Needs a party id, a non-empty file path and an image type. If any is missing, the intent is
     * dropped without registering anything.
     */
    private void handleUploadIntent(Intent intent) {
        String filePath = intent.getStringExtra("party_img_path");
        long partyId = intent.getLongExtra("party_id", -1);
        String imgType = intent.getStringExtra("img_type");
        if (partyId == -1 || !StringUtils.isNotEmpty(filePath) || TextUtils.isEmpty(imgType)) {
            return;
        }
        // Registering before the upload starts means the receiver is already listening when the
        // upload's first events are sent.
        registerReceiver();
        String uploadPath = resolveUploadPath(filePath, imgType);
        UploadCallback uploader = new PartyImageUpload(uploadPath, filePath, partyId);
        // An upload that did not start sends no events, so it fails here and is not kept.
        if (uploadPath == null) {
            // The receiver is dropped only if no earlier upload still needs it.
            if (pendingUploads.isEmpty()) {
                unregisterReceiver();
            }
            uploader.onFailure();
            return;
        }
        // contains relies on UploadCallback.equals, so a callback equal to one already pending is
        // not added a second time.
        if (!pendingUploads.contains(uploader)) {
            pendingUploads.add(uploader);
        }
    }
}
