/*
 * An ExecutionPolicy that returns the one executor given at construction for every task, whatever
 * the task.
 */
package unnamed;

import java.util.concurrent.Executor;

@SuppressWarnings("unused")
public class SingleExecutorPolicy extends ExecutionPolicy {

    private Executor executor;

    public SingleExecutorPolicy(Executor executor) {
        this.executor = executor;
    }

    @Override
    protected Executor getExecutor(BaseTask task) {
        return executor;
    }
}
