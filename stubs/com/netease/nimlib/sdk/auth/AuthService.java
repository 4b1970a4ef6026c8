// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.auth.AuthService: an in-memory login that
// succeeds for a non-empty account and token (there is no NetEase cloud to ask).
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    public static final int CODE_PWD_ERROR = 302;

    private StatusCode status = StatusCode.UNLOGIN;
    private String account;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            status = StatusCode.PWD_ERROR;
            return new AbortableFuture<>(null, CODE_PWD_ERROR);
        }
        account = info.getAccount();
        status = StatusCode.LOGINED;
        return new AbortableFuture<>(info, 200);
    }

    public void logout() {
        account = null;
        status = StatusCode.UNLOGIN;
    }

    public StatusCode getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }
}
