/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth), for this build: the real SDK cannot be
 * had here. The result callback of a share, with the three methods the app implements.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
