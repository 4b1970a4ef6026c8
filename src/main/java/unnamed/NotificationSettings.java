package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONObject;

/**
 * 用户的消息提醒设置：通知开关与通知栏配置（存 SharedPreferences）
 */
public class NotificationSettings {
    private static final String KEY_CONFIG = "status_bar_notification_config";

    private static AppPreferences preferences() {
        return AppPreferences.getInstance(AlvetiaApplication.getInstance());
    }

    /** “接收新消息通知”开关 */
    public static boolean isNotificationEnabled() {
        return SettingDao.queryFlag(AlvetiaApplication.getInstance().getDatabase(), "set_receive_msg");
    }

    public static boolean isNotifyEnabled() {
        return isNotificationEnabled();
    }

    /** 是否忽略群资料变更等提醒 */
    public static boolean isFilterEnabled() {
        return preferences().getBoolean("msg_ignore");
    }

    /** 未保存过时返回 null */
    @SuppressWarnings("unchecked")
    public static StatusBarNotificationConfig getStatusBarConfig() {
        String json = preferences().getString(KEY_CONFIG);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            config.ring = o.optBoolean("ring", true);
            config.vibrate = o.optBoolean("vibrate", true);
            config.notificationSound = o.optString("notificationSound", null);
            config.ledARGB = o.optInt("ledARGB", -1);
            config.ledOnMs = o.optInt("ledOnMs", -1);
            config.ledOffMs = o.optInt("ledOffMs", -1);
            config.notificationSmallIconId = o.optInt("notificationSmallIconId");
            if (o.has("notificationEntrance")) {
                config.notificationEntrance = (Class<? extends Activity>) Class.forName(o.getString("notificationEntrance"));
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return getStatusBarConfig();
    }

    public static void saveStatusBarConfig(StatusBarNotificationConfig config) {
        try {
            JSONObject o = new JSONObject();
            o.put("ring", config.ring);
            o.put("vibrate", config.vibrate);
            o.put("notificationSound", config.notificationSound);
            o.put("ledARGB", config.ledARGB);
            o.put("ledOnMs", config.ledOnMs);
            o.put("ledOffMs", config.ledOffMs);
            o.put("notificationSmallIconId", config.notificationSmallIconId);
            if (config.notificationEntrance != null) {
                o.put("notificationEntrance", config.notificationEntrance.getName());
            }
            preferences().putString(KEY_CONFIG, o.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarConfig(StatusBarNotificationConfig config) {
        saveStatusBarConfig(config);
    }

    public static void saveStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        saveStatusBarConfig(config);
    }
}
