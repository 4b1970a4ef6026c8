/*
 * On the first getInstance call, installs a process-wide uncaught exception handler. That handler
 * reports the throwable through CrashReporter, then passes it to the handler that was the default
 * before it, or to one set later with setFallbackHandler.
 */
package unnamed;

import android.content.Context;

public class CrashHandler2 {

    private Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashHandler2 instance;
    private Context context;

    private CrashHandler2(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handleException(throwable, true);
                defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static CrashHandler2 getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler2(context);
        }
        return instance;
    }

    public final void handleException(Throwable e, boolean async) {
        CrashReporter.report(context, e, async);
    }

    public void setFallbackHandler(Thread.UncaughtExceptionHandler handler) {
        if (handler != null) {
            defaultHandler = handler;
        }
    }
}
