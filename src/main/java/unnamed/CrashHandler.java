/*
 * Installs a process-wide uncaught-exception hook that first passes each crash to CrashLogger and
 * then hands it to the handler that was installed before. getInstance creates the single instance
 * and installs the hook on its first call; later calls ignore their context argument.
 */
package unnamed;

import android.content.Context;

/**
 * 错误异常处理类
 *
 */
public class CrashHandler {

    // 单例模式
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    // CrashHandler 上下文环境
    private Context context;

    private CrashHandler(Context ctx) {
        context = ctx;
        // 获取系统默认的 UncaughtException 处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Logging runs before delegation because the previous handler may end the process.
                handleException(ex, true);
                // 交给原处理器处理
                defaultHandler.uncaughtException(thread, ex);
            }
        });
    }

    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    /**
     * 自定义错误处理
     *
     * @param ex
     */
    public final void handleException(Throwable ex, boolean isFirstReport) {
        CrashLogger.handleCrash(context, ex, isFirstReport);
    }

    /**
     * A null handler is ignored, so the previously captured default stays in use.
     */
    public void setDefaultHandler(Thread.UncaughtExceptionHandler handler) {
        if (handler != null) {
            this.defaultHandler = handler;
        }
    }
}
