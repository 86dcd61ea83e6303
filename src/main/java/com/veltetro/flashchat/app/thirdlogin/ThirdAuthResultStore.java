/*
 * Keeps one third-party login result in a private SharedPreferences file so that it can be handed
 * over and read once. saveResult writes the status, message and platform, and writes code, openId
 * and refresh token only when the status is 0; loadResult rebuilds the object and then clears the
 * file. The singleton is created when the class loads, so FCApplication.getInstance() must already
 * return the application by then.
 */
package com.veltetro.flashchat.app.thirdlogin;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltetro.flashchat.app.FCApplication;

public class ThirdAuthResultStore {
	
	private static ThirdAuthResultStore instance = new ThirdAuthResultStore();
	
	private SharedPreferences prefs;
	
	private ThirdAuthResultStore(){
		prefs = FCApplication.getInstance().getSharedPreferences("third.auth.result", Context.MODE_PRIVATE);
	}
	
	public static final ThirdAuthResultStore getInstance(){
		return instance;
	}
	
	public ThirdAuthResult loadResult(){
		// An absent key gives -1, so a missing or negative resultCode means nothing is stored and
		// null is returned.
		int code = prefs.getInt("resultCode", -1);
		ThirdAuthResult result = null;
		if(code >= 0){
			result = new ThirdAuthResult();
			result.setStatus(code);
			result.setMessage(prefs.getString("resultDescription", null));
			result.setPlatform(prefs.getInt("platform", -1));
			if(code == 0){
				result.setAuthCode(prefs.getString("code", null));
				result.setOpenId(prefs.getString("openId", null));
				// The keys here must match saveResult exactly: the refresh token is read from the
				// accessToken key, and the access token from the state key.
				result.setRefreshToken(prefs.getString("accessToken", null));
			}
			result.setAccessToken(prefs.getString("state", null));
			
			// Clearing after each successful read makes the result one-shot, so a second call
			// returns null until saveResult runs again.
			prefs.edit().clear().apply();
		}
		
		return result;
	}
	
	public void saveResult(ThirdAuthResult result){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("resultCode", result.getStatus());
		editor.putString("resultDescription", result.getMessage());
		editor.putInt("platform", result.getPlatform());
		if(result.getStatus() == 0){
			editor.putString("code", result.getAuthCode());
			editor.putString("openId", result.getOpenId());
			editor.putString("accessToken", result.getRefreshToken());
		}
		editor.putString("state", result.getAccessToken());
		
		editor.apply();
	}

}
