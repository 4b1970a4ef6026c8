// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.uinfo.model.NimUserInfo (in-memory IM stand-in).
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class NimUserInfo implements UserInfoProvider.UserInfo {
    private final String account;
    private final String name;

    public NimUserInfo(String account, String name) {
        this.account = account;
        this.name = name;
    }

    @Override
    public String getAccount() { return account; }

    @Override
    public String getName() { return name; }
}
