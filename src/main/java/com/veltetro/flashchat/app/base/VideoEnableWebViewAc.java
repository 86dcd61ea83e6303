/*
 * Hosts a BridgeWebView that can play video full screen, loading the URL and source value taken
 * from the launching Intent. onCreate reads the extras first so sourceFrom can pick the title
 * theme, then wires a VideoChromeClient that swaps between the normal and video layouts, forwards
 * page titles to a main-looper handler and toggles the window's fullscreen flags. Handler messages
 * set the title, finish the screen, open a share dialog or add a toolbar share button. For pages
 * other than the home URL, share data is requested from the page through a bridge handler and
 * parsed with Gson before sharing, and a successful share defers work to onResume through
 * needsReload.
 */
package com.veltetro.flashchat.app.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.share.ShareContent;
import com.veltetro.flashchat.app.share.ShareManager;
import com.veltetro.flashchat.app.share.util.ShareUtils;
import com.veltetro.flashchat.app.web.WebViewUtils;
import com.veltetro.flashchat.components.rpc.http.model.HDResourceInfo;
import com.veltetro.flashchat.ui.view.dialog.ShareDialog;
import com.veltetro.flashchat.ui.view.video.VideoChromeClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;

public class VideoEnableWebViewAc extends FCBaseActivity implements ShareManager.ShareListener {


	private BridgeWebView webView;
	private VideoChromeClient chromeClient;

	private String url;
	/**
	 * A value of 1 or 2 picks a title theme in onCreate, and any other value leaves the theme
	 * untouched; it stays 1 when the extra is missing.
	 */
	private int sourceFrom = 1;

	private ShareManager shareManager;

	private VideoWebViewHandler handler;

	/**
	 * Set by a successful share and cleared in onResume after it shows loading once.
	 */
	private boolean needsReload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the switch below, which reads sourceFrom from the Intent.
		initData();
		setContentView(R.layout.activity_video_enable_webview);

		switch (sourceFrom){
			case 1:
				getTitleHelper().applyDefaultTheme(1);
				break;
			case 2:
				getTitleHelper().applyDefaultTheme(0);
				break;
				default: break;
		}



		webView = (BridgeWebView) findViewById(R.id.webView);
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

