/*
 * Carries the outcome of one authorization attempt from ThirdAuthManager to its callback: the
 * platform code, a status (0 for success, 1 for cancel, 3 for failure in the manager) with an
 * optional message, and whichever identifiers the platform returned.
 */
package com.veltetro.flashchat.app.thirdlogin;

public class ThirdAuthResult {
    /**
     * A new instance reads as status 0, the success code, until setStatus is called.
     */
    private int status;
    private String message;
    private int platform;
    private String authCode;
    /**
     * ThirdAuthManager puts access tokens into refreshToken and never calls setAccessToken.
     */
    private String accessToken;
    private String openId;
    private String refreshToken;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Writes the fields in the order platform, status, message, authCode, openId, refreshToken,
     * accessToken, separated by commas; a null field leaves its slot empty. For example, a QQ
     * cancel prints "(2,1,,,,,)".
     */
    @Override
    public String toString() {
        StringBuffer text = new StringBuffer();
        text.append('(');
        text.append(platform);
        text.append(',');
        text.append(status);
        text.append(',');
        if (message != null) {
            text.append(message);
        }
        text.append(',');
        if (authCode != null) {
            text.append(authCode);
        }
        text.append(',');
        if (openId != null) {
            text.append(openId);
        }
        text.append(',');
        if (refreshToken != null) {
            text.append(refreshToken);
        }
        text.append(',');
        if (accessToken != null) {
            text.append(accessToken);
        }
        text.append(')');
        return text.toString();
    }

}
