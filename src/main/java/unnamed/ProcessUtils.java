/*
 * Finds the current process's name by matching its pid against the ActivityManager's list of
 * running processes, polling until a non-empty name turns up.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class ProcessUtils {
    /**
     * 获取当前进程名
     */
    public static final String getProcessName(Context context) {
        String processName = null;

        ActivityManager am;
        try {
            am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            // Loops with no limit, sleeping 100 ms between tries; the break only leaves the inner
            // for, and an interruption is printed before polling goes on.
            while (true) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == android.os.Process.myPid()) {
                        processName = info.processName;

                        break;
                    }
                }
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
                // wait and try again
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            processName = "";
        }
        return processName;
    }
}
