// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.custom.DefalutUserInfoProvider
// (the in-memory IM asks it nothing).
package com.netease.nim.uikit.custom;

import android.content.Context;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class DefalutUserInfoProvider implements UserInfoProvider {
    public DefalutUserInfoProvider(Context context) {
    }
}
