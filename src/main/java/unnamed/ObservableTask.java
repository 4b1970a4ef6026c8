/*
 * Adds a listener list to BaseTask. Subclasses call notifySuccess or notifyFailure to send a
 * result to every registered listener, since nothing here ties these to the dispatch callbacks.
 */
package unnamed;

@SuppressWarnings("ALL")
public abstract class ObservableTask extends BaseTask {

    private TaskListeners listeners = new TaskListeners();

    public void addListener(TaskListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TaskListener listener) {
        listeners.remove(listener);
    }

    protected final void notifySuccess(Object[] result) {
        listeners.onSuccess(this, result);
    }

    protected final void notifyFailure(Object[] error) {
        listeners.onFailure(this, error);
    }

}
