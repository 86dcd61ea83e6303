package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseResponse: Weibo's answer to a request (errCode 0 ok, 1
 * cancelled, 2 failed).
 */
public class BaseResponse {
    public String transaction;
    public int errCode;
    public String errMsg;

    @Override
    public String toString() {
        return "BaseResponse{transaction=" + transaction + ", errCode=" + errCode + ", errMsg=" + errMsg + "}";
    }
}
