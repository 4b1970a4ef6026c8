/*
 * Wraps a TaskQueue and logs an add only when the wrapped queue returns the same task it was
 * given, and a remove only when it returns a task.
 */
package unnamed;

@SuppressWarnings("unused")
public class LoggingQueue extends ForwardingQueue {

    public LoggingQueue(TaskQueue queue) {
        super(queue);
    }

    @Override
    public BaseTask add(BaseTask task) {
        BaseTask added = super.add(task);
        if (added == task) {
            log("register " + added.describe(false));
        }
        return added;
    }

    @Override
    public BaseTask remove(BaseTask task) {
        BaseTask removed = super.remove(task);
        if (removed != null) {
            log("unregister " + removed.describe(false));
        }
        return removed;
    }

    private final void log(String message) {
    }

}
