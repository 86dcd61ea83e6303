package com.veltetro.flashchat.app.share;

/**
 * One prepared share: the ThirdShareInfo to dispatch and the ShareManager whose dispatcher sends
 * it. ShareUtils builds it from an application context; the listening activity dispatches it.
 */
public class ShareContent {

	private ThirdShareInfo shareInfo;
	private ShareManager shareManager;

	public ShareContent(ShareManager shareManager, ThirdShareInfo shareInfo) {
		this.shareManager = shareManager;
		this.shareInfo = shareInfo;
	}

	public ThirdShareInfo getShareInfo() {
		return shareInfo;
	}

	public ShareManager getShareManager() {
		return shareManager;
	}
}
