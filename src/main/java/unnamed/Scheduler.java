/*
 * Contract for holding tasks under string keys. TaskManager submits, adds, finds, counts and
 * clears tasks through it.
 */
package unnamed;

@SuppressWarnings("unused")
public interface Scheduler {

    BaseTask submit(boolean async, String taskKey, BaseTask task, Object... args);

    void add(BaseTask task);

    void remove(BaseTask task);

    BaseTask find(String taskKey);

    int size();

    void clear();

}
