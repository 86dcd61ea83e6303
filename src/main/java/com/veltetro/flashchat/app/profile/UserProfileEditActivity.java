/*
 * Lets the signed-in user change their avatar, birthday and tags, and opens separate screens for
 * name and phone. The avatar path runs from a menu choice, through a storage-permission check, to
 * the camera or album, then the crop screen, then a background upload. That upload's broadcast
 * events drive a progress dialog, and on completion they hand the returned image id and URL to
 * updateProfile. updateProfile and onTagsSelected send RPCs, store the result in the
 * application-wide user info and post a UserEvent, which onEventMainThread receives to redraw the
 * fields. pendingRequestCode, cameraImageUri and uploadId carry state between these asynchronous
 * steps.
 */
package com.veltetro.flashchat.app.profile;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alexbbb.uploadservice.UploadServiceBroadcastReceiver;
import com.veltetro.commontools.DpConverter;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.MediaHelper;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.frame.login.CropActivity;
import com.veltetro.flashchat.app.profile.event.UserEvent;
import com.veltetro.flashchat.app.profile.tags.UserTagsSettingFragment;
import com.veltetro.flashchat.app.profile.util.TagInfoJson;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.rpc.api.RpcClient;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDImage;
import com.veltetro.flashchat.components.rpc.http.model.HDTagListResp;
import com.veltetro.flashchat.components.rpc.http.model.HDUploadImgResp;
import com.veltetro.flashchat.components.rpc.http.model.TagInfo;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.profile.AuvProfile;
import com.veltetro.flashchat.ui.dialog.CircleProgressDialog;
import com.veltetro.flashchat.ui.dialog.CustomAlertDialog;
import com.veltetro.flashchat.ui.dialog.DialogConfig;
import com.veltetro.flashchat.ui.dialog.DialogFactory;
import com.veltetro.flashchat.ui.view.FCHeadImageView;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.pickertime.view.TimePickerView;
import com.google.gson.Gson;
import com.werb.permissionschecker.PermissionChecker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserProfileEditActivity extends FCBaseActivity implements UserTagsSettingFragment.OnTagsSelectedListener {

    /**
     * onActivityResult tells results apart by these codes; the camera and album codes are also
     * stored in pendingRequestCode to pick the screen to open after a permission grant.
     */
    private static final int REQ_CODE_PICK_PHOTO_CAMERA = 312;
    private static final int REQ_CODE_PICK_PHOTO_ALBUM = 313;
    private static final int REQ_CODE_CROP_AVATAR = 17;

    @BindView(R.id.head)
    FCHeadImageView mUserHead;
    @BindView(R.id.name)
    TextView mUserName;
    @BindView(R.id.gender)
    TextView mUserGender;
    @BindView(R.id.kuaishan_code)
    TextView mUserKCode;
    @BindView(R.id.birthday)
    TextView mUserBirthday;
    @BindView(R.id.phone)
    TextView mUserPhone;

    @BindView(R.id.add_tags_hint)
    TextView mTagsHint;
    @BindView(R.id.tag1)
    TextView mTag1;
    @BindView(R.id.tag2)
    TextView mTag2;
    @BindView(R.id.tag3)
    TextView mTag3;
    @BindView(R.id.tag4)
    TextView mTag4;
    @BindView(R.id.tag5)
    TextView mTag5;

    /**
     * Snapshot of the signed-in user shown on screen; replaced on each UserEvent and read by
     * startSetName and startChooseTags.
     */
    private FCUser user;
    /**
     * Both must be granted before the camera or album is opened.
     */
    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Created anew on each avatar-row click, so onRequestPermissionsResult depends on
     * startSetPhoto having run first.
     */
    private PermissionChecker permissionsChecker;
    /**
     * Set by the menu item before any permission request, so the grant callback knows whether to
     * open the camera or the album.
     */
    private int pendingRequestCode;

    /**
     * Produces strings like 1990-05-17; a fixed Locale.US keeps the digits ASCII whatever the
     * device language.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.US);
    /**
     * Camera output target, created just before the camera opens and handed to the crop screen
     * when it returns; cleared when the upload fails or completes.
     */
    private Uri cameraImageUri;
    /**
     * Id returned by MediaHelper.uploadImage; upload events carrying any other id are ignored by
     * the receiver below.
     */
    private String uploadId;
    private CircleProgressDialog progressDialog;

    /**
     * RPC responses in updateProfile are posted through this so views and toasts are touched on
     * the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered in onResume and unregistered in onPause, so upload events arriving while the
     * screen is paused are not seen here.
     */
    private final UploadServiceBroadcastReceiver uploadReceiver = new UploadServiceBroadcastReceiver() {
        @Override
        public void onProgress(String uploadId, int progress) {
            if (uploadId.equals(UserProfileEditActivity.this.uploadId)) {
                progressDialog.setProgress(progress);
            }
        }


        @Override
        public void onError(String uploadId, Exception exception) {
            // On failure the dialog is closed and the camera URI dropped, leaving the screen ready
            // for a new attempt.
            if (uploadId.equals(UserProfileEditActivity.this.uploadId)) {
                progressDialog.dismiss();
                cameraImageUri = null;
                Toast.makeText(UserProfileEditActivity.this, UserProfileEditActivity.this.getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCompleted(final String uploadId, int serverResponseCode, String serverResponseMessage) {
            if (uploadId.equals(UserProfileEditActivity.this.uploadId)) {

                cameraImageUri = null;
                progressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    // The server body is JSON; a parse failure or a null imgResp throws inside the
                    // try and is only logged, so the avatar stays unchanged.
                    HDUploadImgResp imgResp = gson.fromJson(serverResponseMessage, HDUploadImgResp.class);
                    HDImage image = imgResp.getImg();
                    if (image == null) {
                        Logger.info(  "UserProfileEditActivity", "upload head image error img is null");
                        return;
                    }
                    long headId = image.getId();
                    String headUrl = image.getUrl();
                    Logger.debug( String.format("Uploaded photo with headId: %s, headUrl: %s", headId, headUrl));
                    // The birthday argument is null; updateProfile passes all three values through
                    // unchanged to RpcClient.updateProfileInfo.
                    updateProfile(headId, headUrl, null);
                } catch (Exception e) {
                    Logger.error(  "UserProfileEditActivity", "onCompleted", e);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_edit);
        getTitleHelper().setTitle(this.getString(R.string.title_edit_profile));
        getTitleHelper().getDivider().setVisibility(View.VISIBLE);
        getTitleHelper().setLeftButton(R.drawable.app_icon_title_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_bottom);
            }
        });

        // With no signed-in user the screen shows a toast and closes, and the event bus is not
        // registered.
        user = getCurrentUser();
        if (null == user) {
            AppUtils.showToast(R.string.unexpected_no_user_info, Toast.LENGTH_LONG);
            finish();
        } else {
            fillUserInfo(user);
            // Subscribes this activity so onEventMainThread receives UserEvent posts, including
            // those this screen sends itself after a successful update.
            registerEventBus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        uploadReceiver.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        uploadReceiver.unregister(this);
    }

    private void fillUserInfo(FCUser user) {
        if (null != user) {
            ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), user.getUhead(), mUserHead);
            mUserName.setText(user.getUname());
            // Any sex value other than the male and female constants is shown as unknown.
            int gender = (user.getSex() == FCUser.GENDER_MALE) ? R.string.gender_male
                    : (user.getSex() == FCUser.GENDER_FEMALE) ? R.string.gender_female : R.string.gender_unknown;
            mUserGender.setText(gender);
            mUserKCode.setText(user.kcode);

            mUserBirthday.setText(user.getBirthday());
            mUserPhone.setText(user.getPhone());
            // Tags are stored as a JSON string on the user and parsed into groups before display.
            showTags(TagInfoJson.parseTagList(user.getTag_json()));
        }
    }

    /**
     * Flattens the tag groups into at most five views, in order, each tag painted with its group's
     * color. For example, groups A(a1,a2) and B(b1,b2,b3,b4) fill views with a1,a2,b1,b2,b3 and
     * drop b4. Groups whose tag list is null or empty are skipped.
     */
    private void showTags(List<TagInfo> tagInfos) {
        TextView[] views = new TextView[]{mTag1, mTag2, mTag3, mTag4, mTag5};
        int index = 0;
        if (tagInfos != null && tagInfos.size() > 0) {
            for (TagInfo tagInfo : tagInfos) {
                if (tagInfo.getTags() == null || tagInfo.getTags().size() <= 0) {
                    continue;
                }
                for (String tag : tagInfo.getTags()) {
                    int color = TagInfo.parseColor(tagInfo.getColor());
                    setTagView(views[index], color, tag);
                    // The index is incremented before the check, so the inner loop stops right
                    // after the fifth view is filled.
                    if (++index >= views.length) {
                        break;
                    }
                }
                // all tag views are filled
                if (index >= views.length) {
                    break;
                }
            }
        }

        // The hint appears only when no tag was placed at all, including when the JSON parses to
        // null or an empty list.
        if (index == 0) {
            mTagsHint.setVisibility(View.VISIBLE);
        } else {
            mTagsHint.setVisibility(View.GONE);
        }

        // Views left over from an earlier, longer tag list are hidden here.
        for (; index < views.length; ++index) {
            views[index].setVisibility(View.GONE);
        }
    }

    private void setTagView(TextView tagView, int color, String tag) {
        // RoundRectShape takes eight outer radii, an x and a y for each of the four corners, so
        // every entry gets the same 4dp radius.
        float r = DpConverter.dpToPx(this, (float) 4);
        float[] rect = new float[8];
        for (int i = 0; i < rect.length; ++i) {
            rect[i] = r;
        }
        RoundRectShape tagRnd = new RoundRectShape(rect, null, null);

        ShapeDrawable sd = new ShapeDrawable(tagRnd);
        sd.getPaint().setColor(color);
        // Alpha is forced to fully opaque after setColor, which overrides any alpha carried in the
        // parsed color.
        sd.getPaint().setAlpha(255);
        sd.getPaint().setStyle(Paint.Style.FILL);
        tagView.setBackgroundDrawable(sd);
        tagView.setText(tag);
        tagView.setVisibility(View.VISIBLE);
    }

    private FCUser getCurrentUser() {
        FCUserInfo userInfo = FCApplication.getUserInfo();
        // Returns null when the application holds no user info, which onCreate treats as grounds
        // to close.
        return (null == userInfo) ? null : userInfo.getUser();
    }

    @OnClick(R.id.user_head_item)
    void startSetPhoto() {

        permissionsChecker = new PermissionChecker(this);
        permissionsChecker.setTitle(getString(R.string.check_info_title));
        permissionsChecker.setMessage(getString(R.string.check_info_message));
        CustomAlertDialog.CustomAlertDialogBuilder builder = DialogFactory.createMenuBuilder(this);
        builder.addItem(new DialogConfig.MenuItem(R.string.pick_photo_camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pendingRequestCode = REQ_CODE_PICK_PHOTO_CAMERA;
                // When permissions are missing only the request is made; the picker is opened
                // later from onRequestPermissionsResult using pendingRequestCode.
                if (permissionsChecker.lacksPermissions(storagePermissions)) {
                    permissionsChecker.requestPermissions();
                } else {
                    // A fresh URI per shot, kept in the field because the camera result intent is
                    // not used to find the image.
                    cameraImageUri = MediaHelper.newImageUri();
                    MediaHelper.openCamera(UserProfileEditActivity.this, REQ_CODE_PICK_PHOTO_CAMERA, cameraImageUri);
                }
            }
        }));
        builder.addItem(new DialogConfig.MenuItem(R.string.pick_photo_album, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pendingRequestCode = REQ_CODE_PICK_PHOTO_ALBUM;
                if (permissionsChecker.lacksPermissions(storagePermissions)) {
                    permissionsChecker.requestPermissions();
                } else {
                    MediaHelper.openImageSelector(UserProfileEditActivity.this, REQ_CODE_PICK_PHOTO_ALBUM);
                }
            }
        }));
        builder.show();
        AnalyticsTracker.trackEvent(this, "cUserClickUploadHead");
    }

    @OnClick(R.id.user_name_item)
    void startSetName() {
        Intent intent = new Intent(this, UserNameEditActivity.class);
        // The edit screen receives the current name under this key.
        intent.putExtra("my_current_user_name", user.getUname());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, 0);
    }

    @OnClick(R.id.user_birthday_item)
    void startSetBirthday() {
        final TimePickerView dateDialog = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker starts at today's date.
        dateDialog.setTime(new Date());
        dateDialog.setCyclic(false);
        dateDialog.setCancelable(true);
        dateDialog.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String birthday = dateFormat.format(date.getTime());
                Logger.info("jdoe at sign 您选择的时间的是" + birthday);
                // Head id 0 and a null URL go along with the new birthday.
                updateProfile(0, null, birthday);
            }
        });
        dateDialog.show();
    }

    @OnClick(R.id.user_phone_item)
    void startRebindPhone() {
        Intent intent = new Intent(this, UserOldPhoneValidateActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_tags_item)
    void startChooseTags() {
        // Nothing else is done here: the callback is built with the tag-list URL and a loading
        // message, and the outcome arrives in onServerError or onSuccess.
        new ApiCallback<HDTagListResp>(HDTagListResp.class, this, ApiEndpoints.getTagListUrl(), getString(R.string.user_tags_list_loading), null) {
            @Override
            public void onServerError(HDTagListResp resp) {
                // Shows the server's message when it has one, otherwise a generic failure text.
                if (!TextUtils.isEmpty(resp.getMsg())) {
                    AppUtils.showToast(resp.getMsg());
                } else {
                    AppUtils.showToast(R.string.operate_failure);
                }
            }

            @Override
            public void onSuccess(HDTagListResp hdTagListResp) {
                // The picker is shown only while the activity's resumed flag is set, so a reply
                // that arrives after the user has left does not try to show a dialog.
                if (UserProfileEditActivity.this.resumed) {
                    // The fragment gets the user's current tags and the full list from the server;
                    // the user's choice returns through onTagsSelected.
                    UserTagsSettingFragment.newInstance(TagInfoJson.parseTagList(user.getTag_json()),
                            TagInfoJson.parseTagList(hdTagListResp.getTag_json())).show(getSupportFragmentManager(), "select_tags");
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled; results with any other code are ignored.
        switch (requestCode) {
            case 0: {
                if (permissionsChecker.hasAllPermissionsGranted(grantResults)) {
                    if (pendingRequestCode == REQ_CODE_PICK_PHOTO_CAMERA) {
                        cameraImageUri = MediaHelper.newImageUri();
                        MediaHelper.openCamera(this, REQ_CODE_PICK_PHOTO_CAMERA, cameraImageUri);
                    } else if (pendingRequestCode == REQ_CODE_PICK_PHOTO_ALBUM) {
                        MediaHelper.openImageSelector(this, REQ_CODE_PICK_PHOTO_ALBUM);
                    }
                } else {
                    // A denial, even of one of the two permissions, shows the checker's
                    // explanatory dialog instead of a picker.
                    permissionsChecker.showDialog();
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so after a cancelled camera shot cameraImageUri
        // stays set until the next attempt replaces it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_PICK_PHOTO_CAMERA: {
                    Intent intent = new Intent(this, CropActivity.class);
                    // The camera wrote to cameraImageUri, so that URI, not the result intent, is
                    // what gets cropped.
                    intent.setData(cameraImageUri);
                    startActivityForResult(intent, REQ_CODE_CROP_AVATAR);
                    break;
                }

                case REQ_CODE_PICK_PHOTO_ALBUM: {
                    if (data != null) {
                        // The album returns file paths under "select_result"; only the first is
                        // cropped.
                        ArrayList<String> result = data.getStringArrayListExtra("select_result");
                        Intent intent = new Intent(this, CropActivity.class);
                        intent.setData(Uri.fromFile(new File(result.get(0))));
                        startActivityForResult(intent, REQ_CODE_CROP_AVATAR);
                    }
                    break;
                }

                case REQ_CODE_CROP_AVATAR: {
                    if (null != data) {
                        // The crop screen returns the cropped file path in the "path" extra, read
                        // by uploadHeadImage.
                        uploadHeadImage(data);
                    }
                    break;
                }
            }
        }
    }

    private final void uploadHeadImage(Intent data) {
        String path = data.getStringExtra("path");
        // The dialog is shown before the upload starts so the receiver's progress updates always
        // have a dialog to update.
        progressDialog = new CircleProgressDialog(this, getString(R.string.uploading));
        progressDialog.show();
        // The application context is passed to MediaHelper.uploadImage instead of this activity.
        uploadId = MediaHelper.uploadImage(FCApplication.getAppContext(), path, "head_img");
        // An upload that did not start sends no events, so its failure is shown here.
        if (uploadId == null) {
            progressDialog.dismiss();
            cameraImageUri = null;
            Toast.makeText(this, getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Forwards avatar and birthday changes to the server, showing a loading indicator until the
     * reply. A responseCode of 1 with rsp code 0 and a profile replaces the stored user and posts
     * a UserEvent; any other rsp code shows the server message; any other responseCode shows a
     * network error.
     */
    protected void updateProfile(long head, String headUrl, String birthday) {
        RpcClient.updateProfileInfo(null,
                head, headUrl, birthday,
                new TcpConnectionManager.ResponseCallback() {
                    @Override
                    public void onResponse(final AuvMessage.Message response, final int responseCode) {
                        // The reply is handled through mainHandler so loading, toasts and event
                        // posting happen on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                if (responseCode == 1) {
                                    AuvProfile.UpdateProfileInfoRsp rsp = ProtoConverter.unpackMessage(AuvProfile.UpdateProfileInfoRsp.class, response.getMessageObject());
                                    if (rsp.getCode() == 0 && rsp.getProfile() != null) {
                                        FCUserInfo userInfo = FCApplication.getUserInfo();
                                        // With no stored user info the success is dropped
                                        // silently: no toast and no event.
                                        if (userInfo != null) {
                                            // The whole user is rebuilt from the returned profile,
                                            // so fields changed elsewhere are refreshed as well.
                                            FCUser newUser = new FCUser(rsp.getProfile());
                                            userInfo.setUser(newUser);
                                            FCApplication.setUserInfo(userInfo);

                                            AppUtils.showToast(R.string.operate_sucess);
                                            UserEvent event = new UserEvent(newUser);
                                            FCApplication.getEventBus().post(event);
                                        }
                                    } else {
                                        AppUtils.showFailure(rsp.getMsg());
                                    }
                                } else {
                                    AppUtils.showToast(R.string.app_net_error);
                                }
                            }
                        });
                    }
                });
        // The loading indicator is shown after the request call; the reply later dismisses it.
        showLoading();

    }

    /**
     * Keeps the field in step with the stored user so later name and tag edits start from the
     * updated data.
     */
    public void onEventMainThread(UserEvent event) {
        user = event.user;
        fillUserInfo(user);
    }

    @Override
    public void onTagsSelected(UserTagsSettingFragment fragment, List<TagInfo> tags) {
        // The same JSON string is sent to the server and, on success, written locally, so no
        // profile reload is needed.
        final String tagJson = TagInfoJson.toJsonString(tags);
        // Unlike updateProfile, this callback runs its body directly, without posting to
        // mainHandler.
        RpcClient.updateProfileTags(tagJson, new TcpConnectionManager.ResponseCallback() {
            @Override
            public void onResponse(AuvMessage.Message response, int responseCode) {
                dismissLoading();
                if (responseCode == 1) {
                    AuvCommon.CommonRsp rsp = ProtoConverter.unpackCommonRsp(response);
                    if (rsp.getCode() == 0) {
                        FCUserInfo userInfo = FCApplication.getUserInfo();
                        if (userInfo != null && userInfo.getUser() != null) {
                            // The tag JSON is updated in place on the stored user object, which is
                            // then saved back and sent in the event.
                            userInfo.getUser().setTag_json(tagJson);
                            FCApplication.setUserInfo(userInfo);

                            AppUtils.showToast(R.string.operate_sucess);
                            UserEvent event = new UserEvent(userInfo.getUser());
                            FCApplication.getEventBus().post(event);

                        }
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
