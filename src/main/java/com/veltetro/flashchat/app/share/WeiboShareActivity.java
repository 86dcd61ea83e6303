/*
 * Performs one Weibo share in its own activity and saves the outcome to ShareResultStore instead
 * of returning it directly. A first launch reads the ThirdShareInfo extra and sends the request.
 * Weibo's reply comes back as an intent that handleWeiboResponse passes to onResponse. onResponse
 * maps the reply to a ShareResult, saves it and finishes the activity.
 */
package com.veltetro.flashchat.app.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltetro.commontools.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WeiboShareActivity extends Activity implements IWeiboHandler.Response {

	/**
	 * Stays null if registerWeibo fails, because its errors are only logged.
	 */
	private IWeiboShareAPI weiboApi = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		com.sina.weibo.sdk.utils.LogUtil.sIsLogEnable = true;
		registerWeibo();

		// A null saved state means a first launch, so the share is sent once. After the activity
		// is re-created, its intent goes to the response handler instead, so the share is not sent
		// again.
		if (savedInstanceState == null) {
	        ThirdShareInfo shareInfo = getIntent().getParcelableExtra("shareInfo");
	        if (shareInfo != null)
	        	sendShare(shareInfo);
		} else {
			weiboApi.handleWeiboResponse(getIntent(), this);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// If the handler does not accept the intent, a failure result is stored and the activity
		// finishes.
		if (! weiboApi.handleWeiboResponse(intent, this) ) {			
			ShareResult result = new ShareResult();
			result.setPlatform(ShareResult.P_WEIBO);
			result.setResult(ShareResult.R_FAILED);
			result.setDescription("unexpected onNewIntent handle failed");
			ShareResultStore.getInstance().saveResult(result);
			finish();
		}
	}
	
	private void registerWeibo() {
		try {
			weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
	        weiboApi.registerApp();
		} catch (Throwable e) {
			Logger.error("veltetro", "init Weibo api for share failed", e);
		}
	}
	
	private void sendShare(ThirdShareInfo shareInfo) {
		com.sina.weibo.sdk.api.WeiboMultiMessage message = new com.sina.weibo.sdk.api.WeiboMultiMessage();
		
		// The text is the description, followed by a space and targetUrl when both are set. If
		// there is no description, no text is sent even when targetUrl is set.
		if (shareInfo.getDescription() != null) {
			String text = shareInfo.getDescription();
			if (shareInfo.getTargetUrl() != null)
				text += " " + shareInfo.getTargetUrl();
			TextObject textObject = new TextObject();
			textObject.text = text;
			message.textObject = textObject;
		}
		
		if (shareInfo.getBitmap() != null || shareInfo.getImagePath() != null) {
			ImageObject imageObject = new ImageObject();
			
			// When both imagePath and a bitmap are set, imagePath is used.
			if (shareInfo.getImagePath() != null) 
				imageObject.imagePath = shareInfo.getImagePath();
			else if (shareInfo.getBitmap() != null) 
				imageObject.setImageObject(shareInfo.getBitmap());
			
			imageObject.title = shareInfo.getTitle();
			imageObject.description = shareInfo.getDescription();
			imageObject.actionUrl = shareInfo.getTargetUrl();
			
			message.imageObject = imageObject;
		}
		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction is the current time in milliseconds, a colon, then the caller's
		// transaction, for example 12345:abc, or just 12345: when none is given. onResponse splits
		// it again to recover the state.
		String transactionId = String.valueOf(System.currentTimeMillis()) + ":";
		request.transaction = TextUtils.isEmpty(shareInfo.getTransaction()) ? transactionId : transactionId + shareInfo.getTransaction();
		request.multiMessage = message;
		
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
        		"http://www.sina.com", "email,friendships_groups_read,statuses_to_me_read,follow_app_official_microblog");
        // A stored access token is sent with the request when one exists, otherwise an empty token
        // is sent. The listener only stores a newly issued token and logs; the share outcome
        // arrives in onResponse.
        com.sina.weibo.sdk.auth.Oauth2AccessToken Token = com.sina.weibo.sdk.auth.sso.AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = Token != null ? Token.getToken() : "";
        weiboApi.sendRequest(this, request, authInfo, token, new com.sina.weibo.sdk.auth.WeiboAuthListener() {

			@Override
			public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException exception) {
				Logger.error("veltetro", "Weibo Share/Auth exception", exception);
			}

			@Override
			public void onComplete(Bundle values) {
				com.sina.weibo.sdk.auth.Oauth2AccessToken newToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
				com.sina.weibo.sdk.auth.sso.AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
				Logger.debug(String.format("[tid:%s] Weibo Share/Auth listener [onComplete]", 
						Thread.currentThread().getId()));
			}

			@Override
			public void onCancel() {
				Logger.debug(String.format("[tid:%s] Weibo Share/Auth listener [onCancel]", Thread.currentThread().getId()));
			}
        });
	}
	
	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse response) {
		Logger.debug(String.format("[tid:%s] Weibo Share Response [onResponse]: %s", Thread.currentThread().getId(), response));
		
		ShareResult result = new ShareResult();
		result.setPlatform(ShareResult.P_WEIBO);
		if (response != null) {
			switch (response.errCode) {
			case 0:
				result.setResult(ShareResult.R_SUCCESS);
				break;
			case 1:
				result.setResult(ShareResult.R_CANCELED);
				break;
			case 2:
				result.setResult(ShareResult.R_FAILED);
				result.setDescription(String.format("[%s][%s]", response.errCode, response.errMsg));
				break;
			}
			
			// extracts state
			if (!TextUtils.isEmpty(response.transaction)) {
				// Recovers the caller's transaction as the state. "12345:abc" splits into two
				// parts and yields "abc". "12345:" gives one part because trailing empty strings
				// are dropped, and "12345:a:b" gives three, so neither sets a state.
				String[] ta = response.transaction.split(":");
				if (ta.length == 2) {
					String state = ta[1];
					if (!TextUtils.isEmpty(state)) {
						result.setState(state);
					}
				}
			}
		} else {
			result.setResult(ShareResult.R_FAILED);
			result.setDescription("expected NULL response");
		}
		// The result is saved rather than sent, so it reaches a dispatcher only when that
		// dispatcher's flushPendingResult runs.
		ShareResultStore.getInstance().saveResult(result);
		
		finish();
	}
}
