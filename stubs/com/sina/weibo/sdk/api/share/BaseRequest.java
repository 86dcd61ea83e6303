package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseRequest: a request sent to Weibo, matched to its answer by
 * its transaction.
 */
public abstract class BaseRequest {
    public String transaction;
}
