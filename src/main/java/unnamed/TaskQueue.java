/*
 * Contract for a collection of tasks that can be found by string key.
 */
package unnamed;

import java.util.Collection;

public interface TaskQueue {

    BaseTask add(BaseTask task);

    BaseTask find(String key);

    BaseTask remove(BaseTask task);

    Collection<BaseTask> getAll();

    boolean contains(BaseTask task);

    int size();

}
