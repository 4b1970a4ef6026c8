/*
 * A listener set that is itself a TaskListener. Each callback goes to a copy of the current
 * listeners, so a listener may add or remove listeners during the callback without disturbing the
 * loop.
 */
package unnamed;

public class TaskListeners extends ThreadSafeList<TaskListener> implements TaskListener {

    @Override
    public void onSuccess(BaseTask task, Object[] result) {
        for (TaskListener listener : super.snapshot()) {
            listener.onSuccess(task, result);
        }
    }

    @Override
    public void onFailure(BaseTask task, Object[] error) {
        for (TaskListener l : super.snapshot()) {
            l.onFailure(task, error);
        }
    }

}
