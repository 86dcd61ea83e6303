package com.tencent.tauth;

/**
 * Stand-in for Tencent QQ SDK's IUiListener: the outcome of a login or share.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
