/*
 * Rate-limits actions and value computations by storing, in one static map, the second at which
 * each key last ran. A call runs only if no time is stored for its key or at least ttlSeconds have
 * passed. The current second is recorded before running, so an action that throws still holds its
 * slot for ttlSeconds.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Throttle {

    interface Keyed {
        String getKey();
    }

    public static abstract class ThrottledAction implements Keyed {
        @Override
        public String getKey() {
            return getClass().getSimpleName();
        }
        public abstract void run();
    }

    public static abstract class ThrottledValue<T> implements Keyed {
        @Override
        public String getKey() {
            return getClass().getSimpleName();
        }
        public abstract T compute();
    }

    private static Map<String, Long> cache = new HashMap<String, Long>();

    /**
     * Example: with ttlSeconds 60 and a stored time of 1000, a call at second 1059 returns defVal
     * and one at 1060 computes. A ttl of 0 or less always computes.
     */
    public static <T> T runThrottled(ThrottledValue<T> action, int ttlSeconds, T defVal) {
        final String actionKey = throttleKey(action);
        Long lastRun = cache.get(actionKey);
        final long now = new Date().getTime() / 1000;
        if (lastRun == null || now - lastRun >= ttlSeconds) {
            cache.put(actionKey, now);
            return action.compute();
        } else {
            return defVal;
        }
    }

    public static boolean tryRunThrottled(ThrottledAction action, int ttlSeconds) {
        final String actionKey = throttleKey(action);
        Long last = cache.get(actionKey);
        final long now = new Date().getTime() / 1000;
        if (last == null || now - last >= ttlSeconds) {
            cache.put(actionKey, now);
            action.run();
            return true;
        } else {
            return false;
        }
    }

    public static void clear() {
        cache.clear();
    }

    /**
     * getKey defaults to the simple class name, so all instances of one class share a slot unless
     * getKey is overridden.
     */
    private static String throttleKey(Keyed action) {
        return action.getClass().getName() + "#" + action.getKey();
    }
}
