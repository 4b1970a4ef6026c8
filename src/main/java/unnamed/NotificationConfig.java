package unnamed;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 通知栏默认配置与推送账号信息
 */
public class NotificationConfig {
    private static Context context;
    private static StatusBarNotificationConfig defaultConfig;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** 记下应用的默认通知栏配置 */
    public static void applyStatusBar(StatusBarNotificationConfig config) {
        defaultConfig = config;
    }

    public static StatusBarNotificationConfig createDefault() {
        return defaultConfig != null ? defaultConfig : new StatusBarNotificationConfig();
    }

    /** 保存推送用的账号、令牌、版本与应用类型/渠道 */
    public static void setPushAccount(String account, String token, String version, String appType) {
        if (context == null) {
            return;
        }
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.putString("push_account", account);
        preferences.putString("push_token", token);
        preferences.putString("push_version", version);
        preferences.putString("push_app_type", appType);
    }

    public static void register(String account, String token, String version, String appType) {
        setPushAccount(account, token, version, appType);
    }

    public static void update(String account, String token, String version, String appType) {
        setPushAccount(account, token, version, appType);
    }

    public static void saveConfig(String account, String token, String version, String appType) {
        setPushAccount(account, token, version, appType);
    }
}
