// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.NimUIKit, over the in-memory IM stand-in.
// Its P2P and team sessions open the small chat screen session.activity.MessageActivity.
package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.custom.DefalutUserInfoProvider;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.Map;

public final class NimUIKit {
    private static Context context;
    private static LocationProvider locationProvider;
    private static SessionEventListener sessionListener;
    private static Map<String, Object> msgRemoteExtension;
    private static UserInfoProvider userInfoProvider;

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
        userInfoProvider = new DefalutUserInfoProvider(NimUIKit.context);
    }

    public static AbortableFuture<LoginInfo> doLogin(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    public static void startP2PSession(Context context, String account) {
        startSession(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        startSession(context, teamId, SessionTypeEnum.Team);
    }

    private static void startSession(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(MessageActivity.EXTRA_ACCOUNT, sessionId);
        intent.putExtra(MessageActivity.EXTRA_TYPE, sessionType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 通知、推送里打开
        }
        context.startActivity(intent);
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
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
