/*
 * A list guarded by a lock on items. add ignores null and items already present by equals, remove
 * drops the first equal item, and snapshot returns a copy taken under the lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ThreadSafeList<T> {

    protected final ArrayList<T> items = new ArrayList<T>();

    public void add(T item) {
        if (item == null) return;
        synchronized (items) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }
    }

    public void remove(T t) {
        if (t == null) return;
        synchronized (items) {
            final int i = items.indexOf(t);
            if (i != -1) {
                items.remove(i);
            }
        }
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
    }

    protected List<T> snapshot() {
        return getItems(true);
    }

    /**
     * With copy false, the live list is returned without locking, so callers must synchronize on
     * items themselves while they use it.
     */
    protected List<T> getItems(boolean copy) {
        if (copy) {
            synchronized (items) {
                return new ArrayList<T>(items);
            }
        } else {
            return items;
        }
    }

}
