// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.NimUIKit, over the in-memory IM stand-in.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Map;

public final class NimUIKit {
    private static Context context;
    private static LocationProvider locationProvider;
    private static SessionEventListener sessionListener;
    private static Map<String, Object> msgRemoteExtension;

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    public static AbortableFuture<LoginInfo> doLogin(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    /** UIKit's P2P chat screen is NetEase's demo module and is not rebuilt here: nothing opens. */
    public static void startP2PSession(Context context, String account) {
    }

    /** UIKit's team chat screen is not rebuilt here either: nothing opens. */
    public static void startTeamSession(Context context, String teamId) {
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    /** 之后发出的消息带上的扩展字段 */
    public static void setMsgRemoteExtension(Map<String, Object> extension) {
        msgRemoteExtension = extension;
    }

    public static Map<String, Object> getMsgRemoteExtension() {
        return msgRemoteExtension;
    }
}
