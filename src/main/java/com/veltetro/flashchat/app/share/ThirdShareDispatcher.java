/*
 * Sends a ThirdShareInfo to WeChat, QQ, QZone, Weibo or the SMS app according to its platform, and
 * reports outcomes as ShareResult objects to a single callback. The constructor registers the
 * WeChat and QQ SDK clients for the given activity, and share then picks the method for each
 * platform. QQ, QZone and SMS outcomes arrive as activity results, which the hosting activity must
 * pass to onActivityResult. Weibo runs in WeiboShareActivity, which leaves its result in
 * ShareResultStore for flushPendingResult to deliver. Every result goes through notifyResult,
 * which drops it while no callback is set.
 */
package com.veltetro.flashchat.app.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.share.image.ThumbnailEncoder;
import com.veltetro.flashchat.util.AppUtils;
import com.zenbetra.base.app.ChasingApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ThirdShareDispatcher {

	/**
	 * One listener serves every platform. Results that arrive while it is null are lost, except
	 * Weibo results, which stay in ShareResultStore until flushPendingResult consumes them.
	 */
	private ShareCallback callback;
	
	private Activity activity;
	
	private IWXAPI wxApi;
	private com.tencent.tauth.Tencent tencent;
	
	public ThirdShareDispatcher(Activity activity) {
		this.activity = activity;
		registerWeChat();
		initTencent();
	}
		
	public static interface ShareCallback {
		public void onResult(ShareResult result);
	}
	
	/**
	 * An unknown platform value does nothing and reports no result.
	 */
	public void share(ThirdShareInfo shareInfo) {
		if (shareInfo.getPlatform() == ThirdShareInfo.P_WEIXIN || 
				shareInfo.getPlatform() == ThirdShareInfo.P_WEIXIN_FRIENDS) {
			shareToWeChat(shareInfo);
		} else if (shareInfo.getPlatform() == ThirdShareInfo.P_QQ) {
			shareToQQ(shareInfo);
		} else if (shareInfo.getPlatform() == ThirdShareInfo.P_QZONE) {
			shareToQZone(shareInfo);
		} else if (shareInfo.getPlatform() == ThirdShareInfo.P_WEIBO) {
			shareToWeibo(shareInfo);
		} else if (shareInfo.getPlatform() == ThirdShareInfo.P_SMS) {
			shareBySms(shareInfo);
		}
	}
	
	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}
	
	// Handles the activity results of QQ, QZone and SMS share requests.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 10103 and 10104 are handed to the Tencent SDK along with the QQ or QZone listener,
		// which turns them into notifyResult calls. Code 799 is the one shareBySms starts with.
		// RESULT_OK counts as success, and any other result code counts as canceled.
		if (requestCode == 10103) {
			com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		} else if (requestCode == 10104) {
			com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, qzoneListener);
		} else if (requestCode == 799) {
			int result = resultCode == Activity.RESULT_OK ? ShareResult.R_SUCCESS : ShareResult.R_CANCELED;
			ShareResult shareResult = new ShareResult();
			shareResult.setResult(result);
			shareResult.setPlatform(ThirdShareInfo.P_SMS);
			
			notifyResult(shareResult);
		}
	}
	
	/**
	 * The stored result is consumed even when no callback is set, in which case it is dropped.
	 */
	public void flushPendingResult() {
		ShareResult result = ShareResultStore.getInstance().consumeResult();
		if (result != null) {
			notifyResult(result);
		}
	}
	
	private void registerWeChat() {
		// Errors are logged and leave wxApi null.
		try {
			// The third argument turns WeChat's signature check off when Logger.debugEnabled is set
			// and on otherwise.
			wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", !Logger.debugEnabled);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		} catch (Throwable e) {
			Logger.error("veltetro", "init wxApi for share failed", e);
		}
	}
	
	private void initTencent() {
		try {
			tencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		} catch (Throwable e) {
			Logger.error("veltetro", "init QQ api for share failed", e);
		}
	}
	
	
	private void shareToWeChat(ThirdShareInfo shareInfo) {		
		if (!AppUtils.isWeChatInstalled(activity)) {
			// This failure reports the requested WeChat platform.
			ShareResult result = new ShareResult();
			result.setResult(ShareResult.R_FAILED);
			result.setPlatform(shareInfo.getPlatform());
			result.setDescription(activity.getString(R.string.third_login_uninstall_weixin));
			notifyResult(result);
			
			return;
		}
		
		// Only P_WEIXIN and P_WEIXIN_FRIENDS reach this point, so P_WEIXIN goes to a chat session
		// and P_WEIXIN_FRIENDS goes to the timeline.
		int scene = shareInfo.getPlatform() == ThirdShareInfo.P_WEIXIN ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		
		String imagePath = shareInfo.getImagePath();
		Bitmap bitmap = shareInfo.getBitmap();
		
		WXMediaMessage message = new WXMediaMessage();
		// Image shares use the file path when there is one and otherwise the in-memory bitmap.
		// Emoji shares use only the path. Any other media type shares targetUrl as a web page.
		if (shareInfo.getMediaType() == ThirdShareInfo.MT_IMAGE) {
			WXImageObject imageObject;
			if (!TextUtils.isEmpty(imagePath)) {
				imageObject = new WXImageObject();
				imageObject.setImagePath(imagePath);
			} else
				imageObject = new WXImageObject(bitmap);
			message.mediaObject = imageObject;
		} else if (shareInfo.getMediaType() == ThirdShareInfo.MT_EMOJI) {
			WXEmojiObject emojiObject = new WXEmojiObject();
			emojiObject.setEmojiPath(imagePath);
			message.mediaObject = emojiObject;
		} else {
			WXWebpageObject webPageObject = new WXWebpageObject();
			webPageObject.webpageUrl = shareInfo.getTargetUrl();
			message.mediaObject = webPageObject;
		}
		
		message.title = shareInfo.getTitle();
		message.description = shareInfo.getDescription();

		// The thumbnail is always scaled to 100 by 100. Emoji shares scale the bitmap from
		// shareInfo, so a bitmap must be set even though the emoji itself comes from imagePath.
		if (shareInfo.getMediaType() == ThirdShareInfo.MT_EMOJI) {
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
			message.thumbData = ThumbnailEncoder.encode(thumb, true);
		} else {
			// A non-empty imagePath replaces the bitmap with one decoded from that file. The
			// source bitmap is recycled after scaling, so when no path is given, the bitmap held
			// by shareInfo is recycled and must not be used afterwards. If decoding returns null,
			// the message is sent without a thumbnail.
			if (!TextUtils.isEmpty(imagePath))
				bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap != null) {
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
			bitmap.recycle();
			message.thumbData = ThumbnailEncoder.encode(thumb, true);
			}
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The caller's transaction is passed on unchanged.
		req.transaction = shareInfo.getTransaction();
		req.message = message;
		req.scene = scene;
		wxApi.sendReq(req);
	}
	
	
	/**
	 * Maps QQ SDK callbacks to success, failure (with a "[code][message]" description) or cancel,
	 * all tagged P_QQ.
	 */
	private com.tencent.tauth.IUiListener qqListener = new com.tencent.tauth.IUiListener() {

		@Override
		public void onComplete(Object arg0) {
			Logger.debug(String.format("[tid:%s] QQ Share listener [onComplete] with response: %s", 
					Thread.currentThread().getId(), arg0));
			
			ShareResult result = new ShareResult();
			result.setResult(ShareResult.R_SUCCESS);
			result.setPlatform(ShareResult.P_QQ);
			notifyResult(result);
		}

		@Override
		public void onError(UiError error) {
			Logger.debug(String.format("[tid:%s] QQ Share listener [onError] with error: [%s][%s][%s]", 
					Thread.currentThread().getId(), error.errorCode, error.errorMessage, error.errorDetail));
			
			ShareResult result = new ShareResult();
			result.setResult(ShareResult.R_FAILED);
			result.setDescription(String.format("[%s][%s]", error.errorCode, error.errorMessage));
			result.setPlatform(ShareResult.P_QQ);
			notifyResult(result);
		}

		@Override
		public void onCancel() {
			Logger.debug(String.format("[tid:%s] QQ Share listener [onCancel]", Thread.currentThread().getId()));
			
			ShareResult result = new ShareResult();
			result.setResult(ShareResult.R_CANCELED);
			result.setPlatform(ShareResult.P_QQ);
			notifyResult(result);
		}
		
	};
	
	private void shareToQQ(ThirdShareInfo shareInfo) {
		// request type: 1 for the default share, 5 for an image share
		int shareType = 1;

		// MT_IMAGE switches to the image request, which sends only the local image path. Every
		// other media type sends the title, summary and link, with the image path as imageUrl.
		if (shareInfo.getMediaType() == ThirdShareInfo.MT_IMAGE) 
			shareType = 5;
		
		Bundle params = new Bundle();
		if (shareType != 5) {
			params.putString("title", shareInfo.getTitle());
			params.putString("summary",  shareInfo.getDescription());
			params.putString("targetUrl", shareInfo.getTargetUrl());
		}
		
		if (shareType == 5)
			params.putString("imageLocalUrl",  shareInfo.getImagePath());
		else
			params.putString("imageUrl", shareInfo.getImagePath());

		params.putString("appName", ChasingApplication.getApp().getString(R.string.app_name));
		params.putInt("req_type", shareType);
		params.putInt("cflag", 0);
		tencent.shareToQQ(activity, params, qqListener);
	}
	
	
	/**
	 * Uses the same mapping as qqListener, but tags results P_QZONE.
	 */
	private com.tencent.tauth.IUiListener qzoneListener = new com.tencent.tauth.IUiListener() {

		@Override
		public void onComplete(Object arg0) {
			Logger.debug(String.format("[tid:%s] QZone Share listener [onComplete] with response: %s", 
					Thread.currentThread().getId(), arg0));
			
			ShareResult result = new ShareResult();
			result.setResult(ShareResult.R_SUCCESS);
			result.setPlatform(ShareResult.P_QZONE);
			notifyResult(result);
		}

		@Override
		public void onError(UiError error) {
			Logger.debug(String.format("[tid:%s] QZone Share listener [onError] with error: [%s][%s][%s]", 
					Thread.currentThread().getId(), error.errorCode, error.errorMessage, error.errorDetail));
			
			ShareResult result = new ShareResult();
			result.setResult(ShareResult.R_FAILED);
			result.setDescription(String.format("[%s][%s]", error.errorCode, error.errorMessage));
			result.setPlatform(ShareResult.P_QZONE);
			notifyResult(result);
		}

		@Override
		public void onCancel() {
			Logger.debug(String.format("[tid:%s] QZone Share listener [onCancel]", Thread.currentThread().getId()));
			
			ShareResult result = new ShareResult();
			result.setResult(ShareResult.R_CANCELED);
			result.setPlatform(ShareResult.P_QZONE);
			notifyResult(result);
		}
		
	};
	
	private void shareToQZone(ThirdShareInfo shareInfo) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		
		params.putString("title", shareInfo.getTitle());
		params.putString("summary",  shareInfo.getDescription());
		params.putString("targetUrl", shareInfo.getTargetUrl());
		
		// QZone takes a list of image URLs. This list holds exactly one path, which may be null.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(shareInfo.getImagePath());
		
		params.putStringArrayList("imageUrl", imageUrls);
		
		tencent.shareToQzone(activity, params, qzoneListener);
	}
	
	
	private void shareToWeibo(ThirdShareInfo shareInfo) {
		// No result comes back here. WeiboShareActivity saves it to ShareResultStore, where
		// flushPendingResult picks it up.
		Intent weiboShareIntent = new Intent(activity, WeiboShareActivity.class);
		weiboShareIntent.putExtra("shareInfo", shareInfo);
		activity.startActivity(weiboShareIntent);
	}
	
	private void shareBySms(ThirdShareInfo shareInfo) {
		Uri smsToUri;
		// With no phone number, the SMS app opens with an empty recipient. The description becomes
		// the message body.
		if (!TextUtils.isEmpty(shareInfo.getPhone())) {
			smsToUri = Uri.parse("smsto:" + shareInfo.getPhone());
		} else {
			smsToUri = Uri.parse("smsto:");
		}
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		
		intent.putExtra("sms_body", shareInfo.getDescription());
		// This request code must match the 799 branch in onActivityResult.
		activity.startActivityForResult(intent, 799);
	}
	
	
	/**
	 * Callback exceptions are caught and logged so they do not propagate into the SDK listener or
	 * into onActivityResult, whichever delivered the result.
	 */
	private void notifyResult(ShareResult result) {
		if (callback != null) {
			try {
				Logger.debug("third share callback with result: " + result);
				callback.onResult(result);
			} catch (Throwable e) {
				Logger.error("veltetro", "third share callback error", e);
			}
		}
	}
}
