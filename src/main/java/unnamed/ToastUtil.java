package unnamed;

import android.content.Context;

/**
 * 提示与日志
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) { Logger.showToast(context, msg); }

    public static void show(Context context, String msg) { Logger.showToast(context, msg); }

    /** 仅调试时的提示，这里只记日志 */
    public static void show(String msg) { Logger.log(msg); }

    public static void showDebug(String msg) { Logger.log(msg); }

    public static void log(String msg) { Logger.log(msg); }

    public static void debug(String msg) { Logger.log(msg); }

    public static void logDebug(String msg) { Logger.log(msg); }

    public static void logInfo(String msg) { Logger.i(msg); }

    public static void logError(String msg) { Logger.e(msg); }
}
