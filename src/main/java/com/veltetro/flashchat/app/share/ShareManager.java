package com.veltetro.flashchat.app.share;

import android.app.Activity;
import android.content.Intent;

import com.veltetro.flashchat.app.share.image.ShareLauncher;

/**
 * A ThirdShareDispatcher bound to one activity. Shares prepared elsewhere are handed to the
 * activity through ShareListener, which dispatches them; results are shown with ShareLauncher's
 * toasts.
 */
public class ShareManager implements ThirdShareDispatcher.ShareCallback {

	public interface ShareListener {
		void onShareRequested(ShareContent shareContent);
	}

	private Activity activity;
	private ThirdShareDispatcher dispatcher;
	private ShareListener shareListener;

	public ShareManager(Activity activity) {
		this.activity = activity;
		dispatcher = new ThirdShareDispatcher(activity);
		dispatcher.setCallback(this);
	}

	public void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public ThirdShareDispatcher getDispatcher() {
		return dispatcher;
	}

	/**
	 * Without a listener the share is sent at once.
	 */
	public void requestShare(ShareContent shareContent) {
		if (shareListener != null) {
			shareListener.onShareRequested(shareContent);
		} else {
			dispatcher.share(shareContent.getShareInfo());
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		dispatcher.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Picks up a result WeiboShareActivity saved while the activity was in the background.
	 */
	public void onResume() {
		dispatcher.flushPendingResult();
	}

	@Override
	public void onResult(ShareResult result) {
		ShareLauncher.handleShareResult(activity, result);
	}
}
