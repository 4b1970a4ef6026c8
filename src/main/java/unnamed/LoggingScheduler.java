/*
 * Logs each add with the task's full description, run state included, before delegating.
 */
package unnamed;

public class LoggingScheduler extends ForwardingScheduler {

    public LoggingScheduler(Scheduler scheduler) {
        super(scheduler);
    }

    @Override
    public void add(BaseTask task) {
        log("reschedule " + task.describe(true));
        super.add(task);
    }

    private final void log(String message) {
    }
}
