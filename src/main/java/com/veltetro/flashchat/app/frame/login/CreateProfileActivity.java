/*
 * Lets a signed-in user fill in name, birthday, gender and an optional head picture, collecting
 * every value in the shared profileParams map that is later sent as the profile submission. Each
 * edit writes its map entry and then calls onProfileChanged, which redraws the gender labels and
 * enables the next-step button only when isProfileComplete passes. Picking a head image runs
 * through a storage permission check, then the camera or the album, then CropActivity, then a
 * background upload. That upload's broadcast results are matched by uploadId, and on success the
 * returned image id is stored under "head_id". The upload receiver is registered in onResume and
 * unregistered in onPause, so it listens only while the activity is resumed.
 */
package com.veltetro.flashchat.app.frame.login;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alexbbb.uploadservice.UploadServiceBroadcastReceiver;
import com.veltetro.commontools.CommonUtils;
import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.AnalyticsTracker;
import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.MediaHelper;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.app.base.model.FCUser;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.components.rpc.http.ApiCallback;
import com.veltetro.flashchat.components.rpc.http.model.HDEditProfileResp;
import com.veltetro.flashchat.components.rpc.http.model.HDImage;
import com.veltetro.flashchat.components.rpc.http.model.HDUploadImgResp;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CreateProfileActivity extends FCBaseActivity {
	
	@BindView(R.id.head)
	FCHeadImageView head;
	@BindView(R.id.edit_name)
	EditText name;
	@BindView(R.id.edit_birthday)
	TextView tvBirthday;
	@BindView(R.id.edit_gender)
	TextView tvGender;
	@BindView(R.id.gender_female)
	ImageView labelFemale;
	@BindView(R.id.gender_male)
	ImageView labelMale;
	@BindView(R.id.next_step)
	TextView nextStep;
	
	/**
	 * Taken from the application at creation; after a successful submission its user is replaced
	 * and written back to the application.
	 */
	private FCUserInfo userInfo;
	/**
	 * Id returned when the head upload starts; error and completion broadcasts for other ids are
	 * ignored, and null means the upload never started.
	 */
	String uploadId = null;
	/**
	 * Target Uri for the camera shot; it is set before the camera opens because the camera result
	 * is read from this Uri, not from the result intent, and it is cleared when the upload ends.
	 */
	Uri imageUri = null;
	private CircleProgressDialog loadingDialog = null;
	/**
	 * Submission body and the only source the completeness check reads: "name" and "birthday" as
	 * Strings, "sex" as an Integer, and "head_id" once an upload succeeds.
	 */
	Map<String, Object> profileParams = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_profile);
		getTitleHelper().setTitle(getString(R.string.title_create_profile));
		getTitleHelper().getDivider().setVisibility(View.VISIBLE);
		userInfo = FCApplication.getUserInfo();
		// Must run before refreshNextStepState so that values pre-filled from the server already
		// enable the button.
		showUserInfo();
		refreshNextStepState();
		initSlidingPanel();
	}

	/**
	 * Display format for the birthday label, with unpadded month and day.
	 */
	private static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
	/**
	 * Wire format for "birthday", fixed to Locale.US so digits and order do not follow the device
	 * locale.
	 */
	private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private void showUserInfo() {
		FCUser user = userInfo.getUser();
		
		// An empty head value falls back to the bundled default icon.
		if (!TextUtils.isEmpty(user.getUhead())) {
			
			ImageLoaderUtils.loadImage(FCApplication.getPictureService(), user.getUhead(), head);
		}
		else {
			ImageLoaderUtils.loadResourceImage(FCApplication.getPictureService(), R.drawable.profile_head_icon, head);
		}
		if (!TextUtils.isEmpty(user.getUname())) {
			name.setText(user.getUname());
			// Server values seed the map, so a field the user never touches still counts toward
			// completeness.
			profileParams.put("name", user.getUname());
		}
		if (!TextUtils.isEmpty(user.getBirthday())) {
			// The raw server string enters the map before parsing, so an unparsable birthday still
			// counts as filled while its label stays blank.
			profileParams.put("birthday", user.getBirthday());
			try {
				Date date = isoDateFormat.parse(user.getBirthday());
				tvBirthday.setText(chineseDateFormat.format(date));
			} catch (ParseException e1) {
				e1.printStackTrace();
				Logger.info("CreateProfileActivity", "showMyInfo error birthday:" + user.getBirthday());
			}
		}

		// Any other sex value leaves "sex" absent, so the profile stays incomplete until a gender
		// label is tapped.
		if (user.getSex() == FCUser.GENDER_MALE) {
			profileParams.put("sex", FCUser.GENDER_MALE);
			tvGender.setText(getString(R.string.gender_male));
		} else if (user.getSex() == FCUser.GENDER_FEMALE) {
			profileParams.put("sex", FCUser.GENDER_FEMALE);
			tvGender.setText(getString(R.string.gender_female));
		}
	}

	PermissionChecker permissionsChecker;
	@OnClick(R.id.head)
	void clickOnHead() {

		// A new checker is made on each tap; onRequestPermissionsResult uses the instance from the
		// latest tap.
		permissionsChecker = new PermissionChecker(CreateProfileActivity.this);
		//如果权限被拒绝，弹出对话框提示用户手动打开
		permissionsChecker.setTitle(getString(R.string.check_info_title));
		permissionsChecker.setMessage(getString(R.string.check_info_message));

		CustomAlertDialog.CustomAlertDialogBuilder dialogBuilder = DialogFactory.createMenuBuilder(this);
		dialogBuilder.addItem(new DialogConfig.MenuItem(R.string.pick_photo_camera, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {



				// The chosen action is remembered so it can be replayed once permission is
				// granted; 312 is the camera request code and 313 the album one, both matched
				// again in onActivityResult.
				pendingRequestCode = 312;
				// Both menu choices check only the storage permissions.
				if(permissionsChecker.lacksPermissions(storagePermissions))
				{
					//缺少权限时，进入权限配置页面
					permissionsChecker.requestPermissions();

				}
				else
				{
					// A fresh Uri for each shot, kept in imageUri for onActivityResult.
					imageUri = MediaHelper.newImageUri();
					MediaHelper.openCamera(CreateProfileActivity.this, 312, imageUri);
				}
			}
		}));
		dialogBuilder.addItem(new DialogConfig.MenuItem(R.string.pick_photo_album, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				pendingRequestCode = 313;
				if(permissionsChecker.lacksPermissions(storagePermissions))
				{
					//缺少权限时，进入权限配置页面
					permissionsChecker.requestPermissions();

				}
				else
				{

					MediaHelper.openImageSelector(CreateProfileActivity.this, 313);
				}
			}
		}));


		dialogBuilder.show();
		// Tracked when the menu opens, whatever the user then picks.
		AnalyticsTracker.trackEvent(this, "cUserClickUploadHead");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 0 is handled; results for any other code are ignored.
		switch (requestCode) {
			case 0:
				// On grant, the action saved in pendingRequestCode is replayed as if it were
				// chosen again; on denial the checker's dialog asks the user to enable the
				// permissions manually.
				if(permissionsChecker.hasAllPermissionsGranted(grantResults)) {
					//获取权限成功时的回调，也可以处理自己的逻辑

					if (pendingRequestCode == 312) {
						imageUri = MediaHelper.newImageUri();
						MediaHelper.openCamera(CreateProfileActivity.this, 312, imageUri);
					}
					else if (pendingRequestCode == 313)
						MediaHelper.openImageSelector(CreateProfileActivity.this, 313);

				}else {
					permissionsChecker.showDialog();//权限获取失败，弹出对话框提示用户手动打开
				}
				break;
		}
	}

	@OnTextChanged(value = R.id.edit_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void afterNameChanged() {
		// Trimmed, so a name made only of spaces is stored as empty and fails the completeness
		// check.
		profileParams.put("name", name.getText().toString().trim());
		onProfileChanged();
	}

	int pendingRequestCode;

	static final String[] storagePermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, such as a cancel, is dropped without a message.
		if (resultCode == Activity.RESULT_OK) {
			// Camera and album both lead to CropActivity under request 17, whose result carries
			// the cropped file's path.
			if (requestCode == 312) {
				if (imageUri == null) {
					AppUtils.showToast(getString(R.string.operate_failure));
				} else {
					Intent intent = new Intent(CreateProfileActivity.this, CropActivity.class);
					intent.setData(imageUri);
					startActivityForResult(intent, 17);
				}

			} else if (requestCode == 313) {
				if (data != null) {
					// The album selector returns its paths under "select_result"; only the first
					// one is cropped.
					ArrayList<String> paths = data.getStringArrayListExtra("select_result");
					Intent intent = new Intent(CreateProfileActivity.this, CropActivity.class);
					Uri photoUri = Uri.fromFile(new File(paths.get(0)));
					intent.setData(photoUri);
					startActivityForResult(intent, 17);
				}
			} else if (requestCode == 17) {
				if (data != null) {
					uploadHeadPicture(data);
				}
			}
		}
	}

	private final void uploadHeadPicture(Intent data) {
		String path = data.getStringExtra("path");
		Logger.debug("BindActivity", "uploadUserHeadPicture:" + path);
		// Kept in a field because the upload receiver later updates and dismisses this dialog.
		loadingDialog = new CircleProgressDialog(this, getString(R.string.uploading));
		loadingDialog.show();
		// The returned id identifies this upload in later broadcasts.
		uploadId = MediaHelper.uploadImage(FCApplication.getAppContext(), path, "head_img");
		// An upload that did not start sends no events, so its failure is shown here.
		if (uploadId == null) {
			loadingDialog.dismiss();
			imageUri = null;
			Toast.makeText(this, getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receives upload service broadcasts for this screen while it is registered.
	 */
	private final UploadServiceBroadcastReceiver uploadReceiver = new UploadServiceBroadcastReceiver() {
		@Override
		public void onProgress(String uploadId, int progress) {
			// Progress is forwarded to the dialog created by uploadHeadPicture.
			loadingDialog.setProgress(progress);
		}

		@Override
		public void onError(String uploadId, Exception exception) {
			// Compared with the activity field, because the parameter shadows it.
			if (uploadId.equals(CreateProfileActivity.this.uploadId)) {
				loadingDialog.dismiss();
				CreateProfileActivity.this.imageUri = null;
				Toast.makeText(CreateProfileActivity.this, 
						CreateProfileActivity.this.getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
				}

		}

		@Override
		public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
			if (uploadId.equals(CreateProfileActivity.this.uploadId)) {
				CreateProfileActivity.this.imageUri = null;
				loadingDialog.dismiss();
				try {
					// Any exception while reading the JSON response is only logged, which leaves
					// the old head image shown and no "head_id" in the map.
					HDUploadImgResp resp = new Gson().fromJson(serverResponseMessage, HDUploadImgResp.class);
					HDImage image = resp.getImg();
					if (image == null) {
						Logger.info("CreateProfileActivity", "upload head image error img is null");
					} else {
						// "head_id" is not needed for completeness; it is only sent along with the
						// submission.
						profileParams.put("head_id", image.getId());
						ImageLoaderUtils.loadImage(FCApplication.getPictureService(), image.getUrl(), head);
					}
				} catch (Exception e) {
					Logger.debug("CreateProfileActivity", "onCompleted", e);
				}
			}
		}
	};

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

	@OnClick(R.id.edit_birthday)
	void clickOnEditBirthday() {
		CommonUtils.hideKeyboard(this, name);

		TimePickerView timePicker = new TimePickerView(this, 
				TimePickerView.Type.YEAR_MONTH_DAY);
		// The picker starts at today's date, not at the stored birthday.
		timePicker.setTime(new Date());
		timePicker.setCyclic(false);
		timePicker.setCancelable(true);
		timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The same date is stored in two forms: the label shows the display format and the
				// map holds yyyy-MM-dd, so 5 March 2000 is sent as "2000-03-05".
				String time = chineseDateFormat.format(date.getTime());
				Logger.info("jsmith at sign 您选择的时间的是" + time);
				tvBirthday.setText(time);

				profileParams.put("birthday", isoDateFormat.format(date.getTime()));

				onProfileChanged();
			}
		});
		timePicker.show();

	}

	/**
	 * Common hook after every edit: the name watcher, the date picker and both gender labels.
	 */
	private void onProfileChanged() {

		refreshNextStepState();
	}


	@OnClick(R.id.next_step)
	void clickOnNextStep() {
		// Checked again here even though the button is disabled while the profile is incomplete.
		if (isProfileComplete()) {
			String url = ApiEndpoints.getFillInfoUrl();
			// The whole map, including any "head_id", is passed as the request parameters.
			new ApiCallback<HDEditProfileResp>(HDEditProfileResp.class, this, url,
					getString(R.string.app_net_loading), profileParams) {
				@Override
				public void onSuccess(HDEditProfileResp result) {
					handleEditProfileResult(result);
				}
	
				public void handleEditProfileResult(HDEditProfileResp editResult) {
					// If the reply has no account, nothing happens and the user stays on this
					// screen.
					if (editResult.getAccount() != null) {
						userInfo.setUser(editResult.getAccount());
						FCApplication.setUserInfo(userInfo);
	
						Navigator.openHome(CreateProfileActivity.this.getApplicationContext());
						FCApplication.getInstance().sendPartyReplay();
						// Finishing removes this screen from the back stack once home has been
						// opened.
						CreateProfileActivity.this.finish();
					}
				}
			};
			// Tracked once the request is set up, whatever its outcome.
			AnalyticsTracker.trackEvent(this, "cUserClickCompleteFillInfo");
		}
		
	}
	/**
	 * Back presses are swallowed, so completing the profile is the only way to leave this screen.
	 */
	@Override
	public void onBackPressed() {}

	/**
	 * Also redraws the gender labels, so every edit path refreshes both the labels and the button.
	 */
	private void refreshNextStepState() {
		refreshGenderLabels();
		if (isProfileComplete()) {
			nextStep.setBackgroundResource(R.drawable.blue_btn_bg);
			nextStep.setEnabled(true);
		}
		else {
			nextStep.setBackgroundResource(R.drawable.shape_login_next_bg);
			nextStep.setEnabled(false);
		}
	}

	private boolean isProfileComplete() {
		// The casts rely on the map holding Strings for name and birthday and an Integer for sex,
		// as every put in this class does; for example, with name "Ann", birthday "2000-03-05" and
		// no sex, the check returns false.
		if (TextUtils.isEmpty((String) profileParams.get("name")))
			return false;

		if (TextUtils.isEmpty((String) profileParams.get("birthday")))
			return false;
		Integer sex = (Integer) profileParams.get("sex");
		// A negative sex value counts as unset.
		if (sex == null || sex < 0)
			return false;
		
		return true;
	}
	
	private void refreshGenderLabels() {
		
		Integer sex = (Integer) profileParams.get("sex");
		// A non-negative value other than the two constants leaves the labels and text unchanged.
		if (sex == null || sex < 0) {
			labelMale.setImageResource(R.drawable.label_male_normal);
			labelFemale.setImageResource(R.drawable.label_female_normal);
			tvGender.setText("");
		}
		else if (sex == FCUser.GENDER_FEMALE) {
			labelMale.setImageResource(R.drawable.label_male_normal);
			labelFemale.setImageResource(R.drawable.label_female_selected);
			tvGender.setText(getString(R.string.gender_female));
		}
		else if (sex == FCUser.GENDER_MALE) {
			labelMale.setImageResource(R.drawable.label_male_selected);
			labelFemale.setImageResource(R.drawable.label_female_normal);
			tvGender.setText(getString(R.string.gender_male));
		}
	}

	@OnClick(R.id.gender_male)
	protected void onMaleLabelClick() {
		CommonUtils.hideKeyboard(this, name);

		// Only the map entry changes here; onProfileChanged then redraws the labels and the
		// button.
		profileParams.put("sex", FCUser.GENDER_MALE);
		onProfileChanged();
	}

	
	@OnClick(R.id.gender_female)
	protected void onFemaleLabelClick() {
		CommonUtils.hideKeyboard(this, name);

		profileParams.put("sex", FCUser.GENDER_FEMALE);
		onProfileChanged();
	}

}
