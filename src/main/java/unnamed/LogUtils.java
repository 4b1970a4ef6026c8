package unnamed;

import android.content.Context;

/**
 * 日志与提示（同 Logger）
 */
public class LogUtils {

    public static void log(String msg) { Logger.log(msg); }

    public static void debug(String msg) { Logger.log(msg); }

    public static void logDebug(String msg) { Logger.log(msg); }

    public static void e(String msg) { Logger.e(msg); }

    public static void logError(String msg) { Logger.e(msg); }

    public static void showToast(Context context, String msg) { Logger.showToast(context, msg); }

    public static void show(Context context, String msg) { Logger.showToast(context, msg); }
}
