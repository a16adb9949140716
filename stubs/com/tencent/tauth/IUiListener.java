/*
 * Stand-in for QQ's IUiListener (share service, not rebuilt): the outcome of a QQ share.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
