package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的取得、换算与显示
 */
public class TimeUtil {
    public static final String FULL = "yyyy-MM-dd HH:mm:ss";

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTime() {
        return format(new Date(), FULL);
    }

    public static String now() {
        return getCurrentTime();
    }

    public static String getTime() {
        return getCurrentTime();
    }

    /** 解析 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-ddTHH:mm:ss.SSS"、"yyyy/MM/dd" 等，失败返回 null */
    public static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String s = time.trim().replace('T', ' ').replace('/', '-');
        int dot = s.indexOf('.');
        if (dot > 0) {
            s = s.substring(0, dot);
        }
        String[] patterns = {FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                f.setLenient(false);
                return f.parse(s);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 显示为 yyyy-MM-dd HH:mm */
    public static String formatTime(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : format(date, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(String time, String fromPattern, String toPattern) {
        return convertFormat(time, fromPattern, toPattern);
    }

    public static String formatDate(String time, String fromPattern, String toPattern) {
        return convertFormat(time, fromPattern, toPattern);
    }

    public static String convertFormat(String time, String fromPattern, String toPattern) {
        try {
            return format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time), toPattern);
        } catch (Exception e) {
            return time == null ? "" : time;
        }
    }

    /** 活动时间：MM月dd日 HH:mm */
    public static String formatActivityTime(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : format(date, "MM月dd日 HH:mm");
    }

    /** 两个时间相差的分钟数 */
    public static long timeDiff(String before, String after) {
        Date a = parse(before);
        Date b = parse(after);
        if (a == null || b == null) {
            return Long.MAX_VALUE;
        }
        return Math.abs(b.getTime() - a.getTime()) / 60000;
    }

    public static long getTimeDifference(String before, String after) {
        return timeDiff(before, after);
    }

    /** 刚刚 / n分钟前 / n小时前 / n天前 / 日期 */
    public static String formatRelativeTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return format(date, "yyyy-MM-dd");
    }

    public static String formatFriendlyTime(String time) {
        return formatRelativeTime(time);
    }

    public static String formatDynamicTime(String time) {
        return formatRelativeTime(time);
    }

    public static String formatCreateTime(String time) {
        return formatRelativeTime(time);
    }

    public static String formatDuration(String endAt, String startAt) {
        return getDuration(endAt, startAt);
    }

    /** 时长 HH:mm:ss */
    public static String getDuration(String endAt, String startAt) {
        Date end = parse(endAt);
        Date start = parse(startAt);
        if (end == null || start == null) {
            return "00:00:00";
        }
        long seconds = Math.max(0, (end.getTime() - start.getTime()) / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
