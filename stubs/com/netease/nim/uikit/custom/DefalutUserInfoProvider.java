// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.custom.DefalutUserInfoProvider:
// a user's info from the IM stand-in's UserService.
package com.netease.nim.uikit.custom;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;

public class DefalutUserInfoProvider implements UserInfoProvider {
    public DefalutUserInfoProvider(Context context) {
    }

    @Override
    public UserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }
}
