// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.uinfo.UserInfoProvider (in-memory IM stand-in):
// what UIKit asks for a user's name.
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
    interface UserInfo {
        String getAccount();

        String getName();
    }

    UserInfo getUserInfo(String account);
}
