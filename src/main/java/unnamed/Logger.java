package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志与提示
 */
public class Logger {
    private static final String TAG = "LoveHotel";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Context context, String msg) { log(msg); }

    public static void d(String msg) { log(msg); }

    public static void debug(String msg) { log(msg); }

    public static void logDebug(String msg) { log(msg); }

    public static void print(String msg) { log(msg); }

    public static void verbose(String msg) { Log.v(TAG, String.valueOf(msg)); }

    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void info(String msg) { i(msg); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void error(String msg) { e(msg); }

    public static void logError(String msg) { e(msg); }

    public static void showToast(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String msg) { showToast(context, msg); }

    public static void toast(Context context, String msg) { showToast(context, msg); }

    /** 任务奖励提示：经验与金币 */
    public static void showTaskReward(Context context, String experience, String money) {
        showToast(context, "经验+" + experience + "  金币+" + money);
    }

    public static void rewardToast(Context context, String experience, String money) {
        showTaskReward(context, experience, money);
    }
}
