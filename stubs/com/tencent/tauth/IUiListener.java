package com.tencent.tauth;

/**
 * Stand-in for QQ's open SDK: the listener told how a share ended.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onCancel();

    void onError(UiError error);

    void onWarning(int code);
}
