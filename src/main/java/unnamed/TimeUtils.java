package unnamed;

/**
 * 请求签名用的时间戳
 */
public class TimeUtils {

    /** 当前时间戳（秒） */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
