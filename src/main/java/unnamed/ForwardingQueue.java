/*
 * Passes each TaskQueue call straight to the wrapped queue and returns its answer. Subclasses such
 * as LoggingQueue can then override single methods and call super for the rest.
 */
package unnamed;

import java.util.Collection;

public class ForwardingQueue implements TaskQueue {

    private TaskQueue queue;

    public ForwardingQueue(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public BaseTask add(BaseTask task) {
        return queue.add(task);
    }

    @Override
    public BaseTask remove(BaseTask task) {
        return queue.remove(task);
    }

    @Override
    public boolean contains(BaseTask task) {
        return queue.contains(task);
    }

    @Override
    public BaseTask find(String key) {
        return queue.find(key);
    }

    @Override
    public Collection<BaseTask> getAll() {
        return queue.getAll();
    }

    @Override
    public int size() {
        return queue.size();
    }

}
