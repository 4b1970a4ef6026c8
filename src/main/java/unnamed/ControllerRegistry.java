/*
 * Tracks TaskManagers through weak references, so registration does not keep a manager alive, and
 * cleared entries are pruned while scanning. runWhenIdle first destroys and forgets every tracked
 * manager. It then polls every interval milliseconds until all managers registered since then have
 * no tasks, or the attempt limit is reached, and runs the action.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class ControllerRegistry {

    private static List<WeakReference<TaskManager>> controllers = new ArrayList<WeakReference<TaskManager>>();

    public static void register(TaskManager controller) {
        synchronized (controllers) {
            controllers.add(new WeakReference<TaskManager>(controller));
        }
    }

    /**
     * With maxAttempts 3 and busy managers, checks 1 to 3 repost and check 4 runs the action,
     * about four intervals after the call. An idle check runs the action at once without counting
     * an attempt.
     */
    public static void runWhenIdle(final Context quickContext, final Runnable action, final int maxAttempts, final int interval) {
        destroyAll(true);

        HandlerProvider.getHandler(quickContext).postDelayed(new Runnable() {

            int attemts;

            @Override
            public void run() {
                if (isIdle() || attemts++ >= maxAttempts) {
                    action.run();
                } else {
                    HandlerProvider.getHandler(quickContext).postDelayed(this, interval);
                }
            }
        }, interval);
    }

    private static void destroyAll(boolean remove) {
        synchronized (controllers) {
            // i-- after a removal keeps the index on the element that slid into the freed slot.
            for (int i = 0; i < controllers.size(); i++) {
                TaskManager m = controllers.get(i).get();
                if (m != null) {
                    m.destroy();
                } else {
                    controllers.remove(i--);
                }
            }
            if (remove) {
                controllers.clear();
            }
        }
    }

    private static boolean isIdle() {
        synchronized (controllers) {
            for (int i = 0; i < controllers.size(); i++) {
                TaskManager m = controllers.get(i).get();
                if (m != null) {
                    if (m.getTaskCount() > 0) return false;
                } else {
                    controllers.remove(i--);
                }
            }
            return true;
        }
    }

}
