package com.veltetro.flashchat.app.share;

/**
 * Outcome of one share. result is an R_ code, platform a P_ code, and state the part after the
 * colon in a Weibo request id.
 */
public class ShareResult {

	/**
	 * Must stay non-negative: ShareResultStore treats -1 as no saved result.
	 */
	private int result;
	private String description;
	private int platform;
	private String state;
	
	/**
	 * @return the result
	 */
	public int getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(int result) {
		this.result = result;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the platform
	 */
	public int getPlatform() {
		return platform;
	}
	/**
	 * @param platform the platform to set
	 */
	public void setPlatform(int platform) {
		this.platform = platform;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Format is (result,description,platform,state) with nulls left empty, e.g. (2,,5,).
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append('(');
		sb.append(result).append(',');
		if (description != null) sb.append(description);
		sb.append(',');
		sb.append(platform);
		sb.append(',');
		if (state != null) sb.append(state);
		sb.append(')');
		return sb.toString();
	}
	
	
	/* ********** static section ********** */
	
	public static final int R_SUCCESS = 0;
	public static final int R_CANCELED = 1;
	public static final int R_FAILED = 2;
	
	/**
	 * These mirror ThirdShareInfo, so platform codes are interchangeable between request and
	 * result.
	 */
	public static final int P_WEIXIN = ThirdShareInfo.P_WEIXIN;
	public static final int P_WEIXIN_FRIENDS = ThirdShareInfo.P_WEIXIN_FRIENDS;
	public static final int P_QQ = ThirdShareInfo.P_QQ;
	public static final int P_QZONE = ThirdShareInfo.P_QZONE;
	public static final int P_WEIBO = ThirdShareInfo.P_WEIBO;
	public static final int P_SMS = ThirdShareInfo.P_SMS;
}
