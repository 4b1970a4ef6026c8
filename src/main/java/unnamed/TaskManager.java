/*
 * Keys commands and submits them to a Scheduler, and registers itself with ControllerRegistry so
 * it can be destroyed globally. runTask builds a key from the command and its arguments. When the
 * scheduler hands back a different command for that key, the new command is attached to it.
 * destroy sets disabled for good: after it, runTask returns null and addTask does nothing.
 */
package unnamed;

@SuppressWarnings("ALL")
public class TaskManager {

    private boolean disabled = false;
    private Scheduler scheduler;

    public TaskManager(Scheduler scheduler) {
        this.scheduler = scheduler;
        ControllerRegistry.register(this);
    }

    public String run(Command command, Object... args) {
        return runTask(true, command, args);
    }

    public String runTask(boolean async, Command command, Object... args) {
        if (disabled) {
            return null;
        }

        command.setManager(this);
        final String key = Command.buildKey(command, args);

        // The task the scheduler returns must be a Command, or this cast throws.
        final Command pending = (Command) scheduler.submit(async, key, command, args);

        // An equivalent command is already scheduled
        if (pending != command) {
            command.attachTo(pending);
        }

        return key;
    }

    public void addTask(Command command) {
        if (!disabled) {
            scheduler.add(command);
        }
    }

    public boolean hasTask(String name) {
        return scheduler.find(name) != null;
    }

    public int getTaskCount() {
        return scheduler.size();
    }

    /**
     * Progress for a key with no scheduled task is dropped.
     */
    public void publishProgress(String taskKey, int progressId, Object progress) {
        final BaseTask target = scheduler.find(taskKey);
        if (target != null) {
            target.onProgress(progressId, progress);
        }
    }

    public void destroy() {
        disabled = true;
        clearTasks();
    }

    public void stopTask(String taskKey) {
        BaseTask task = scheduler.find(taskKey);
        if (task != null) {
            task.stop();
        }
    }

    public void clearTasks() {
        scheduler.clear();
    }

}
