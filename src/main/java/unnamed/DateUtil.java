package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期换算
 */
public class DateUtil {

    public static String now() {
        return TimeUtil.getCurrentTime();
    }

    public static String getCurrentTime() {
        return TimeUtil.getCurrentTime();
    }

    /** 按格式解析，失败返回 null */
    public static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatDate(String date) {
        return TimeUtil.formatTime(date);
    }

    /** 两个日期相隔的天数 */
    public static int daysBetween(String start, String end) {
        Date a = TimeUtil.parse(start);
        Date b = TimeUtil.parse(end);
        if (a == null || b == null) {
            return 0;
        }
        return (int) Math.round((b.getTime() - a.getTime()) / (24 * 3600 * 1000.0));
    }
}
