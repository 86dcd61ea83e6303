/*
 * Lets the user pick a square region of the image named by the launching intent's data URI, then
 * crops it, saves it, and returns the saved path as the activity result. On creation, a background
 * task resolves the URI to a file path, loads a bitmap through the picture service with the
 * display metrics, and hands it to the crop view. The view's layout listener keeps the image
 * offset and the crop rectangle in fields. The title bar's choose action starts a worker thread
 * that cuts and saves the bitmap and posts the outcome to the handler, which either sets the
 * result and finishes or shows an error.
 */
package com.veltetro.flashchat.app.frame.login;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import zenbetra.com.pictureservice.PictureService;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.FCBaseActivity;
import com.veltetro.flashchat.ui.dialog.DialogFactory;
import com.veltetro.flashchat.ui.dialog.LoadingDialogHelper;
import com.veltetro.flashchat.ui.view.CropImageView;
import com.veltetro.flashchat.util.AppUtils;

public class CropActivity extends FCBaseActivity {

	private CropImageView cropImageView;
	private Intent cropIntent;
	
	private PictureService pictureService;

	private Bitmap bitmap;

	private int imageLeft;
	private int imageTop;

	private int cropLeft;
	private int cropTop;

	/**
	 * Defaults until the view reports a region or cropAndSave reads one from the highlight view;
	 * either path overwrites them.
	 */
	private int cropWidth = 245;
	private int cropHeight = 245;

	private DisplayMetrics displayMetrics;

	/**
	 * Blocks a second crop while one runs; it is reset only on failure, since success finishes the
	 * activity.
	 */
	private boolean cropping;

	public CropActivity() {
		pictureService = FCApplication.getPictureService();
	}

	// what == 20: cropped image saved, obj holds its path; what == 21: cropping failed
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 20 && cropImageView != null) {
				// The result reuses the launching intent, with the saved file path added under
				// "path".
				cropIntent.putExtra("path", (String) msg.obj);
				Bundle bundle = new Bundle();
				cropIntent.putExtras(bundle);
				setResult(Activity.RESULT_OK, cropIntent);
				finish();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
				cropImageView.release();
			} else if (msg.what == 21) {
				cropping = false;
				Toast.makeText(CropActivity.this, R.string.crop_image_select_err, Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_crop);

		getTitleHelper().setTitle(getString(R.string.crop_choose_region));

		getTitleHelper().setRightTextAndListener(getString(R.string.choose), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropAndSave();
			}
		});

		getTitleHelper().showLayout();

		initCropView();
		initDrawer(R.id.drawer_layout, R.id.dragView);
	}

	private final void cropAndSave() {
		// bitmap is set only after LoadImageTask succeeds, so choosing before the image loads, or
		// while a crop runs, does nothing.
		if (cropping || bitmap == null || cropImageView == null) {
			return;
		}
		cropping = true;
		new Thread() {
			public void run() {
				if (bitmap != null && cropImageView != null) {
					try {
						// Without a reported region change, read the region from the highlight view
						if (!regionChanged) {
							Rect rect = cropImageView.getHighlightView().getCropRect();
							cropLeft = rect.left;
							cropTop = rect.top;
							cropWidth = rect.right - rect.left;
							cropHeight = rect.bottom - rect.top;
						}
						// Crop coordinates are view positions, so the image's layout origin is
						// subtracted to index into the bitmap: a crop left of 150 with an image
						// left of 30 gives x 120.
						int cropX = cropLeft - imageLeft, cropY = cropTop - imageTop;

						// createBitmap throws if the rectangle reaches past the bitmap's edges;
						// the catch below turns that into message 21.
						Bitmap b = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight, null,
								false);
						if (b != null) {
							bitmap = b;

							String path = pictureService.saveBitmapForUpload("cropBitmap", b, null);

							Message msg = new Message();
							msg.what = 20;

							msg.obj = path;

							if (b != null && !b.isRecycled()) {
								b.recycle();
							}
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 21;
						handler.sendMessage(msg);
					}

				}

			};
		}.start();

	}

	private void initCropView() {
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		cropIntent = getIntent();
		Uri uri = cropIntent.getData();

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		new LoadImageTask().execute(uri);

		cropImageView.setMinCropSize(120);
		// An aspect ratio of 1.0 keeps the region square, and it cannot shrink below 120.
		cropImageView.setAspectRatio(1.0, true);

		cropImageView.setOnLayoutListener(new CropImageView.OnLayoutListener() {

			@Override
			public void onCropRegionChanged(int l, int t, int r, int b) {
				// Once set, cropAndSave trusts these reported values instead of reading the
				// highlight view.
				regionChanged = true;
				cropLeft = l;
				cropTop = t;
				cropWidth = r - l;
				cropHeight = b - t;
			}

			@Override
			public void onImageLayout(boolean change, int l, int t, int r, int b) {
				// The image's top-left offset inside the view, needed to translate crop
				// coordinates into bitmap coordinates.
				imageLeft = l;
				imageTop = t;
			}
		});

	}

	boolean regionChanged = false;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Re-fetches the view each time the content view changes, so the field matches the current
		// layout.
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
	}

	class LoadImageTask extends AsyncTask<Uri, Integer, Bitmap> {

		private LoadingDialogHelper progressDialog;

		@Override
		protected Bitmap doInBackground(Uri... params) {
			Bitmap result = loadBitmap(params);
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			applyBitmap(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createPromptDialog(CropActivity.this, "Loading image...");
			progressDialog.setCancelable(false);
			AppUtils.showDialog(progressDialog);
		}

		protected Bitmap loadBitmap(Uri... params) {
			Bitmap bitmap = null;
			String filePath = null;
			Uri uri = params[0];
			Cursor cursor = null;
			// Content URIs are resolved to a file path through the MediaStore DATA column. Other
			// schemes use the URI's path directly. If the query fails, filePath stays null.
			if ("content".equals(uri.getScheme())) {
				try {
					cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
																										null);
					if (cursor != null) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						filePath = cursor.getString(columnIndex);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						try {
							cursor.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				filePath = uri.getPath();
			}

			try {
				// A failed load leaves bitmap null, so applyBitmap skips the view and the choose
				// action stays inert.
				bitmap = pictureService.loadBitmap(filePath,
						displayMetrics);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void applyBitmap(Bitmap bitmap) {
			// Runs on the UI thread from onPostExecute, and the loading dialog is dismissed
			// whether or not a bitmap arrived.
			super.onPostExecute(bitmap);
			AppUtils.dismissDialog(progressDialog);
			if (bitmap != null) {
				// Keeps the activity's own reference so cropAndSave can cut the same bitmap the
				// view shows.
				CropActivity.this.bitmap = bitmap;
				cropImageView.setImage(bitmap, true, null);
				cropImageView.setTouchAble(true);
			}
		}

	}

}
