// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.RequestCallback (in-memory IM stand-in).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
