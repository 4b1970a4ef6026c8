package unnamed;

import com.alvetia.lovehotel.application.AlvetiaApplication;

/**
 * 云信登录账号与令牌（自动登录用），存于 SharedPreferences
 */
public class UserSession {
    private static final String KEY_ACCOUNT = "nim_account";
    private static final String KEY_TOKEN = "nim_token";

    private static AppPreferences preferences() {
        return AppPreferences.getInstance(AlvetiaApplication.getInstance());
    }

    public static void setAccount(String account) {
        preferences().putString(KEY_ACCOUNT, account);
    }

    public static void setUserId(String account) {
        setAccount(account);
    }

    public static String getAccount() {
        return preferences().getString(KEY_ACCOUNT);
    }

    public static void setToken(String token) {
        preferences().putString(KEY_TOKEN, token);
    }

    public static void setImToken(String token) {
        setToken(token);
    }

    public static void setLoginToken(String token) {
        setToken(token);
    }

    /** 登录令牌 */
    public static String getPassword() {
        return preferences().getString(KEY_TOKEN);
    }
}
