// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.auth.OnlineClient (in-memory IM stand-in).
package com.netease.nimlib.sdk.auth;

public interface OnlineClient {
    int getClientType();
}
