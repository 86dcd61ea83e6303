/*
 * Holds at most one share result in a private SharedPreferences file, so an activity that finishes
 * before its caller reads the result can hand it over later. saveResult overwrites that single
 * slot, and consumeResult reads it once and then clears it.
 */
package com.veltetro.flashchat.app.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltetro.flashchat.app.FCApplication;

public class ShareResultStore {

	private SharedPreferences preferences;
	/**
	 * Created eagerly when the class loads, so FCApplication's instance must already exist the
	 * first time this class is used.
	 */
	private static ShareResultStore instance = new ShareResultStore();
	
	private ShareResultStore() {
		preferences = FCApplication.getInstance().getSharedPreferences("third.share.result", Context.MODE_PRIVATE);
	}
	
	public static final ShareResultStore getInstance() {
		return instance;
	}
	
	public ShareResult consumeResult() {
		ShareResult result = null;
		
		int iResult = preferences.getInt("result", -1);
		// A missing result key reads as -1, so an empty store returns null. clear removes every
		// key in the file, not only the four read here.
		if (iResult >= 0) {
			result = new ShareResult();
			result.setResult(iResult);
			result.setDescription(preferences.getString("resultDescription", null));
			result.setPlatform(preferences.getInt("sharePlatform", -1));
			result.setState(preferences.getString("state", null));
			preferences.edit().clear().apply();
		}
		
		return result;
	}
	
	public void saveResult(ShareResult result) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("result", result.getResult());
		editor.putString("resultDescription", result.getDescription());
		editor.putInt("sharePlatform", result.getPlatform());
		editor.putString("state", result.getState());
		editor.apply();
	}
	
}
