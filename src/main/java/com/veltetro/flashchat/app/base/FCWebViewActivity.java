/*
 * Hosts a BridgeWebView that loads a URL taken from the launching Intent and reacts to messages
 * posted to a main-thread handler by setting the title, finishing the screen or opening a share
 * dialog. onCreate calls initData first, so webUrl is known before the web view is set up and
 * loaded. A successful share sets needsReload, which onResume consumes by showing loading once.
 * Activity results and resume events are forwarded to the ShareManager, which reports share
 * requests back through onShareRequested.
 */
package com.veltetro.flashchat.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.share.ShareContent;
import com.veltetro.flashchat.app.share.ShareManager;
import com.veltetro.flashchat.app.share.util.ShareUtils;
import com.veltetro.flashchat.app.web.WebViewUtils;
import com.veltetro.flashchat.components.rpc.http.model.HDResourceInfo;
import com.veltetro.flashchat.ui.view.dialog.ShareDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.lang.ref.WeakReference;

public class FCWebViewActivity extends FCBaseActivity implements ShareManager.ShareListener {

	/**
	 * Assigned by FCWebViewActivity_ViewBinding from R.id.common_web_view and cleared again when
	 * that binding is unbound.
	 */
	@BindView(R.id.common_web_view) BridgeWebView mWebView;

	private String webUrl;

	private ShareManager shareManager;
	private FCWebViewHandler handler;
	/**
	 * Set when a share reports success; onResume clears it after showing loading, so the loading
	 * view appears once on return.
	 */
	private boolean needsReload;
	/**
	 * Keeps 1 when the Intent lacks the extra.
	 */
	private int sourceFrom = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fc_webview);

		initData();
		// Created before bindHandler so the web view is bound to a live handler.
		handler = new FCWebViewHandler(this);
		WebViewUtils.setupWebView(mWebView);
		WebViewUtils.bindHandler(mWebView, handler);
		// A missing or empty URL leaves the web view blank.
		if (!TextUtils.isEmpty(webUrl)) {
			mWebView.loadUrl(webUrl);
		}

		if (sourceFrom == 1){
		}
	}

	private void initData(){

		shareManager = new ShareManager(this);
		shareManager.setShareListener(this);

		if (getIntent() != null){
			webUrl = getIntent().getStringExtra("webview_url_common_key");
			sourceFrom = getIntent().getIntExtra("webview_url_common_from",1);
		}
	}

	/**
	 * isLocal is true when the current page is WebViewUtils.homeUrl. Local shares use the
	 * ShareManager overload, and other shares pass a null HDResourceInfo. A successful share
	 * defers work to onResume through needsReload, while a failed share reloads the page at once.
	 */
	void showShareDialog(final boolean isLocal){
		new ShareDialog(this, !isLocal).setListener(new ShareDialog.ShareDialogListener() {
			@Override
			public void onItemClick(ShareDialog dialog, int viewTag) {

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
							mWebView.reload();
						}
					});
				} else {
					ShareUtils.share(getApplicationContext(), shareManager, viewTag, (HDResourceInfo) null, new ShareUtils.ShareCallback() {
						@Override
						public void onSuccess() {
							showLoading();
							needsReload = true;
						}

						@Override
						public void onFailure() {
							mWebView.reload();
						}
					});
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
		if (needsReload) {
			showLoading();
			needsReload = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back first walks the web view's history; the default key handling runs only when there
		// is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending messages so that none reaches handleMessage after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * Static and holding only a weak reference, so queued messages do not keep a destroyed
	 * activity alive; messages for a finishing or collected activity are ignored.
	 */
	private static class FCWebViewHandler extends Handler {

		private WeakReference<FCWebViewActivity> activityRef;

		FCWebViewHandler(FCWebViewActivity activity) {
			activityRef = new WeakReference<FCWebViewActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FCWebViewActivity activity = activityRef.get();
			if (activityRef == null || activity == null || activity.isFinishing()) {
				return;
			}

			switch (msg.what) {
				// Opens the share dialog, treating the page as local when its URL equals
				// WebViewUtils.homeUrl; an empty URL opens nothing.
				case 1102:
					String url = activity.mWebView.getUrl();
					if (!TextUtils.isEmpty(url)) {
						activity.showShareDialog(url.equals(WebViewUtils.homeUrl));
					}
					break;
				case 1101:
					activity.finish();
					break;
				// msg.obj carries the page title; an empty title leaves the current one in place.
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
