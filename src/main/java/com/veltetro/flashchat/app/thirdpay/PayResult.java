/*
 * Holds the outcome of a payment attempt (result code, platform value, description and trade id)
 * and prints itself as JSON, which ThirdPayManager logs before calling back.
 */
package com.veltetro.flashchat.app.thirdpay;

import com.google.gson.Gson;

public class PayResult {

	private int resultCode;
	private int platform;
	private String resultDescription;
    private long tradeId;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getResultDescription() {
		return resultDescription;
	}

	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}

    public long getTradeId() {
        return tradeId;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    /**
     * Gson serializes all four fields by reflection, and a new Gson instance is built on every
     * call.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
