// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.AbortableFuture (in-memory IM stand-in).
package com.netease.nimlib.sdk;

public class AbortableFuture<T> extends InvocationFuture<T> {
    public AbortableFuture(T result, int code) {
        super(result, code);
    }

    public boolean abort() {
        return false;
    }
}
