/*
 * Base for units of work run through runTask, which calls doWork with the stored arguments,
 * records the outcome in a RunState and hands the result to onSuccess and onComplete, or to
 * onFailure. The handler, state and info fields are package-private and must be set before
 * runTask, stop or any getter is used, because each reads them directly. An async task with a
 * handler gets its callbacks posted to that handler; any other task gets them on the thread that
 * called runTask.
 */
package unnamed;

import android.os.Handler;

public abstract class BaseTask {

    private static final String MARKERS = "<>";
    private static final int INITIAL_COUNT = 1;

    Handler handler;

    RunState state;
    TaskInfo info;

    /**
     * Only sets the flag. runTask never reads it, so doWork must poll isStopped to end early.
     */
    public void stop() {
        state.stopped = true;
    }

    protected abstract Object[] doWork(Object[] args);

    protected void onError(Throwable error) {
    }

    protected void onSuccess(Object[] result) {
    }

    protected void onComplete(Object[] result) {
    }

    protected void onFailure(Object[] error) {
    }

    public void onProgress(int id, Object progress) {
    }

    protected boolean isAsync() {
        return info.async;
    }

    protected String getName() {
        return info.name;
    }

    protected Object[] getArgs() {
        return info.args;
    }

    protected boolean isStopped() {
        return state.stopped;
    }

    protected int getRunCount() {
        return state.runCount;
    }

    protected void markPending() {
        state.pending = true;
    }

    /**
     * Meant to be called from doWork. On the first run (runCount 1) it returns false and marks the
     * task pending, so runTask returns false without dispatching. On a later run it returns true
     * and leaves pending clear, so that run is dispatched.
     */
    protected boolean shouldRetry() {
        final boolean retry = getRunCount() > 1;
        if (!retry) markPending();
        return retry;
    }

    /**
     * Runs the task once. Returns false only when the work finished without error
     * but marked itself pending; otherwise the result is dispatched and true is returned.
     */
    boolean runTask() {
        Object[] result = null;
        // The count rises before doWork so that shouldRetry sees the current run. Pending is
        // cleared so that only this run's doWork can set it.
        ++state.runCount;
        state.pending = false;

        try {
            result = doWork(info.args);
        } catch (Throwable tr) {
            onError(tr);
            state.failed = true;
        }

        final boolean done = state.failed || !state.pending;
        if (done) {
            if (state.failed) {
                // result is still null here when doWork threw in this run.
                dispatchFailure(result);
            } else {
                dispatchSuccess(result);
            }
        }

        return done;
    }

    protected final void dispatchSuccess(final Object[] result) {
        dispatch(true, result);
    }

    protected final void dispatchFailure(final Object[] error) {
        dispatch(false, error);
    }

    /**
     * Delivery happens inline, before runTask returns, for sync tasks or when there is no handler.
     */
    private final void dispatch(final boolean success, final Object[] data) {
        if (info.async && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(success, data);
                }
            });
        } else {
            deliver(success, data);
        }
    }

    /**
     * onComplete follows onSuccess only on success; a failure gets onFailure alone.
     */
    private final void deliver(boolean success, Object[] data) {
        if (success) {
            onSuccess(data);
            onComplete(data);
        } else {
            onFailure(data);
        }
    }

    /**
     * Example: an async task named load with runCount 2 and pending false gives B<T> K<load> C<2>
     * P<F> when advanced, and B<T> K<load> otherwise.
     */
    public final String describe(final boolean advanced) {
        StringBuilder sb = new StringBuilder();
        sb.append(info);
        if (advanced) {
            sb.append(" ").append(state);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return describe(true);
    }

    static class RunState {

        boolean stopped;
        boolean failed;
        boolean pending;

        int runCount;

        RunState() {
        }

        public String toString() {
            return "C" + MARKERS.charAt(0) + runCount + MARKERS.charAt(1) + " "
                    + "P" + MARKERS.charAt(0) + (pending? "T" : "F") + MARKERS.charAt(1);
        }

    }

    static class TaskInfo {

        boolean async;
        String name;
        Object[] args;

        TaskInfo(boolean async, String name, Object[] args) {
            this.async = async;
            this.name = name;
            this.args = args;
        }

        public String toString() {
            return "B" + MARKERS.charAt(0) + (async? "T" : "F") + MARKERS.charAt(1) + " "
                    + "K" + MARKERS.charAt(0) + name + MARKERS.charAt(1);
        }
    }

}
