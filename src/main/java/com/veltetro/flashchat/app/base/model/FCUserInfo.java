/*
 * User settings snapshot: an FCUser plus notification, account-binding, discovery and party
 * privacy flags. The two privacy methods map party_privacy 0, 1 and 2 to matching icon and
 * description resources.
 */
package com.veltetro.flashchat.app.base.model;

import com.veltetro.flashchat.R;

public class FCUserInfo {
	private FCUser user;
	private boolean msgnotifyflag;
	private boolean onlinenotifyflag;
	private boolean weixinBindStatus;
	private boolean qqBindStatus;
	private boolean weiboBindStatus;
	private boolean discover_me;
	private boolean online_notify_buddy;
	private int party_privacy;

	public FCUser getUser() {
		return user;
	}
	public void setUser(FCUser user) {
		this.user = user;
	}
	public boolean isMsgnotifyflag() {
		return msgnotifyflag;
	}
	public void setMsgnotifyflag(boolean msgnotifyflag) {
		this.msgnotifyflag = msgnotifyflag;
	}
	public boolean isOnlinenotifyflag() {
		return onlinenotifyflag;
	}
	public void setOnlinenotifyflag(boolean onlinenotifyflag) {
		this.onlinenotifyflag = onlinenotifyflag;
	}
	public boolean isWeixinBindStatus() {
		return weixinBindStatus;
	}
	public void setWeixinBindStatus(boolean weixinBindStatus) {
		this.weixinBindStatus = weixinBindStatus;
	}
	public boolean isQqBindStatus() {
		return qqBindStatus;
	}
	public void setQqBindStatus(boolean qqBindStatus) {
		this.qqBindStatus = qqBindStatus;
	}
	public boolean isWeiboBindStatus() {
		return weiboBindStatus;
	}
	public void setWeiboBindStatus(boolean weiboBindStatus) {
		this.weiboBindStatus = weiboBindStatus;
	}

	public boolean isDiscover_me() {
		return discover_me;
	}

	public void setDiscover_me(boolean discover_me) {
		this.discover_me = discover_me;
	}

	public boolean isOnline_notify_buddy() {
		return online_notify_buddy;
	}

	public void setOnline_notify_buddy(boolean online_notify_buddy) {
		this.online_notify_buddy = online_notify_buddy;
	}

	public int getParty_privacy() {
		return party_privacy;
	}

	public void setParty_privacy(int party_privacy) {
		this.party_privacy = party_privacy;
	}
	
	public int getPartyPrivacyIconRes() {
		// Starts at the buddy icon, so any value outside 0 to 2 (for example 5) gets the same icon
		// as 1.
		int resId = R.drawable.ic_eyes_buddy;
		if (this.party_privacy == 0) {
			resId = R.drawable.ic_eyes_all;
		} else if (this.party_privacy == 1) {
			resId = R.drawable.ic_eyes_buddy;
		} else if (this.party_privacy == 2) {
			resId = R.drawable.ic_eyes_none;
		}
		return resId;
	}
	
	public int getPartyPrivacyDescRes() {
		// Uses the same three cases and default as getPartyPrivacyIconRes, so the description
		// always matches the icon.
		int resId = R.string.party_privacy_buddy2;
		if (this.party_privacy == 0) {
			resId = R.string.party_privacy_all2;
		} else if (this.party_privacy == 1) {
			resId = R.string.party_privacy_buddy2;
		} else if (this.party_privacy == 2) {
			resId = R.string.party_privacy_none2;
		}
		return resId;
	}
}
