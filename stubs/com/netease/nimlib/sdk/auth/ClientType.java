// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.auth.ClientType (in-memory IM stand-in).
package com.netease.nimlib.sdk.auth;

public interface ClientType {
    int UNKNOW = 0;
    int Android = 1;
    int iOS = 2;
    int Windows = 4;
    int Web = 16;
}
