package unnamed;

import java.util.Map;
import java.util.SortedMap;

/**
 * 请求签名：signature = md5(排序后的 k=v&k=v + "&key=" + SIGN_KEY)
 */
public class SignUtils {
    public static final String SIGN_KEY = "lovehotel";

    public static String sign(String joinedParams) {
        return Md5Utils.md5(joinedParams + "&key=" + SIGN_KEY);
    }

    public static String createSign(SortedMap<Object, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sign(sb.toString());
    }

    public static String encrypt(String text) {
        return Md5Utils.md5(text);
    }

    /** 登录时提交的密码：md5(明文) */
    public static String encryptPassword(String password) {
        return Md5Utils.md5(password);
    }
}
