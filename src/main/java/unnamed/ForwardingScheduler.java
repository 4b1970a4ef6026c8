/*
 * Passes each Scheduler call unchanged to the wrapped scheduler and returns its result. A subclass
 * can then override one method and keep the others delegated, as LoggingScheduler does for add.
 */
package unnamed;

@SuppressWarnings("unused")
public class ForwardingScheduler implements Scheduler {

    private Scheduler scheduler;

    public ForwardingScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public BaseTask submit(boolean async, String taskKey, BaseTask task, Object... args) {
        return scheduler.submit(async, taskKey, task, args);
    }

    @Override
    public void add(BaseTask task) {
        scheduler.add(task);
    }

    @Override
    public void remove(BaseTask task) {
        scheduler.remove(task);
    }

    @Override
    public BaseTask find(String taskKey) {
        return scheduler.find(taskKey);
    }

    @Override
    public int size() {
        return scheduler.size();
    }

    @Override
    public void clear() {
        scheduler.clear();
    }

}
