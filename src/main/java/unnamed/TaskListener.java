/*
 * Receives a task's result array on success, or its error array on failure.
 */
package unnamed;

public interface TaskListener {
    void onSuccess(BaseTask task, Object[] result);
    void onFailure(BaseTask task, Object[] error);
}