		chromeClient = new VideoChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// progress updates are ignored
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// The title is posted as a 1100 message, so handleMessage applies it on the main
				// looper. The null check covers callbacks that arrive after onDestroy has cleared
				// the handler.
				if (!TextUtils.isEmpty(title) && handler != null) {
					Message update_msg = handler.obtainMessage();
					update_msg.what = 1100;
					update_msg.obj = title;
					handler.sendMessage(update_msg);

					getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							onBackPressed();
						}
					});

				}
			}
		};
		chromeClient.setFullscreenListener(new VideoChromeClient.FullscreenListener() {

			@Override
			public void onFullscreenChanged(boolean fullscreen) {
				// Entering fullscreen sets the fullscreen and keep-screen-on window flags and uses
				// low-profile system UI. Leaving clears both flags, restores visible system UI and
				// reloads the page.
				if (fullscreen) {
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					// The low-profile flag is unavailable below API 14.
					if (Build.VERSION.SDK_INT >= 14) {
						//noinspection all
						getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}

					getTitleHelper().setLeftButton(R.drawable.app_title_back_third, new View.OnClickListener() {
						@Override
						public void onClick(android.view.View view) {
							onBackPressed();
						}
					});

				} else {
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= 14) {
						//noinspection all
						getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_VISIBLE);
					}
					if(webView != null) {
						webView.reload();
					}

				}
			}

		});
		webView.setWebChromeClient(chromeClient);

		initWebView();
	}



	@Override
	public void onBackPressed() {
		// While a video custom view is showing, back reloads the page instead of navigating;
		// otherwise it walks the web view history before leaving the screen.
		if (chromeClient.isCustomViewShowing()) {
			webView.reload();
		} else {
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				super.onBackPressed();
			}
		}
	}

	private void initWebView() {
		WebViewUtils.setupWebView(webView);
		// The handler must exist before bindHandler and before the first load, so titles and
		// bridge messages from the page have somewhere to go.
		handler = new VideoWebViewHandler(VideoEnableWebViewAc.this);
		WebViewUtils.bindHandler(webView, handler);

		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	private void initData(){

		shareManager = new ShareManager(this);
		shareManager.setShareListener(this);

		if (getIntent() != null){
			url = getIntent().getStringExtra("webview_url_common_key");
			sourceFrom = getIntent().getIntExtra("webview_url_common_from",1);
		}
	}

	/**
	 * Called only from handleMessage for 1103. Adds a right title button that opens the share
	 * dialog with isMore true, treating the page as local when its URL equals
	 * WebViewUtils.homeUrl, and shows the title divider.
	 */
	private void setupToolbar() {

		getTitleHelper().setRightButton(com.veltetro.flashchat.R.drawable.web_setting_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("devuser at sign >>> webview load url is = "+webView.getUrl());
				showShareDialog(webView.getUrl().equals(WebViewUtils.homeUrl),true);
			}
		});


		getTitleHelper().getDivider().setVisibility(View.VISIBLE);
	}


	/**
	 * isLocal selects the ShareManager path with no page data. Otherwise isMore chooses which page
	 * bridge handler, moreShare or linkShare, supplies the share JSON.
	 */
	void showShareDialog(final boolean isLocal,final boolean isMore){

		new ShareDialog(this, !isLocal).setListener(new ShareDialog.ShareDialogListener() {
			@Override
			public void onItemClick(ShareDialog dialog, final int viewTag) {

				if (isLocal) {
					ShareUtils.share(getApplicationContext(), shareManager, viewTag, new ShareUtils.ShareCallback() {
						@Override
						public void onSuccess() {
							showLoading();
							needsReload = true;
						}

						@Override
						public void onFailure() {
							showLoading();
							webView.reload();
						}
					});
				} else {
					if(webView != null){
						final String webViewHandlerName = isMore ? "moreShare" : "linkShare";
						// The page replies asynchronously through the callback; no data is sent
						// with the call.
						webView.callHandler(webViewHandlerName, null, new CallBackFunction() {
							@Override
							public void onCallBack(String data) {

								Logger.debug("devuser at sign >>>"+webViewHandlerName+">>>>>>>callHandler getH5ShareInfo ="+ data);

								// An empty reply shares nothing, and malformed JSON is logged and
								// dropped, so in either case the dialog click has no further
								// effect.
								if (!TextUtils.isEmpty(data)) {
									try {
										final HDResourceInfo hdResourceInfo = new Gson().fromJson(data, HDResourceInfo.class);

										ShareUtils.share(getApplicationContext(), shareManager, viewTag, hdResourceInfo, new ShareUtils.ShareCallback() {
											@Override
											public void onSuccess() {
												showLoading();
												needsReload = true;
											}

											@Override
											public void onFailure() {
												showLoading();
												webView.reload();
											}
										});

									} catch (JsonSyntaxException e) {
										Logger.error("exampleapp", "json decode error: " + data, e);
									}
								}
							}
						});
					}
				}

			}
		}).show();
	}

	@Override
	public void onShareRequested(ShareContent shareContent) {
		showLoading();
		ShareUtils.share(this, shareContent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		shareManager.onResume();
		// Consumes the flag, so returning from a successful share shows loading a single time.
		if (needsReload) {
			showLoading();
			needsReload = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped before the web view is destroyed, so no handler case
		// touches a destroyed view.
		handler.removeCallbacksAndMessages(null);
		handler = null;

		// Teardown failures are printed instead of being thrown out of onDestroy.
		try {
			if (webView!= null) {
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private static class VideoWebViewHandler extends Handler {

		private WeakReference<VideoEnableWebViewAc> activityRef;

		public VideoWebViewHandler(VideoEnableWebViewAc video) {
			// Bound to the main looper, so messages are handled on the UI thread whichever thread
			// posts them.
			super(Looper.getMainLooper());
			activityRef = new WeakReference<VideoEnableWebViewAc>(video);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoEnableWebViewAc activity = activityRef.get();
			if (activityRef == null || activity == null || activity.isFinishing()) {
				return;
			}

			switch (msg.what) {
				// 1103 adds the toolbar share button. The other cases match FCWebViewActivity's
				// handler, except that 1102 opens the dialog with isMore false.
				case 1103:
					activity.setupToolbar();
					break;

				case 1102:
					String url = activity.webView.getUrl();
					if (!TextUtils.isEmpty(url)) {
						activity.showShareDialog(url.equals(WebViewUtils.homeUrl), false);
					}
					break;
				case 1101:
					activity.finish();
					break;
				case 1100:
					String title = (String) msg.obj;
					if (!TextUtils.isEmpty(title)) {
						activity.getTitleHelper().setTitle(title);
					}
					break;
				default:
					break;
			}
		}
	}


}
