// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.common.util.sys.TimeUtil.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /** 今天: "HH:mm"; 昨天: "昨天"; 更早: "yyyy-MM-dd"; 不缩写时再加上 " HH:mm" */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long today = todayStart.getTimeInMillis();
        Date date = new Date(milliseconds);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (milliseconds >= today) {
            return time;
        }
        String day = milliseconds >= today - 24 * 3600 * 1000L ? "昨天"
                : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        return abbreviate ? day : day + " " + time;
    }
}
