package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's BaseMediaObject: what every shared object carries.
 */
public abstract class BaseMediaObject {
    public String actionUrl;
    public String title;
    public String description;
}
