// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.uinfo.UserInfoProvider (in-memory IM stand-in):
// the in-memory IM asks nothing of it.
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
}
