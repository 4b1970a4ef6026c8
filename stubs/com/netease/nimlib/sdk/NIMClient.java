// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.NIMClient: an in-memory IM (no NetEase cloud,
// no native libraries). Services are plain singletons; see auth/msg/chatroom/friend.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static SDKOptions options;
    private static boolean notificationOn = true;

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context;
        NIMClient.options = options != null ? options : new SDKOptions();
        if (info != null) {
            getService(AuthService.class).login(info); // 自动登录
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        return getService(AuthService.class).getStatus();
    }

    public static String getCurrentAccount() {
        return getService(AuthService.class).getAccount();
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        if (options == null) {
            options = new SDKOptions();
        }
        options.statusBarNotificationConfig = config;
    }
}
