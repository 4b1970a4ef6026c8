package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取；可按账号分开存
 */
public class AppPreferences {
    private static final String NAME = "lovehotel_prefs";
    private final SharedPreferences preferences;

    private AppPreferences(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context, NAME);
    }

    public static AppPreferences getPreferences(Context context) {
        return getInstance(context);
    }

    /** 某账号自己的存储 */
    public static AppPreferences getInstance(Context context, String account) {
        return new AppPreferences(context, NAME + "_" + account);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** 对某账号已发的真心话条数 */
    public int getTrueWordsNum(String account) {
        return getInt(account);
    }
}
